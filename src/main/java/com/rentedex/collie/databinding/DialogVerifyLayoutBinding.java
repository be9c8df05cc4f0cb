/*
 * Gives typed, direct access to the views of the dialog_verify_layout layout: its root
 * LinearLayout plus eight required child views. Control flows from inflate to bind to the private
 * constructor. inflate builds the view tree, and bind looks up each child by resource ID, then
 * either returns a complete instance or throws. Every field is final and set once, so later reads
 * never repeat the lookups.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class DialogVerifyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final EditText dialogPictureVerifyCode;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout refreshImgVerify;

  @NonNull
  public final Button sureBtn;

  @NonNull
  public final RelativeLayout verifyCodeArea;

  @NonNull
  public final ImageView verifyCodeImg;

  @NonNull
  public final TextView verifyError;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there.
   */
  private DialogVerifyLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull EditText dialogPictureVerifyCode, @NonNull TextView dialogTitle,
      @NonNull LinearLayout refreshImgVerify, @NonNull Button sureBtn,
      @NonNull RelativeLayout verifyCodeArea, @NonNull ImageView verifyCodeImg,
      @NonNull TextView verifyError) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.dialogPictureVerifyCode = dialogPictureVerifyCode;
    this.dialogTitle = dialogTitle;
    this.refreshImgVerify = refreshImgVerify;
    this.sureBtn = sureBtn;
    this.verifyCodeArea = verifyCodeArea;
    this.verifyCodeImg = verifyCodeImg;
    this.verifyError = verifyError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent; parent, when given, still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.dialog_verify_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, or this dereference throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerifyLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so breaking out of this labeled block leaves
    // id holding exactly the first ID that was not found; the later lookups are skipped.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_picture_verify_code;
      EditText dialogPictureVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (dialogPictureVerifyCode == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.refresh_img_verify;
      LinearLayout refreshImgVerify = ViewBindings.findChildViewById(rootView, id);
      if (refreshImgVerify == null) {
        break missingId;
      }

      id = R.id.sure_btn;
      Button sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      id = R.id.verify_code_area;
      RelativeLayout verifyCodeArea = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeArea == null) {
        break missingId;
      }

      id = R.id.verify_code_img;
      ImageView verifyCodeImg = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeImg == null) {
        break missingId;
      }

      id = R.id.verify_error;
      TextView verifyError = ViewBindings.findChildViewById(rootView, id);
      if (verifyError == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogVerifyLayoutBinding((LinearLayout) rootView, cancelBtn,
          dialogPictureVerifyCode, dialogTitle, refreshImgVerify, sureBtn, verifyCodeArea,
          verifyCodeImg, verifyError);
    }
    // getResourceName turns the integer into the package:type/entry form, so the message names the
    // view as it is written in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
