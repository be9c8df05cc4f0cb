/*
 * Binds the provider_group_top_text layout, a LinearLayout root with a name TextView and a content
 * TextView, to typed fields. Each inflate overload produces a root view and defers to bind. bind
 * finds both children by id, builds the binding, or throws naming the missing one.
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
 * Binding for provider_group_top_text. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderGroupTopTextBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. bind's cast means another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvContent;

  private ProviderGroupTopTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderGroupTopTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which is the form to use when the caller adds
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderGroupTopTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params but not for attachment; the block below
    // attaches only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.provider_group_top_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderGroupTopTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvName is resolved first; if it is missing, tvContent is never looked up and the error
      // names tvName.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Both children are guaranteed non-null at this point, which keeps the fields' NonNull
      // contract.
      return new ProviderGroupTopTextBinding((LinearLayout) rootView, tvName, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
