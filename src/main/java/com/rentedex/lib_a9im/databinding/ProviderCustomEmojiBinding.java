/*
 * Binds the provider_custom_emoji layout, a FrameLayout root with an ImageView and a
 * ProgressImageView, to typed fields. inflate builds the view tree and passes it to bind, which
 * resolves both children by id. When one is absent, bind throws a NullPointerException that names
 * it.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import io.rong.imkit.widget.ProgressImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_custom_emoji. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderCustomEmojiBinding implements ViewBinding {
  /**
   * Only a FrameLayout root is accepted, because bind casts the passed view to this type when it
   * builds the instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressImageView progress;

  private ProviderCustomEmojiBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull ProgressImageView progress) {
    this.rootView = rootView;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderCustomEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderCustomEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. Attaching is done separately below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.provider_custom_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderCustomEmojiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // image is looked up before progress, so when both are missing the error names image.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      // The lookup is generic, so if the view at this id is not a ProgressImageView, the
      // assignment throws ClassCastException instead of returning null.
      ProgressImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root is cast after the children have been
      // checked.
      return new ProviderCustomEmojiBinding((FrameLayout) rootView, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
