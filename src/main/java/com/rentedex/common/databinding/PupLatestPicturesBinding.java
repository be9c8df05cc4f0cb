/*
 * Holds typed references to the views of pup_latest_pictures: two ImageViews and a LinearLayout
 * inside a FrameLayout root. inflate creates the layout and passes its root to bind. bind looks up
 * ivTop, ivTriangle and llRoom in that order, and the first absent one makes it throw a
 * NullPointerException carrying that resource name.
 */
package com.rentedex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.R;

public final class PupLatestPicturesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final LinearLayout llRoom;

  private PupLatestPicturesBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTop,
      @NonNull ImageView ivTriangle, @NonNull LinearLayout llRoom) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.ivTriangle = ivTriangle;
    this.llRoom = llRoom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PupLatestPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent, so nothing is attached and no parent
    // layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PupLatestPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pup_latest_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PupLatestPicturesBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and leaves id at the view that was not
    // found.
    missingId: {
      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.ll_room;
      LinearLayout llRoom = ViewBindings.findChildViewById(rootView, id);
      if (llRoom == null) {
        break missingId;
      }

      // All three children are non-null here; the root cast throws a ClassCastException if the
      // layout root is not a FrameLayout.
      return new PupLatestPicturesBinding((FrameLayout) rootView, ivTop, ivTriangle, llRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
