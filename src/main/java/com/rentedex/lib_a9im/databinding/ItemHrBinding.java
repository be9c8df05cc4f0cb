/*
 * Wraps the single view of the item_hr layout, which has no children to look up.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.lib_a9im.R;

/**
 * Binding for item_hr. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ItemHrBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemHrBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view afterwards keeps root the inflated view itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHrBinding bind(@NonNull View rootView) {
    // With no child views to check, a null root is the only case that fails.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemHrBinding((View) rootView);
  }
}
