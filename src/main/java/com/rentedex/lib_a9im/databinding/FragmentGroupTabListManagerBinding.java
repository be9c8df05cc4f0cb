/*
 * Binds the fragment_group_tab_list_manager layout, whose TitledLinearLayout root holds an
 * EmptyRecyclerView with ID rv. Inflation hands the new view to bind, the only place an instance
 * is made. bind fails with a NullPointerException naming rv if the list is missing and otherwise
 * returns a holder where titleLayout and the root are one object.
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
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentGroupTabListManagerBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView rv;

  /**
   * Same instance as the root view, assigned in bind without any lookup.
   */
  @NonNull
  public final TitledLinearLayout titleLayout;

  private FragmentGroupTabListManagerBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EmptyRecyclerView rv, @NonNull TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.rv = rv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupTabListManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupTabListManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind can cast the layout's own root; attachment to parent
    // happens on the next lines only when asked.
    View root = inflater.inflate(R.layout.fragment_group_tab_list_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupTabListManagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.rv;
      EmptyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      // Both the root argument and titleLayout come from the same cast of rootView.
      return new FragmentGroupTabListManagerBinding((TitledLinearLayout) rootView, rv, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
