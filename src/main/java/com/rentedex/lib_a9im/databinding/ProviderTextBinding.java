/*
 * Typed access to the provider_text layout: a LinearLayout root with a tvContent TextView and a
 * nested contentContainer LinearLayout. Inflating hands the root to bind, which finds tvContent,
 * then contentContainer, by id and builds the binding once both exist.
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
 * Binding for provider_text. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  /**
   * A LinearLayout distinct from the root; the lookup below searches only below the root, so this
   * id cannot match the root itself.
   */
  @NonNull
  public final LinearLayout contentContainer;

  private ProviderTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull LinearLayout contentContainer) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate; the root is added by hand below, and a true flag
    // with a null parent throws.
    View root = inflater.inflate(R.layout.provider_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderTextBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a labeled block; a failed one breaks out with id still holding its id, which
    // the throw below turns into a resource name.
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      return new ProviderTextBinding((LinearLayout) rootView, tvContent, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
