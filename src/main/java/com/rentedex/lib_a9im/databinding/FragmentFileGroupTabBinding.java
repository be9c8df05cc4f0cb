/*
 * Holds typed references to a file-list tab: a RecyclerView, a pull-to-refresh container and a
 * clearable search field, all under a LinearLayout root. inflate builds the layout and hands it to
 * bind. bind finds each child by ID in a fixed order and stops at the first one missing, reporting
 * its resource name.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_refreshrecycler.PullToRefreshView;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public final class FragmentFileGroupTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fileListView;

  @NonNull
  public final PullToRefreshView refresher;

  @NonNull
  public final ClearAbleEditText searchView;

  private FragmentFileGroupTabBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fileListView, @NonNull PullToRefreshView refresher,
      @NonNull ClearAbleEditText searchView) {
    this.rootView = rootView;
    this.fileListView = fileListView;
    this.refresher = refresher;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileGroupTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileGroupTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_file_group_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileGroupTabBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order file list, refresher, search view; a miss breaks out with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.file_list_view;
      RecyclerView fileListView = ViewBindings.findChildViewById(rootView, id);
      if (fileListView == null) {
        break missingId;
      }

      id = R.id.refresher;
      PullToRefreshView refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.search_view;
      ClearAbleEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type fails here
      // with a ClassCastException.
      return new FragmentFileGroupTabBinding((LinearLayout) rootView, fileListView, refresher,
          searchView);
    }
    // Only reached through a break, when one lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
