/*
 * Wraps the pop_option_group_top_message layout: a LinearLayout root with the ImageView iv_show, a
 * LinearLayout with id recycler, and a plain View view_bg. inflate always hands its result to
 * bind, which resolves iv_show, recycler and view_bg in that order. bind builds the holder only if
 * all three are present, and otherwise throws, naming the first missing id.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class PopOptionGroupTopMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final LinearLayout recycler;

  /**
   * Typed as a plain View, so any widget with id view_bg satisfies bind.
   */
  @NonNull
  public final View viewBg;

  private PopOptionGroupTopMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShow, @NonNull LinearLayout recycler, @NonNull View viewBg) {
    this.rootView = rootView;
    this.ivShow = ivShow;
    this.recycler = recycler;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopOptionGroupTopMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopOptionGroupTopMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off during inflation; the parent still provides layout params, and adding
    // to it happens only below.
    View root = inflater.inflate(R.layout.pop_option_group_top_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopOptionGroupTopMessageBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // The first id that resolves to null ends this block, and only that id is reported.
    missingId: {
      id = R.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.recycler;
      LinearLayout recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast requires the root of this layout to be a LinearLayout.
      return new PopOptionGroupTopMessageBinding((LinearLayout) rootView, ivShow, recycler, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, not the raw integer id, so it points to the view
    // directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
