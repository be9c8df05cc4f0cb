/*
 * Binds the layout_empty layout, a FrameLayout root with an image and two TextViews, one plain and
 * one meant for click text, to typed fields. Callers use inflate, which builds the tree and calls
 * bind, or call bind on an existing root. bind resolves each child by id in a fixed order and
 * throws a NullPointerException naming the first one that is missing.
 */
package com.rentedex.lib_view_style.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_view_style.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyClick;

  private LayoutEmptyBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgEmpty,
      @NonNull TextView tvEmpty, @NonNull TextView tvEmptyClick) {
    this.rootView = rootView;
    this.imgEmpty = imgEmpty;
    this.tvEmpty = tvEmpty;
    this.tvEmptyClick = tvEmptyClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order img_empty, tv_empty, tv_empty_click, and the first absent one stops
    // the block, so only that id is reported even if several are missing.
    missingId: {
      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_click;
      TextView tvEmptyClick = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyClick == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new LayoutEmptyBinding((FrameLayout) rootView, imgEmpty, tvEmpty, tvEmptyClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
