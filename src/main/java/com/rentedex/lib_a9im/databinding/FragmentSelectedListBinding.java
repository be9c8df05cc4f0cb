/*
 * Holds direct references to the views of the selected-list layout: a TitledLinearLayout root and
 * one EmptyRecyclerView. inflate inflates detached, adds the root to the parent itself when
 * attachToParent is true, and then calls bind. bind requires the rv child and throws a
 * NullPointerException naming its resource if it is absent.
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

public final class FragmentSelectedListBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView rv;

  private FragmentSelectedListBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EmptyRecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and it must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_selected_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectedListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labelled block exits early with id set to the view it failed to find.
    missingId: {
      id = R.id.rv;
      EmptyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast to TitledLinearLayout, so this layout's root must be of that type.
      return new FragmentSelectedListBinding((TitledLinearLayout) rootView, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
