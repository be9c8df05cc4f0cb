/*
 * Gives typed access to the views of the activity_phone_login layout: a ConstraintLayout root
 * holding three text views and a CircleImageView. inflate builds the tree, and bind resolves the
 * four child views by ID, throwing with the name of the first absent ID. The root is held both
 * behind getRoot and as the public main field.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.CircleImageView;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnOtherLogin;

  @NonNull
  public final CircleImageView logo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView scanQr;

  private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnOtherLogin, @NonNull CircleImageView logo,
      @NonNull ConstraintLayout main, @NonNull TextView providerName,
      @NonNull TextView scanQr) {
    this.rootView = rootView;
    this.btnOtherLogin = btnOtherLogin;
    this.logo = logo;
    this.main = main;
    this.providerName = providerName;
    this.scanQr = scanQr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root at the layout's root view for bind. A true attachToParent then
    // adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Any failed lookup jumps past the constructor to the throw, with id left at the missing ID.
    missingId: {
      id = R.id.btn_other_login;
      TextView btnOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherLogin == null) {
        break missingId;
      }

      id = R.id.logo;
      CircleImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // main is the root itself, taken by cast with no ID lookup, so it cannot trigger the
      // missing-view error. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.provider_name;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.scan_qr;
      TextView scanQr = ViewBindings.findChildViewById(rootView, id);
      if (scanQr == null) {
        break missingId;
      }

      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, btnOtherLogin, logo, main,
          providerName, scanQr);
    }
    // Example: if logo is absent, btn_other_login was found and id equals R.id.logo, so the
    // reported name is the package:id/logo resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
