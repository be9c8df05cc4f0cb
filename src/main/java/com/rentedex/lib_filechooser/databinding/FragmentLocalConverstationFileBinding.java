/*
 * Gives callers direct, typed references to three views under a LinearLayout root, so they need no
 * repeated id lookups. inflate builds the view tree and passes it to bind. bind finds each view
 * among the root's children and builds the binding only when all three are present; otherwise it
 * throws. Every field is final and is set once in the private constructor.
 */
package com.rentedex.lib_filechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.view.ScrollTabLayout;
import com.rentedex.lib_filechooser.R;

/** Views of fragment_local_converstation_file: search, type tabs and the container of the tab lists. */
public final class FragmentLocalConverstationFileBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ScrollTabLayout tabLayout;

  private FragmentLocalConverstationFileBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull SearchView searchView, @NonNull ScrollTabLayout tabLayout) {
    this.rootView = rootView;
    this.container = container;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalConverstationFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets the parent build the root's layout
    // params. attachToParent true needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_local_converstation_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalConverstationFileBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress. A break from the labelled block therefore reports
    // the first missing view, checked in the order container, search_view, tab_layout.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      id = R.id.tab_layout;
      ScrollTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new FragmentLocalConverstationFileBinding((LinearLayout) rootView, container, searchView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
