/*
 * Gives typed access to the icon, title, description and add action views of one
 * item_group_tab_type row, looked up once from its LinearLayout root.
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
 * Binding for item_group_tab_type. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ItemGroupTabTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvActionAdd;

  private ItemGroupTabTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView title, @NonNull TextView tvDesc, @NonNull TextView tvActionAdd) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.title = title;
    this.tvDesc = tvDesc;
    this.tvActionAdd = tvActionAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupTabTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor sized by parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupTabTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root the row itself rather than the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_tab_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupTabTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order (ivIcon, title, tvDesc, tvActionAdd), and id keeps the last one
    // tried, so a break leaves it naming the first missing view.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvActionAdd;
      // The action view is looked up as a TextView; a different view type under this id would fail
      // at this assignment.
      TextView tvActionAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvActionAdd == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a LinearLayout.
      return new ItemGroupTabTypeBinding((LinearLayout) rootView, ivIcon, title, tvDesc, tvActionAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the readable resource name rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
