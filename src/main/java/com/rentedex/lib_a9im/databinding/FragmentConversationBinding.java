/*
 * Binds the plain conversation layout: a titled root holding a pull-to-refresh frame and a
 * recycler list. inflate creates the tree, and bind requires both children. It returns the holder
 * or throws with the name of the first missing id.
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
import com.rentedex.lib_refreshrecycler.PullToRefreshView;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentConversationBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final PullToRefreshView withLongPressListViewFrame;

  private FragmentConversationBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EmptyRecyclerView recyclerView,
      @NonNull PullToRefreshView withLongPressListViewFrame) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.withLongPressListViewFrame = withLongPressListViewFrame;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts to
    // TitledLinearLayout; attaching happens afterwards only when asked.
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // recycler_view is checked before with_long_press_list_view_frame, so when both are absent
    // only recycler_view appears in the message.
    missingId: {
      id = R.id.recycler_view;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.with_long_press_list_view_frame;
      PullToRefreshView withLongPressListViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (withLongPressListViewFrame == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a TitledLinearLayout
      // fails here with a ClassCastException.
      return new FragmentConversationBinding((TitledLinearLayout) rootView, recyclerView,
          withLongPressListViewFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
