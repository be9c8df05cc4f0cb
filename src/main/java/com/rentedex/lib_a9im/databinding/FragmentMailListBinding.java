/*
 * Holds typed references to the views of a mail-list layout whose root is a TitledLinearLayout: a
 * recycler view and a pull-to-refresh view. Both inflate methods end in bind, which looks up each
 * required child in turn and throws on the first one that is absent. The root itself doubles as
 * the title layout field.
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
import com.rentedex.lib_refreshrecycler.PullToRefreshAndLoadMoreView;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentMailListBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final PullToRefreshAndLoadMoreView refresh;

  @NonNull
  public final TitledLinearLayout titleLayout;

  private FragmentMailListBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EmptyRecyclerView recyclerView, @NonNull PullToRefreshAndLoadMoreView refresh,
      @NonNull TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params; attaching happens on the next lines
    // instead.
    View root = inflater.inflate(R.layout.fragment_mail_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, which the code after the block reports.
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

      // No lookup is needed here: titleLayout is the root itself, so the root must be a
      // TitledLinearLayout or the cast fails.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      return new FragmentMailListBinding((TitledLinearLayout) rootView, recyclerView, refresh,
          titleLayout);
    }
    // getResourceName turns the failing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
