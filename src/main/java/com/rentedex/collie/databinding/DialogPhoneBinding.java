/*
 * Inflates or wraps the dialog_phone layout and exposes its RelativeLayout root plus two text
 * views and a nested RelativeLayout. Each inflate overload routes into bind. bind checks the
 * required children in a fixed order and throws on the first one that is absent. The root appears
 * twice: once as the private rootView behind getRoot, and again as the public field main.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class DialogPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView getPhoneBack;

  @NonNull
  public final TextView loginAuthTag;

  /**
   * Holds the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout main;

  /**
   * Unlike main, this is a separate descendant that bind finds by the phone_layout_root id.
   */
  @NonNull
  public final RelativeLayout phoneLayoutRoot;

  private DialogPhoneBinding(@NonNull RelativeLayout rootView, @NonNull TextView getPhoneBack,
      @NonNull TextView loginAuthTag, @NonNull RelativeLayout main,
      @NonNull RelativeLayout phoneLayoutRoot) {
    this.rootView = rootView;
    this.getPhoneBack = getPhoneBack;
    this.loginAuthTag = loginAuthTag;
    this.main = main;
    this.phoneLayoutRoot = phoneLayoutRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater. Adding to the parent is done afterwards,
    // which requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.dialog_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Lookups run in the order get_phone_back, login_auth_tag, phone_layout_root. Example: if only
    // login_auth_tag is missing, the message names login_auth_tag and phone_layout_root is never
    // searched.
    missingId: {
      id = R.id.get_phone_back;
      TextView getPhoneBack = ViewBindings.findChildViewById(rootView, id);
      if (getPhoneBack == null) {
        break missingId;
      }

      id = R.id.login_auth_tag;
      TextView loginAuthTag = ViewBindings.findChildViewById(rootView, id);
      if (loginAuthTag == null) {
        break missingId;
      }

      // This cast runs before the phone_layout_root lookup. A root that is not a RelativeLayout
      // therefore fails with ClassCastException even when a child id is also missing.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.phone_layout_root;
      RelativeLayout phoneLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayoutRoot == null) {
        break missingId;
      }

      return new DialogPhoneBinding((RelativeLayout) rootView, getPhoneBack, loginAuthTag, main,
          phoneLayoutRoot);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
