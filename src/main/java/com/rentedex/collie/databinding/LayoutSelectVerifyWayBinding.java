/*
 * Keeps typed references to the two required child views of the layout_select_verify_way layout,
 * both RelativeLayouts, under a LinearLayout root. Both inflate overloads create the view tree and
 * pass its root to bind, which resolves each child by id and builds the holder only when both are
 * present. bind can also be called on a view that was inflated elsewhere.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class LayoutSelectVerifyWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout emailVerifyWay;

  @NonNull
  public final RelativeLayout phoneVerifyWay;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private LayoutSelectVerifyWayBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout emailVerifyWay, @NonNull RelativeLayout phoneVerifyWay) {
    this.rootView = rootView;
    this.emailVerifyWay = emailVerifyWay;
    this.phoneVerifyWay = phoneVerifyWay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectVerifyWayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectVerifyWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attachToRoot stays false
    // so that only the addView below attaches; passing true with a null parent throws
    // NullPointerException at that addView.
    View root = inflater.inflate(R.layout.layout_select_verify_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectVerifyWayBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first missing id.
    int id;
    missingId: {
      id = R.id.email_verify_way;
      RelativeLayout emailVerifyWay = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifyWay == null) {
        break missingId;
      }

      id = R.id.phone_verify_way;
      RelativeLayout phoneVerifyWay = ViewBindings.findChildViewById(rootView, id);
      if (phoneVerifyWay == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root class fails here
      // with ClassCastException rather than with the missing-view error.
      return new LayoutSelectVerifyWayBinding((LinearLayout) rootView, emailVerifyWay,
          phoneVerifyWay);
    }
    // id still holds the last id tried, so the message names the first missing view; with the
    // email row present and the phone row absent it names phone_verify_way, in getResourceName's
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
