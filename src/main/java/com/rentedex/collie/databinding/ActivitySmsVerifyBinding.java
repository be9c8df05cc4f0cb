/*
 * Wraps the activity_sms_verify layout, whose root is a LinearLayout, and exposes six of its
 * descendants as non-null typed fields. Inflation goes through bind, which checks each id in turn
 * and throws on the first absent one, so a returned binding has every field set.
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
import com.rentedex.collie.view.view.VerifyCodeView;

public final class ActivitySmsVerifyBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a LinearLayout cast; getRoot returns this same object
   * each time.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numberTips;

  @NonNull
  public final TextView resendLater;

  @NonNull
  public final TextView secondCount;

  @NonNull
  public final TextView smsVerifyBack;

  @NonNull
  public final VerifyCodeView verifyCodeInput;

  @NonNull
  public final LinearLayout verifyPage;

  /**
   * Private: its only caller is bind, after all six lookups have succeeded.
   */
  private ActivitySmsVerifyBinding(@NonNull LinearLayout rootView, @NonNull TextView numberTips,
      @NonNull TextView resendLater, @NonNull TextView secondCount,
      @NonNull TextView smsVerifyBack, @NonNull VerifyCodeView verifyCodeInput,
      @NonNull LinearLayout verifyPage) {
    this.rootView = rootView;
    this.numberTips = numberTips;
    this.resendLater = resendLater;
    this.secondCount = secondCount;
    this.smsVerifyBack = smsVerifyBack;
    this.verifyCodeInput = verifyCodeInput;
    this.verifyPage = verifyPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's LayoutParams; when attaching is asked for, addView does it
   * after inflation, and that needs a non-null parent.
   */
  @NonNull
  public static ActivitySmsVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sms_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id the exception names: a tree with neither second_count nor
   * verify_page reports second_count.
   */
  @NonNull
  public static ActivitySmsVerifyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the constructor call and drops to the throw below, with id naming the lookup
    // that failed.
    missingId: {
      id = R.id.number_tips;
      TextView numberTips = ViewBindings.findChildViewById(rootView, id);
      if (numberTips == null) {
        break missingId;
      }

      id = R.id.resend_later;
      TextView resendLater = ViewBindings.findChildViewById(rootView, id);
      if (resendLater == null) {
        break missingId;
      }

      id = R.id.second_count;
      TextView secondCount = ViewBindings.findChildViewById(rootView, id);
      if (secondCount == null) {
        break missingId;
      }

      id = R.id.sms_verify_back;
      TextView smsVerifyBack = ViewBindings.findChildViewById(rootView, id);
      if (smsVerifyBack == null) {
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

      return new ActivitySmsVerifyBinding((LinearLayout) rootView, numberTips, resendLater,
          secondCount, smsVerifyBack, verifyCodeInput, verifyPage);
    }
    // The resource name, for instance com.rentedex.collie:id/sms_verify_back, is appended to a
    // fixed prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
