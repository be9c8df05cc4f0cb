/*
 * Holds typed references to the group list layout: a PullToRefreshAndLoadMoreView, an
 * EmptyRecyclerView and the TitledLinearLayout root. The inflate overloads pass the inflated root
 * to bind, which looks up the two children by ID. If a child is missing, bind throws, naming the
 * first absent ID.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_refreshrecycler.PullToRefreshAndLoadMoreView;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentGroupListBinding implements ViewBinding {
  private final TitledLinearLayout rootView;

  public final EmptyRecyclerView recyclerView;

  public final PullToRefreshAndLoadMoreView refresh;

  /**
   * The root itself, cast in bind rather than looked up, so it is the same object that getRoot()
   * returns.
   */
  public final TitledLinearLayout titleLayout;

  private FragmentGroupListBinding(TitledLinearLayout rootView, EmptyRecyclerView recyclerView,
      PullToRefreshAndLoadMoreView refresh, TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.titleLayout = titleLayout;
  }

  @Override
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGroupListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGroupListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added with addView only when requested; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGroupListBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out to the throw. recycler_view is checked before refresh, so it is
    // the one reported when both are missing.
    missingId: {
      id = R.id.recycler_view;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      PullToRefreshAndLoadMoreView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The cast cannot take the missing-ID path; a root of another type fails here with
      // ClassCastException.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      return new FragmentGroupListBinding((TitledLinearLayout) rootView, recyclerView, refresh,
          titleLayout);
    }
    // Turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
