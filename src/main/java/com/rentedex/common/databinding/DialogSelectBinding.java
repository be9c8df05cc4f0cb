/*
 * Holds typed references to the views of the dialog_select layout: a title, a RadioGroup of
 * options, cancel and confirm TextViews and two LinearLayouts. inflate builds the layout and hands
 * its root to bind. bind looks up five children by id in a fixed order and stops at the first
 * missing one, throwing a NullPointerException with that resource name. The root must be a
 * LinearLayout, because bind casts it twice.
 */
package com.rentedex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.R;

public final class DialogSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogSelectCancel;

  @NonNull
  public final RadioGroup dialogSelectOptionsRg;

  @NonNull
  public final TextView dialogSelectSure;

  @NonNull
  public final TextView dialogSelectTitle;

  @NonNull
  public final LinearLayout imgDialogLoadingBg;

  @NonNull
  public final LinearLayout rlDialogLoading;

  /**
   * rootView and rlDialogLoading receive the same object from bind, so getRoot() and
   * rlDialogLoading always refer to one view.
   */
  private DialogSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogSelectCancel, @NonNull RadioGroup dialogSelectOptionsRg,
      @NonNull TextView dialogSelectSure, @NonNull TextView dialogSelectTitle,
      @NonNull LinearLayout imgDialogLoadingBg, @NonNull LinearLayout rlDialogLoading) {
    this.rootView = rootView;
    this.dialogSelectCancel = dialogSelectCancel;
    this.dialogSelectOptionsRg = dialogSelectOptionsRg;
    this.dialogSelectSure = dialogSelectSure;
    this.dialogSelectTitle = dialogSelectTitle;
    this.imgDialogLoadingBg = imgDialogLoadingBg;
    this.rlDialogLoading = rlDialogLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly;
    // otherwise the parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_select_cancel;
      TextView dialogSelectCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectCancel == null) {
        break missingId;
      }

      id = R.id.dialog_select_options_rg;
      // findChildViewById returns a generic type, so a view with this id that is not a RadioGroup
      // throws a ClassCastException here instead of breaking out.
      RadioGroup dialogSelectOptionsRg = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectOptionsRg == null) {
        break missingId;
      }

      id = R.id.dialog_select_sure;
      TextView dialogSelectSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectSure == null) {
        break missingId;
      }

      id = R.id.dialog_select_title;
      TextView dialogSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectTitle == null) {
        break missingId;
      }

      id = R.id.img_dialog_loading_bg;
      LinearLayout imgDialogLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogLoadingBg == null) {
        break missingId;
      }

      // This field is the root view itself, taken without a lookup, so it cannot be missing.
      LinearLayout rlDialogLoading = (LinearLayout) rootView;

      return new DialogSelectBinding((LinearLayout) rootView, dialogSelectCancel,
          dialogSelectOptionsRg, dialogSelectSure, dialogSelectTitle, imgDialogLoadingBg,
          rlDialogLoading);
    }
    // getResourceName gives the full package:type/name form, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
