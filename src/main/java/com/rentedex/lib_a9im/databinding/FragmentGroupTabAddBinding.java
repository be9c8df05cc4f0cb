/*
 * Turns the fragment_group_tab_add layout into a typed holder for its root and its link and name
 * edit fields. Both inflate overloads inflate the layout and hand the root to bind, which finds
 * the two children and builds the object; the private constructor is reached only from there. If
 * either child is absent, bind throws a NullPointerException naming that ID instead of returning a
 * partly filled holder.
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

public final class FragmentGroupTabAddBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ClearAbleEditText link;

  @NonNull
  public final ClearAbleEditText name;

  private FragmentGroupTabAddBinding(@NonNull TitledLinearLayout rootView,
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
  public static FragmentGroupTabAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupTabAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand below keeps root as the layout's own top view,
    // which bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_group_tab_add, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws here; the one-argument overload passes null
      // with false, so it never gets this far.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupTabAddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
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

      // The cast throws ClassCastException if the layout's top element is not a
      // TitledLinearLayout.
      return new FragmentGroupTabAddBinding((TitledLinearLayout) rootView, link, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
