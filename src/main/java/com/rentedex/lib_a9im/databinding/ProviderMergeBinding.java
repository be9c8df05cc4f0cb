/*
 * Binds the provider_merge layout, a LinearLayout root with a title TextView, a divider View and a
 * content LinearLayout, to typed fields. inflate creates the tree and bind resolves tvTitle,
 * divider and llContent in order. bind returns the binding when all three exist and otherwise
 * throws a NullPointerException naming the first missing id.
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
 * Binding for provider_merge. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any widget with the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  /**
   * A nested LinearLayout distinct from the root; callers can add child views to it through this
   * field.
   */
  @NonNull
  public final LinearLayout llContent;

  private ProviderMergeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull View divider, @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.divider = divider;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The addView below attaches, and fails with a null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderMergeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id naming that view, so the later lookups and the
    // constructor are skipped.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      return new ProviderMergeBinding((LinearLayout) rootView, tvTitle, divider, llContent);
    }
    // Example: with tvTitle and divider present but llContent absent, id is R.id.llContent, and
    // the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
