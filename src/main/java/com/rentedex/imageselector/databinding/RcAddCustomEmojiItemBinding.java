/*
 * Wraps the inflated add cell, whose root is a FrameLayout with no child views bound. inflate
 * always inflates the layout unattached and attaches the root itself when asked, so parent must be
 * non-null whenever attachToParent is true. bind only casts the root.
 */
package com.rentedex.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.rentedex.imageselector.R;

/** Views of rc_add_custom_emoji_item.xml, the add cell of the custom emoji grid. */
public final class RcAddCustomEmojiItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private RcAddCustomEmojiItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcAddCustomEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcAddCustomEmojiItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets its layout params apply, and the view is added in the
    // next step only when requested.
    View root = inflater.inflate(R.layout.rc_add_custom_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view the layout lacks. */
  @NonNull
  public static RcAddCustomEmojiItemBinding bind(@NonNull View rootView) {

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new RcAddCustomEmojiItemBinding((FrameLayout) rootView);
  }

  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
