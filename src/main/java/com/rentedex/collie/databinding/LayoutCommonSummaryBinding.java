/*
 * Binds the layout_common_summary layout, exposing its LinearLayout root and three text views:
 * content, no_content and title. inflate inflates the layout, attaches it to a parent if asked,
 * and passes the root to bind. bind finds each view by id and builds the binding through the
 * private constructor, or throws a NullPointerException naming the first id it cannot find.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class LayoutCommonSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView noContent;

  @NonNull
  public final TextView title;

  private LayoutCommonSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView noContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.noContent = noContent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order content, no_content, title, and the first one that is absent stops
    // bind. If both no_content and title are missing, the message names only no_content.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.no_content;
      TextView noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three views are found, so a root of any
      // other type fails with ClassCastException rather than the missing-view message.
      return new LayoutCommonSummaryBinding((LinearLayout) rootView, content, noContent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
