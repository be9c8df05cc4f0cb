/*
 * Gives typed access to the eighteen required views of the activity_other_login layout, under a
 * RelativeLayout root. These are three ClearAbleEditText inputs, a check box, a rounded text view,
 * an image, four LinearLayout groups and eight text views. inflate builds the tree from that
 * layout and passes its root to bind, which resolves each view by ID in declaration order. The
 * binding is all or nothing: bind either fills every field or throws, so holders of a binding need
 * no null checks on its fields.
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
import com.rentedex.collie.view.view.RoundedTextView;

public final class ActivityOtherLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountBtnLogin;

  @NonNull
  public final LinearLayout accountLoginType;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final CheckBox cbPrivacyProtection;

  /**
   * etPassword, etUsername and mobileNumber share the ClearAbleEditText type, so the layout must
   * declare that class, or a subclass, for their IDs; anything else fails the cast in bind.
   */
  @NonNull
  public final ClearAbleEditText etPassword;

  @NonNull
  public final ClearAbleEditText etUsername;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final ClearAbleEditText mobileNumber;

  @NonNull
  public final TextView otherLoginBack;

  @NonNull
  public final TextView otherSmsLogin;

  @NonNull
  public final LinearLayout phoneNumberPage;

  @NonNull
  public final LinearLayout privacyZone;

  @NonNull
  public final TextView scanQr;

  @NonNull
  public final TextView setServer;

  @NonNull
  public final LinearLayout smsLoginType;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView switchToAccount;

  @NonNull
  public final RoundedTextView toOneKeyLogin;

  /**
   * Parameter order matches the field list and the call in bind. Many parameters share TextView or
   * LinearLayout, so a swapped argument would still compile and bind the wrong view to a field.
   */
  private ActivityOtherLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountBtnLogin, @NonNull LinearLayout accountLoginType,
      @NonNull ImageView bg, @NonNull CheckBox cbPrivacyProtection,
      @NonNull ClearAbleEditText etPassword, @NonNull ClearAbleEditText etUsername,
      @NonNull TextView forgotPassword, @NonNull ClearAbleEditText mobileNumber,
      @NonNull TextView otherLoginBack, @NonNull TextView otherSmsLogin,
      @NonNull LinearLayout phoneNumberPage, @NonNull LinearLayout privacyZone,
      @NonNull TextView scanQr, @NonNull TextView setServer,
      @NonNull LinearLayout smsLoginType, @NonNull TextView submit,
      @NonNull TextView switchToAccount, @NonNull RoundedTextView toOneKeyLogin) {
    this.rootView = rootView;
    this.accountBtnLogin = accountBtnLogin;
    this.accountLoginType = accountLoginType;
    this.bg = bg;
    this.cbPrivacyProtection = cbPrivacyProtection;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.forgotPassword = forgotPassword;
    this.mobileNumber = mobileNumber;
    this.otherLoginBack = otherLoginBack;
    this.otherSmsLogin = otherSmsLogin;
    this.phoneNumberPage = phoneNumberPage;
    this.privacyZone = privacyZone;
    this.scanQr = scanQr;
    this.setServer = setServer;
    this.smsLoginType = smsLoginType;
    this.submit = submit;
    this.switchToAccount = switchToAccount;
    this.toOneKeyLogin = toOneKeyLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes get no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root instead of the
    // parent and bind receives that root; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_other_login, parent, false);
    // Needs a non-null parent when attachToParent is true; addView throws otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // A failed lookup leaves this labeled block early and lands on the throw, skipping the
    // constructor; id still names the lookup that failed.
    missingId: {
      id = R.id.account_btn_login;
      // The generic lookup is cast to the local's type, so a view found under this ID but of
      // another class throws ClassCastException rather than being skipped.
      TextView accountBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (accountBtnLogin == null) {
        break missingId;
      }

      id = R.id.account_login_type;
      LinearLayout accountLoginType = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginType == null) {
        break missingId;
      }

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

      id = R.id.et_password;
      ClearAbleEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      ClearAbleEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      ClearAbleEditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.other_login_back;
      TextView otherLoginBack = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginBack == null) {
        break missingId;
      }

      id = R.id.other_sms_login;
      TextView otherSmsLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherSmsLogin == null) {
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

      // scan_qr also appears in the phone-login layout; the search covers only views below this
      // rootView, so the two layouts do not interfere.
      id = R.id.scan_qr;
      TextView scanQr = ViewBindings.findChildViewById(rootView, id);
      if (scanQr == null) {
        break missingId;
      }

      id = R.id.set_server;
      TextView setServer = ViewBindings.findChildViewById(rootView, id);
      if (setServer == null) {
        break missingId;
      }

      id = R.id.sms_login_type;
      LinearLayout smsLoginType = ViewBindings.findChildViewById(rootView, id);
      if (smsLoginType == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.switch_to_account;
      TextView switchToAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchToAccount == null) {
        break missingId;
      }

      id = R.id.to_one_key_login;
      RoundedTextView toOneKeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (toOneKeyLogin == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout with another root type throws here, after all
      // lookups pass.
      return new ActivityOtherLoginBinding((RelativeLayout) rootView, accountBtnLogin,
          accountLoginType, bg, cbPrivacyProtection, etPassword, etUsername, forgotPassword,
          mobileNumber, otherLoginBack, otherSmsLogin, phoneNumberPage, privacyZone, scanQr,
          setServer, smsLoginType, submit, switchToAccount, toOneKeyLogin);
    }
    // Example: if et_username is missing while the five views before it exist, id equals
    // R.id.et_username and the message ends with its package:id/et_username name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
