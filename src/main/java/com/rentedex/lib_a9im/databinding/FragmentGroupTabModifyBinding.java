/*
 * Exposes the fragment_group_tab_modify layout as its TitledLinearLayout root plus the
 * RecyclerView found under ID recycler_view. Callers either inflate, which creates the tree and
 * forwards it to bind, or call bind on an existing view. bind checks only recycler_view; if absent
 * it throws a NullPointerException built from that ID's resource name.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentGroupTabModifyBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Points at the root itself, not a separate child view.
   */
  @NonNull
  public final TitledLinearLayout titleLayout;

  private FragmentGroupTabModifyBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupTabModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root gets no parent layout params and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupTabModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_tab_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupTabModifyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken straight from the root; a root that is not a TitledLinearLayout throws
      // ClassCastException here rather than a missing-view error.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      return new FragmentGroupTabModifyBinding((TitledLinearLayout) rootView, recyclerView,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
