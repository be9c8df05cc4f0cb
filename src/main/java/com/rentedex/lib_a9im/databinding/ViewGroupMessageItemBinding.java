/*
 * Binds the LinearLayout root of the view_group_message_item layout to five typed child fields:
 * imgGmHander, llGm and the three text views tvGmContent, tvGmOper and tvGmTime. The inflate
 * overloads create the root and pass it to bind, which checks the ids in order and throws on the
 * first one missing, so a holder either has every field set or is never built.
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

public final class ViewGroupMessageItemBinding implements ViewBinding {
  /**
   * Private and read through getRoot only, as the ViewBinding interface asks.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other child fields, set once by bind and non-null on any returned holder.
   */
  @NonNull
  public final ImageView imgGmHander;

  @NonNull
  public final LinearLayout llGm;

  @NonNull
  public final TextView tvGmContent;

  @NonNull
  public final TextView tvGmOper;

  @NonNull
  public final TextView tvGmTime;

  /**
   * Private so that only bind, after all its checks, can create an instance.
   */
  private ViewGroupMessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgGmHander, @NonNull LinearLayout llGm,
      @NonNull TextView tvGmContent, @NonNull TextView tvGmOper, @NonNull TextView tvGmTime) {
    this.rootView = rootView;
    this.imgGmHander = imgGmHander;
    this.llGm = llGm;
    this.tvGmContent = tvGmContent;
    this.tvGmOper = tvGmOper;
    this.tvGmTime = tvGmTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached with parent only supplying layout params, then adds the root by hand;
   * attachToParent true therefore requires a non-null parent.
   */
  @NonNull
  public static ViewGroupMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_group_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the five ids, not only one from inflate.
   */
  @NonNull
  public static ViewGroupMessageItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Checks run in this order; with img_gm_hander and tv_gm_time both absent, the error names
      // only img_gm_hander.
      id = R.id.img_gm_hander;
      ImageView imgGmHander = ViewBindings.findChildViewById(rootView, id);
      if (imgGmHander == null) {
        break missingId;
      }

      id = R.id.ll_gm;
      LinearLayout llGm = ViewBindings.findChildViewById(rootView, id);
      if (llGm == null) {
        break missingId;
      }

      id = R.id.tv_gm_content;
      TextView tvGmContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGmContent == null) {
        break missingId;
      }

      id = R.id.tv_gm_oper;
      TextView tvGmOper = ViewBindings.findChildViewById(rootView, id);
      if (tvGmOper == null) {
        break missingId;
      }

      id = R.id.tv_gm_time;
      TextView tvGmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGmTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new ViewGroupMessageItemBinding((LinearLayout) rootView, imgGmHander, llGm,
          tvGmContent, tvGmOper, tvGmTime);
    }
    // Only a break reaches this point, so id is the first id not found; it is reported by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
