/*
 * Wraps the LinearLayout root of the provider_card layout; no child views are looked up.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_card. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ProviderCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root the inflated layout rather than the
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.provider_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderCardBinding bind(@NonNull View rootView) {
    // Only a null root fails here, since no children are looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast needs the layout's root to be a LinearLayout, or a ClassCastException is thrown.
    return new ProviderCardBinding((LinearLayout) rootView);
  }
}
