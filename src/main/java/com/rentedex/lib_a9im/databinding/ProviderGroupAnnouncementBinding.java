/*
 * Binds the provider_group_announcement layout, a LinearLayout root holding a title row, a title
 * TextView, a divider view and a content TextView. inflate and bind share one path: the tree is
 * created, then bind resolves llTitle, title, divider and content in that order. It returns a
 * binding only when all four are found, and otherwise throws a NullPointerException naming the
 * first missing id.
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
 * Binding for provider_group_announcement. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderGroupAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout distinct from the root; it must have its own id to be found by bind.
   */
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any widget carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView content;

  private ProviderGroupAnnouncementBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTitle, @NonNull TextView title, @NonNull View divider, @NonNull TextView content) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.title = title;
    this.divider = divider;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderGroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderGroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; adding to it happens below and fails
    // if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.provider_group_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderGroupAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the remaining lookups and the
    // constructor.
    missingId: {
      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because the target type is View, this lookup fails only when no view under rootView has
      // the divider id, never on type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ProviderGroupAnnouncementBinding((LinearLayout) rootView, llTitle, title, divider, content);
    }
    // Example: if title is present but divider is not, id is R.id.divider here. getResourceName
    // turns it into the full package:id/divider name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
