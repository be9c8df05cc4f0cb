/*
 * Gives typed access to the sort handle, app name and remove views of one item_group_tab_modify
 * row, looked up once from its LinearLayout root.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.lib_a9im.R;

/**
 * Binding for item_group_tab_modify. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ItemGroupTabModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final ImageView remove;

  private ItemGroupTabModifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSort, @NonNull TextView tvAppName, @NonNull ImageView remove) {
    this.rootView = rootView;
    this.ivSort = ivSort;
    this.tvAppName = tvAppName;
    this.remove = remove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupTabModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupTabModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root the row itself, which bind needs;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_tab_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupTabModifyBinding bind(@NonNull View rootView) {
    int id;
    // Id is set before each lookup, so on a break it still holds the first view not found, and
    // later lookups are skipped.
    missingId: {
      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, or a ClassCastException is thrown.
      return new ItemGroupTabModifyBinding((LinearLayout) rootView, ivSort, tvAppName, remove);
    }
    // getResourceName gives the id's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
