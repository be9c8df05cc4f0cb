/*
 * Binds the provider_image layout, a FrameLayout root with two ImageViews, a ProgressImageView, a
 * bottom View and a time TextView, to typed fields. inflate creates the tree and bind resolves the
 * five children in the order image, ivPlay, progress, vBottom, tvTime. The first one missing stops
 * the lookups and yields a NullPointerException naming its id; otherwise a fully populated,
 * immutable binding is returned.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import io.rong.imkit.widget.ProgressImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_image. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderImageBinding implements ViewBinding {
  /**
   * A FrameLayout root, so bind rejects any other root type with ClassCastException at its cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ProgressImageView progress;

  /**
   * Declared as plain View, so this field gives no widget-specific methods; callers needing more
   * must cast it themselves.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final TextView tvTime;

  private ProviderImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull ImageView ivPlay, @NonNull ProgressImageView progress, @NonNull View vBottom, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.image = image;
    this.ivPlay = ivPlay;
    this.progress = progress;
    this.vBottom = vBottom;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. Attaching follows below and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderImageBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup; on a break it holds the id of the child that was not
    // found.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.vBottom;
      // Any view type matches here because the target is View, so only an absent id causes a
      // break.
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ProviderImageBinding((FrameLayout) rootView, image, ivPlay, progress, vBottom, tvTime);
    }
    // Example: if image, ivPlay and progress are found but vBottom is not, id is R.id.vBottom,
    // tvTime is skipped, and the message names vBottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
