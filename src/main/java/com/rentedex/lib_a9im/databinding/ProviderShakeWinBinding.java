/*
 * Typed access to the provider_shake_win layout: a LinearLayout root around one TextView, rcMsg.
 * The inflate overloads inflate the layout and defer to bind, which finds rcMsg by id and builds
 * the binding, or throws naming the id when it is absent.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_shake_win. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderShakeWinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rcMsg;

  private ProviderShakeWinBinding(@NonNull LinearLayout rootView, @NonNull TextView rcMsg) {
    this.rootView = rootView;
    this.rcMsg = rcMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderShakeWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderShakeWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only sets layout params; addView below attaches the root and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.provider_shake_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderShakeWinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcMsg;
      // findChildViewById searches the root's descendants, not the root itself, so rcMsg must sit
      // inside the LinearLayout.
      TextView rcMsg = ViewBindings.findChildViewById(rootView, id);
      if (rcMsg == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ProviderShakeWinBinding((LinearLayout) rootView, rcMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
