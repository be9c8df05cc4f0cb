/*
 * Binds the activity_message_ext_app_list layout, whose TitledLinearLayout root carries a
 * RecyclerView and a SearchView from lib_filechooser. Bind looks up those two children by id and
 * reuses the root itself as titleLayout, so two of the fields point to the same object. If either
 * child is missing, bind throws a NullPointerException naming its id and builds no holder.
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
import com.rentedex.lib_filechooser.widget.SearchView;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class ActivityMessageExtAppListBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  /**
   * The same instance as rootView, so titleLayout and getRoot return one object.
   */
  @NonNull
  public final TitledLinearLayout titleLayout;

  private ActivityMessageExtAppListBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageExtAppListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attaching, the one case where a null parent is allowed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageExtAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterwards, so the root handed to bind is always the
    // layout root.
    View root = inflater.inflate(R.layout.activity_message_ext_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageExtAppListBinding bind(@NonNull View rootView) {
    int id;
    // recycler_view is checked before search_view, so when both are missing, only recycler_view is
    // reported.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Needs no lookup because it is the root; this cast and the one below both require a
      // TitledLinearLayout root.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      return new ActivityMessageExtAppListBinding((TitledLinearLayout) rootView, recyclerView,
          searchView, titleLayout);
    }
    // Resolves the id saved before the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
