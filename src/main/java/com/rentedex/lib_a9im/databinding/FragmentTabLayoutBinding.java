/*
 * Holds direct references to the views of the tab layout screen: a FrameLayout container and a
 * TabLayout under a TitledLinearLayout root. inflate always inflates detached and adds the root to
 * the parent only when attachToParent is true; the parent must then be non-null. bind checks the
 * required children in order, container before tab_layout, and reports the first missing one. The
 * titleLayout field and getRoot both return the same root object.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentTabLayoutBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitledLinearLayout titleLayout;

  private FragmentTabLayoutBinding(@NonNull TitledLinearLayout rootView,
      @NonNull FrameLayout container, @NonNull TabLayout tabLayout,
      @NonNull TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.container = container;
    this.tabLayout = tabLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater only applies the parent's layout params; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Break out of this block with id holding the first required child that was not found.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is reused as the title layout; a root of any other type fails this cast.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      return new FragmentTabLayoutBinding((TitledLinearLayout) rootView, container, tabLayout,
          titleLayout);
    }
    // The resource name, rather than the numeric id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
