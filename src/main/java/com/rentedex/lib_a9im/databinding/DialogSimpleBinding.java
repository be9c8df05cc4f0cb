/*
 * Holds typed references to the options container and title TextView of the dialog_simple layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind. bind looks up each child by id
 * and throws if either is absent, so a constructed instance always holds all three views.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * 内容是选项的简单的弹框
 */
public final class DialogSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSimpleOptions;

  @NonNull
  public final TextView simpleDialogTitle;

  private DialogSimpleBinding(@NonNull LinearLayout rootView,
                              @NonNull LinearLayout llSimpleOptions, @NonNull TextView simpleDialogTitle) {
    this.rootView = rootView;
    this.llSimpleOptions = llSimpleOptions;
    this.simpleDialogTitle = simpleDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it. Attaching
    // is done by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // was not found. The code after the block turns that id into a resource name for the exception
    // message.
    missingId: {
      id = R.id.ll_simple_options;
      LinearLayout llSimpleOptions = ViewBindings.findChildViewById(rootView, id);
      if (llSimpleOptions == null) {
        break missingId;
      }

      id = R.id.simple_dialog_title;
      TextView simpleDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleDialogTitle == null) {
        break missingId;
      }

      return new DialogSimpleBinding((LinearLayout) rootView, llSimpleOptions, simpleDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
