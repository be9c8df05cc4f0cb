/*
 * Wraps the pop_tip layout: a LinearLayout root with the ImageViews down, iv_close and up, and the
 * TextViews tv_content, tv_scroll and tv_title. inflate inflates the layout without attaching it,
 * optionally adds it to the parent, and then calls bind. bind resolves the six ids in the order
 * down, iv_close, tv_content, tv_scroll, tv_title, up. It returns a holder only if every one is
 * found, and otherwise throws a NullPointerException naming the first absent id.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class PopTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView down;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvScroll;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView up;

  private PopTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView down,
      @NonNull ImageView ivClose, @NonNull TextView tvContent, @NonNull TextView tvScroll,
      @NonNull TextView tvTitle, @NonNull ImageView up) {
    this.rootView = rootView;
    this.down = down;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvScroll = tvScroll;
    this.tvTitle = tvTitle;
    this.up = up;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout attributes that require a container are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached lets bind run on the layout root itself. The parent, when present, still
    // contributes layout params.
    View root = inflater.inflate(R.layout.pop_tip, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTipBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // The six lookups run in a fixed order. If several views are absent, only the first in that
    // order is named in the error.
    missingId: {
      id = R.id.down;
      // A view with this id of a different class makes the assignment throw ClassCastException
      // instead of reaching the missing-id path.
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_scroll;
      TextView tvScroll = ViewBindings.findChildViewById(rootView, id);
      if (tvScroll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.up;
      ImageView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      // Casting the root fails unless the layout root is a LinearLayout.
      return new PopTipBinding((LinearLayout) rootView, down, ivClose, tvContent, tvScroll, tvTitle,
          up);
    }
    // The resource name is resolved only on failure, so a successful bind does no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
