/*
 * Binds the fragment_group_read_state layout. Under its TitledLinearLayout root, bind finds two
 * TextViews (readed and unreaded) and an EmptyRecyclerView (recycler), in that order. inflate
 * feeds bind its root, and bind returns a binding holding all three or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentGroupReadStateBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final TextView readed;

  @NonNull
  public final EmptyRecyclerView recycler;

  @NonNull
  public final TextView unreaded;

  /**
   * Private, so instances only come from bind once all three views are found.
   */
  private FragmentGroupReadStateBinding(@NonNull TitledLinearLayout rootView,
      @NonNull TextView readed, @NonNull EmptyRecyclerView recycler, @NonNull TextView unreaded) {
    this.rootView = rootView;
    this.readed = readed;
    this.recycler = recycler;
    this.unreaded = unreaded;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupReadStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupReadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params, and attaching happens below when requested, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_read_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupReadStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID names readed and unreaded are used exactly as spelled; renaming either in the
      // layout means changing its lookup here.
      id = R.id.readed;
      TextView readed = ViewBindings.findChildViewById(rootView, id);
      if (readed == null) {
        break missingId;
      }

      id = R.id.recycler;
      EmptyRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.unreaded;
      TextView unreaded = ViewBindings.findChildViewById(rootView, id);
      if (unreaded == null) {
        break missingId;
      }

      // The root is cast to TitledLinearLayout, so a root of another class throws
      // ClassCastException here.
      return new FragmentGroupReadStateBinding((TitledLinearLayout) rootView, readed, recycler,
          unreaded);
    }
    // For example, if unreaded were missing, readed and recycler resolve, id stays at
    // R.id.unreaded, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
