/*
 * Binds the login_ottom_sheet_options layout, exposing thirteen required children under a
 * LinearLayout root: three divider Views, five LinearLayouts and five TextViews, with ids covering
 * cancel, one-key, password, QR and SMS entries. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks the children up in a fixed order (dividers first, then the
 * five layouts, then the five text views) and constructs the holder only when all thirteen are
 * found. The fields are final, so a binding always points at the tree it was built from.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class LoginOttomSheetOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view class under the divider ids is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayout layoutCancel;

  @NonNull
  public final LinearLayout layoutOneKeyLogin;

  @NonNull
  public final LinearLayout layoutPasswordLogin;

  @NonNull
  public final LinearLayout layoutQrLogin;

  @NonNull
  public final LinearLayout layoutSmsLogin;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOneKeyLogin;

  @NonNull
  public final TextView tvPasswordLogin;

  @NonNull
  public final TextView tvQrLogin;

  @NonNull
  public final TextView tvSmsLogin;

  /**
   * The thirteen arguments follow the lookup order in bind; several share a type, so swapping two
   * of the same type would compile yet wire the wrong views.
   */
  private LoginOttomSheetOptionsBinding(@NonNull LinearLayout rootView, @NonNull View divider0,
      @NonNull View divider1, @NonNull View divider2, @NonNull LinearLayout layoutCancel,
      @NonNull LinearLayout layoutOneKeyLogin, @NonNull LinearLayout layoutPasswordLogin,
      @NonNull LinearLayout layoutQrLogin, @NonNull LinearLayout layoutSmsLogin,
      @NonNull TextView tvCancel, @NonNull TextView tvOneKeyLogin,
      @NonNull TextView tvPasswordLogin, @NonNull TextView tvQrLogin,
      @NonNull TextView tvSmsLogin) {
    this.rootView = rootView;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.layoutCancel = layoutCancel;
    this.layoutOneKeyLogin = layoutOneKeyLogin;
    this.layoutPasswordLogin = layoutPasswordLogin;
    this.layoutQrLogin = layoutQrLogin;
    this.layoutSmsLogin = layoutSmsLogin;
    this.tvCancel = tvCancel;
    this.tvOneKeyLogin = tvOneKeyLogin;
    this.tvPasswordLogin = tvPasswordLogin;
    this.tvQrLogin = tvQrLogin;
    this.tvSmsLogin = tvSmsLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginOttomSheetOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginOttomSheetOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; when attachToParent is
    // true the root is added by addView, which throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.login_ottom_sheet_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginOttomSheetOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first missing id.
    int id;
    missingId: {
      // The three dividers are searched first; a missing one stops the search before any layout or
      // text view is tried.
      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      // Each LinearLayout lookup casts its result at the assignment, so a view of another class
      // under these ids throws ClassCastException here rather than counting as missing.
      LinearLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_one_key_login;
      LinearLayout layoutOneKeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutOneKeyLogin == null) {
        break missingId;
      }

      id = R.id.layout_password_login;
      LinearLayout layoutPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordLogin == null) {
        break missingId;
      }

      id = R.id.layout_qr_login;
      LinearLayout layoutQrLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrLogin == null) {
        break missingId;
      }

      id = R.id.layout_sms_login;
      LinearLayout layoutSmsLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmsLogin == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      // The text views are searched last, so a missing text view is reported only after all five
      // layouts were found.
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_one_key_login;
      TextView tvOneKeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOneKeyLogin == null) {
        break missingId;
      }

      id = R.id.tv_password_login;
      TextView tvPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLogin == null) {
        break missingId;
      }

      id = R.id.tv_qr_login;
      TextView tvQrLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvQrLogin == null) {
        break missingId;
      }

      id = R.id.tv_sms_login;
      TextView tvSmsLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsLogin == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class makes this cast throw
      // ClassCastException.
      return new LoginOttomSheetOptionsBinding((LinearLayout) rootView, divider0, divider1, divider2,
          layoutCancel, layoutOneKeyLogin, layoutPasswordLogin, layoutQrLogin, layoutSmsLogin,
          tvCancel, tvOneKeyLogin, tvPasswordLogin, tvQrLogin, tvSmsLogin);
    }
    // For example, if every divider and layout is found but tv_cancel is missing, id is
    // R.id.tv_cancel, the four later text views are never searched, and the message names
    // tv_cancel in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
