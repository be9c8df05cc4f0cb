/*
 * Binds the provider_location layout, a LinearLayout root containing an inner LinearLayout, a
 * title and a content TextView, and an ImageView, to typed fields. inflate creates the views and
 * bind resolves ll, title, content and rcImg in order. bind returns the binding when all are
 * found, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_location. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An inner LinearLayout separate from the root; the lookup in bind needs it to have the id ll.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView rcImg;

  private ProviderLocationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll, @NonNull TextView title, @NonNull TextView content, @NonNull ImageView rcImg) {
    this.rootView = rootView;
    this.ll = ll;
    this.title = title;
    this.content = content;
    this.rcImg = rcImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, provides layout params only; addView below performs the attach and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.provider_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup either continues to the next or breaks to the error path with id set to its own
    // id.
    missingId: {
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.rcImg;
      ImageView rcImg = ViewBindings.findChildViewById(rootView, id);
      if (rcImg == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed. The root cast is the last check, so a wrongly
      // typed root still throws, but as ClassCastException.
      return new ProviderLocationBinding((LinearLayout) rootView, ll, title, content, rcImg);
    }
    // Example: if rcImg is the only absent view, id is R.id.rcImg and the message ends with its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
