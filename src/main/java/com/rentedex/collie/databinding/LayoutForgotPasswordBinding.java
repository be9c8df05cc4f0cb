/*
 * Binds the layout_forgot_password hierarchy, rooted at a LinearLayout, to seven typed child
 * references, two of them of the app's ClearAbleEditText type. Either inflate overload creates the
 * views and passes the root to bind, which checks the children one by one in a fixed order and
 * throws as soon as one is absent. On success every field is non-null and final, so a built
 * instance never needs null checks.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LayoutForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearAbleEditText imgCode;

  @NonNull
  public final ImageView imgVerify;

  @NonNull
  public final ClearAbleEditText mobileNumber;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final LinearLayout refresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout verifyImgArea;

  private LayoutForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ClearAbleEditText imgCode, @NonNull ImageView imgVerify,
      @NonNull ClearAbleEditText mobileNumber, @NonNull TextView nextStep,
      @NonNull LinearLayout refresh, @NonNull TextView title,
      @NonNull RelativeLayout verifyImgArea) {
    this.rootView = rootView;
    this.imgCode = imgCode;
    this.imgVerify = imgVerify;
    this.mobileNumber = mobileNumber;
    this.nextStep = nextStep;
    this.refresh = refresh;
    this.title = title;
    this.verifyImgArea = verifyImgArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params fall back to defaults, and the view stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned View is the LinearLayout root that bind
    // expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_forgot_password, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true; addView is the only use of it beyond
      // building layout params.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutForgotPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step records the id before looking it up, so a failed lookup leaves id pointing at
      // the absent view for the error message.
      id = R.id.img_code;
      ClearAbleEditText imgCode = ViewBindings.findChildViewById(rootView, id);
      if (imgCode == null) {
        // The break skips all later lookups, so only the first absent view in this order is
        // reported.
        break missingId;
      }

      id = R.id.img_verify;
      ImageView imgVerify = ViewBindings.findChildViewById(rootView, id);
      if (imgVerify == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      ClearAbleEditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      // For example, if both refresh and title are absent, the loop over ids stops here with id
      // equal to R.id.refresh, and title is never checked.
      id = R.id.refresh;
      LinearLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verify_img_area;
      RelativeLayout verifyImgArea = ViewBindings.findChildViewById(rootView, id);
      if (verifyImgArea == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast needs rootView to be the layout's
      // LinearLayout root.
      return new LayoutForgotPasswordBinding((LinearLayout) rootView, imgCode, imgVerify,
          mobileNumber, nextStep, refresh, title, verifyImgArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the raw int id into a readable resource name, which is appended to the
    // fixed message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
