/*
 * Gives typed access to the provider_recall layout: a LinearLayout root with two TextViews,
 * content and reEdit. Both inflate overloads inflate the layout and hand the root to bind, which
 * looks up each child by id and builds the binding only when both are found.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_recall. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderRecallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView reEdit;

  private ProviderRecallBinding(@NonNull LinearLayout rootView, @NonNull TextView content, @NonNull TextView reEdit) {
    this.rootView = rootView;
    this.content = content;
    this.reEdit = reEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderRecallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; parent only supplies layout params, and the
    // root is added afterwards. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.provider_recall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderRecallBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view, checked in the order content, then reEdit.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.reEdit;
      TextView reEdit = ViewBindings.findChildViewById(rootView, id);
      if (reEdit == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ProviderRecallBinding((LinearLayout) rootView, content, reEdit);
    }
    // The int id becomes its full resource name, such as com.rentedex.lib_a9im:id/reEdit, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
