/*
 * Holds typed references to the fragment_group_tab_edit layout's root and its link and name
 * ClearAbleEditText fields. Each inflate call inflates the layout, optionally adds it to the
 * parent, then defers to bind, which is the single place an instance is built. A missing child
 * makes bind throw a NullPointerException carrying the resource name of the first absent ID,
 * checked link first, then name.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public final class FragmentGroupTabEditBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ClearAbleEditText link;

  @NonNull
  public final ClearAbleEditText name;

  private FragmentGroupTabEditBinding(@NonNull TitledLinearLayout rootView,
      @NonNull ClearAbleEditText link, @NonNull ClearAbleEditText name) {
    this.rootView = rootView;
    this.link = link;
    this.name = name;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupTabEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupTabEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_tab_edit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupTabEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A break out of this labelled block skips the return and falls through to the error path with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.link;
      ClearAbleEditText link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.name;
      ClearAbleEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new FragmentGroupTabEditBinding((TitledLinearLayout) rootView, link, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
