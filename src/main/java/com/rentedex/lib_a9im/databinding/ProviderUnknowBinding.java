/*
 * Wraps the provider_unknow layout, whose root is a lone TextView, so the binding has no child
 * fields and exposes that TextView through getRoot. The inflate overloads inflate the layout and
 * pass it to bind.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_unknow. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderUnknowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ProviderUnknowBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderUnknowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderUnknowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added after inflating, so parent must then be non-null.
    View root = inflater.inflate(R.layout.provider_unknow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderUnknowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException when the layout root is any type other than TextView.
    return new ProviderUnknowBinding((TextView) rootView);
  }
}
