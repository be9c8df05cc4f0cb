/*
 * Wraps the pop_option layout: a LinearLayout root holding the ImageViews iv_left and iv_top, a
 * ScrollView scroll_view, and a LinearLayout with id recycler. Every inflate path goes through
 * bind, so an instance exists only when all four ids resolve under the root. bind checks them in
 * the order iv_left, iv_top, recycler, scroll_view, and reports the first absent one by resource
 * name.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class PopOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivTop;

  /**
   * Typed as a LinearLayout, so only LinearLayout's API is available for its children through this
   * field.
   */
  @NonNull
  public final LinearLayout recycler;

  @NonNull
  public final ScrollView scrollView;

  private PopOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivTop, @NonNull LinearLayout recycler, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivTop = ivTop;
    this.recycler = recycler;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout attributes that need a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_option, parent, false);
    // Passing attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopOptionBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_left;
      // If a view with this id exists but is not an ImageView, the assignment throws
      // ClassCastException rather than taking the missing-id path.
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.recycler;
      LinearLayout recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new PopOptionBinding((LinearLayout) rootView, ivLeft, ivTop, recycler, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
