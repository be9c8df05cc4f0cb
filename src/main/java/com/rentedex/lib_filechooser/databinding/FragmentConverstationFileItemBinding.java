/*
 * Typed access to fragment_converstation_file_item, whose root SwipeRefreshLayout wraps a
 * RecyclerView. bind looks up only the RecyclerView by id and reuses the root for both rootView
 * and refreshLayout, so those two fields name one object.
 */
package com.rentedex.lib_filechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_filechooser.R;

/** Views of fragment_converstation_file_item: a pull-to-refresh root around the file list. */
public final class FragmentConverstationFileItemBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentConverstationFileItemBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConverstationFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is attached by hand afterwards, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_converstation_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConverstationFileItemBinding bind(@NonNull View rootView) {
    // Only recycler_view is searched: findChildViewById looks below the root, so refreshLayout,
    // being the root itself, could not be found that way.
    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException if the layout root is not a SwipeRefreshLayout; the same
    // reference is passed twice below.
    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
    return new FragmentConverstationFileItemBinding(refreshLayout, recyclerView, refreshLayout);
  }
}
