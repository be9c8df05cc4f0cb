/*
 * Turns the activity_sms_login layout into an object with one typed, non-null field per required
 * view, so callers reach those views without their own lookups or casts. Both inflate overloads
 * build the view tree and hand it to bind. bind looks up fifteen ids under the root in a fixed
 * order and either builds the binding or throws if any one is absent. A binding only holds
 * references; it keeps no other state and changes nothing in the views.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.ClearAbleEditText;
import com.rentedex.collie.view.view.VerifyCodeView;

public final class ActivitySmsLoginBinding implements ViewBinding {
  /**
   * Top of the tree; bind casts the given view to RelativeLayout only after all fifteen lookups
   * pass, so a root of another type fails with ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final CheckBox cbPrivacyProtection;

  @NonNull
  public final ClearAbleEditText mobileNumber;

  @NonNull
  public final TextView numberTips;

  @NonNull
  public final TextView otherLogin;

  @NonNull
  public final LinearLayout phoneNumberPage;

  @NonNull
  public final LinearLayout privacyZone;

  @NonNull
  public final TextView resendLater;

  @NonNull
  public final TextView scanQr;

  @NonNull
  public final TextView secondCount;

  @NonNull
  public final TextView setServer;

  @NonNull
  public final TextView smsBack;

  @NonNull
  public final TextView submit;

  @NonNull
  public final VerifyCodeView verifyCodeInput;

  @NonNull
  public final LinearLayout verifyPage;

  /**
   * Private, so instances come only from bind, which has already checked every argument; it only
   * stores each reference.
   */
  private ActivitySmsLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg,
      @NonNull CheckBox cbPrivacyProtection, @NonNull ClearAbleEditText mobileNumber,
      @NonNull TextView numberTips, @NonNull TextView otherLogin,
      @NonNull LinearLayout phoneNumberPage, @NonNull LinearLayout privacyZone,
      @NonNull TextView resendLater, @NonNull TextView scanQr, @NonNull TextView secondCount,
      @NonNull TextView setServer, @NonNull TextView smsBack, @NonNull TextView submit,
      @NonNull VerifyCodeView verifyCodeInput, @NonNull LinearLayout verifyPage) {
    this.rootView = rootView;
    this.bg = bg;
    this.cbPrivacyProtection = cbPrivacyProtection;
    this.mobileNumber = mobileNumber;
    this.numberTips = numberTips;
    this.otherLogin = otherLogin;
    this.phoneNumberPage = phoneNumberPage;
    this.privacyZone = privacyZone;
    this.resendLater = resendLater;
    this.scanQr = scanQr;
    this.secondCount = secondCount;
    this.setServer = setServer;
    this.smsBack = smsBack;
    this.submit = submit;
    this.verifyCodeInput = verifyCodeInput;
    this.verifyPage = verifyPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams;
   * the caller supplies them when adding the view.
   */
  @NonNull
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root gets LayoutParams that suit it, but inflates
   * unattached and adds the view itself afterwards; parent must be non-null when attachToParent is
   * true, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sms_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every id below, freshly inflated or already shown.
   * Lookups run in the listed order, so if several views are absent the exception names the first:
   * a tree lacking both mobile_number and submit reports mobile_number.
   */
  @NonNull
  public static ActivitySmsLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break leaves this block with id still holding the id just tried; the return inside
    // runs only when all fifteen lookups succeed.
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.cb_privacy_protection;
      CheckBox cbPrivacyProtection = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacyProtection == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      ClearAbleEditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.number_tips;
      TextView numberTips = ViewBindings.findChildViewById(rootView, id);
      if (numberTips == null) {
        break missingId;
      }

      id = R.id.other_login;
      TextView otherLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherLogin == null) {
        break missingId;
      }

      id = R.id.phone_number_page;
      LinearLayout phoneNumberPage = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberPage == null) {
        break missingId;
      }

      id = R.id.privacy_zone;
      LinearLayout privacyZone = ViewBindings.findChildViewById(rootView, id);
      if (privacyZone == null) {
        break missingId;
      }

      id = R.id.resend_later;
      TextView resendLater = ViewBindings.findChildViewById(rootView, id);
      if (resendLater == null) {
        break missingId;
      }

      id = R.id.scan_qr;
      TextView scanQr = ViewBindings.findChildViewById(rootView, id);
      if (scanQr == null) {
        break missingId;
      }

      id = R.id.second_count;
      TextView secondCount = ViewBindings.findChildViewById(rootView, id);
      if (secondCount == null) {
        break missingId;
      }

      id = R.id.set_server;
      TextView setServer = ViewBindings.findChildViewById(rootView, id);
      if (setServer == null) {
        break missingId;
      }

      id = R.id.sms_back;
      TextView smsBack = ViewBindings.findChildViewById(rootView, id);
      if (smsBack == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.verify_code_input;
      VerifyCodeView verifyCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInput == null) {
        break missingId;
      }

      id = R.id.verify_page;
      LinearLayout verifyPage = ViewBindings.findChildViewById(rootView, id);
      if (verifyPage == null) {
        break missingId;
      }

      // The root is not looked up by id but cast, and the found views are passed in the
      // constructor's parameter order, which matches the field order.
      return new ActivitySmsLoginBinding((RelativeLayout) rootView, bg, cbPrivacyProtection,
          mobileNumber, numberTips, otherLogin, phoneNumberPage, privacyZone, resendLater, scanQr,
          secondCount, setServer, smsBack, submit, verifyCodeInput, verifyPage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // a view such as com.rentedex.collie:id/submit rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
