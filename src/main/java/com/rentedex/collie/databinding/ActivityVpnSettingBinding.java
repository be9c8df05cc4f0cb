/*
 * Binds the activity_vpn_setting layout. bind finds an ImageView, two TextViews and four
 * ClearAbleEditText fields under the root and stores them, or throws NullPointerException if any
 * is missing. Both inflate methods only produce the view tree and pass it to bind, so all three
 * entry points end in the same checks.
 */
package com.rentedex.collie.databinding;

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

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.ClearAbleEditText;

public final class ActivityVpnSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ClearAbleEditText spaName;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final ClearAbleEditText urlEt;

  @NonNull
  public final ClearAbleEditText verifyName;

  @NonNull
  public final ClearAbleEditText verifyPassword;

  /**
   * Four parameters share the ClearAbleEditText type, so swapping spaName, urlEt, verifyName or
   * verifyPassword in a call would still compile; bind passes them in field order.
   */
  private ActivityVpnSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ClearAbleEditText spaName, @NonNull TextView submit, @NonNull TextView title,
      @NonNull ClearAbleEditText urlEt, @NonNull ClearAbleEditText verifyName,
      @NonNull ClearAbleEditText verifyPassword) {
    this.rootView = rootView;
    this.back = back;
    this.spaName = spaName;
    this.submit = submit;
    this.title = title;
    this.urlEt = urlEt;
    this.verifyName = verifyName;
    this.verifyPassword = verifyPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVpnSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for LayoutParams only, then adds the root itself when attachToParent
   * is true, which needs parent to be non-null.
   */
  @NonNull
  public static ActivityVpnSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vpn_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The caller must pass a LinearLayout root. The cast comes only after all seven lookups, so a
   * wrong root type shows up as ClassCastException, while a missing view shows up as the
   * NullPointerException below.
   */
  @NonNull
  public static ActivityVpnSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run back, spa_name, submit, title, url_et, verify_name, verify_password; the first
    // that finds nothing ends the block with id set to it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.spa_name;
      ClearAbleEditText spaName = ViewBindings.findChildViewById(rootView, id);
      if (spaName == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.url_et;
      ClearAbleEditText urlEt = ViewBindings.findChildViewById(rootView, id);
      if (urlEt == null) {
        break missingId;
      }

      id = R.id.verify_name;
      ClearAbleEditText verifyName = ViewBindings.findChildViewById(rootView, id);
      if (verifyName == null) {
        break missingId;
      }

      id = R.id.verify_password;
      ClearAbleEditText verifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (verifyPassword == null) {
        break missingId;
      }

      return new ActivityVpnSettingBinding((LinearLayout) rootView, back, spaName, submit, title,
          urlEt, verifyName, verifyPassword);
    }
    // The entry name of the missing id, such as com.rentedex.collie:id/url_et, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
