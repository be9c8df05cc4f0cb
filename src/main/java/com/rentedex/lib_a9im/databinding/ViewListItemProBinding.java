/*
 * Binds the LinearLayout root of the view_list_item_pro layout to two typed children: a
 * RotateProgressBar from the common view package and a TextView. Inflation hands the root to bind,
 * which checks both ids in order and throws on the first one missing instead of returning a partly
 * filled holder.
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

import com.rentedex.common.view.RotateProgressBar;
import com.rentedex.lib_a9im.R;

public final class ViewListItemProBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the common module's RotateProgressBar, so the view with this id must be one or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final RotateProgressBar regReqCodeGifView;

  @NonNull
  public final TextView tvListitemNote;

  private ViewListItemProBinding(@NonNull LinearLayout rootView,
      @NonNull RotateProgressBar regReqCodeGifView, @NonNull TextView tvListitemNote) {
    this.rootView = rootView;
    this.regReqCodeGifView = regReqCodeGifView;
    this.tvListitemNote = tvListitemNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; with attachToParent true the root is then
   * added by hand, which needs a non-null parent.
   */
  @NonNull
  public static ViewListItemProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_item_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListItemProBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Checked first, so when both views are absent only reg_req_code_gif_view is reported.
      id = R.id.reg_req_code_gif_view;
      RotateProgressBar regReqCodeGifView = ViewBindings.findChildViewById(rootView, id);
      if (regReqCodeGifView == null) {
        break missingId;
      }

      id = R.id.tv_listitem_note;
      TextView tvListitemNote = ViewBindings.findChildViewById(rootView, id);
      if (tvListitemNote == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewListItemProBinding((LinearLayout) rootView, regReqCodeGifView,
          tvListitemNote);
    }
    // Only a break leads here, so id is the first id whose lookup gave null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
