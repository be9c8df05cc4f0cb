/*
 * Holds a typed reference to the one list view of a preview-configuration layout whose root is a
 * titled layout. inflate builds the layout and calls bind, which requires that list view to be
 * present and throws with its resource name when it is not.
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

public final class FragmentFilePreViewConfigBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView listView;

  private FragmentFilePreViewConfigBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EmptyRecyclerView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilePreViewConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilePreViewConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the view is added to parent by hand, so parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.fragment_file_pre_view_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilePreViewConfigBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.list_view;
      // This is the only required child; if it is absent, bind throws at once.
      EmptyRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root is cast to the titled layout type; a different root type throws a
      // ClassCastException.
      return new FragmentFilePreViewConfigBinding((TitledLinearLayout) rootView, listView);
    }
    // The ID is turned into a resource name so that the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
