/*
 * Wraps the activity_content layout, whose single bound view is the root itself. Bind casts that
 * root to FrameLayout and stores the same object both as the root and as llCommonContent, with no
 * child lookups.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.lib_a9im.R;

public final class ActivityContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout llCommonContent;

  private ActivityContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout llCommonContent) {
    this.rootView = rootView;
    this.llCommonContent = llCommonContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root is rejected here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root, so llCommonContent and getRoot always return one instance; a
    // root that is not a FrameLayout throws ClassCastException.
    FrameLayout llCommonContent = (FrameLayout) rootView;

    return new ActivityContentBinding((FrameLayout) rootView, llCommonContent);
  }
}
