/*
 * Builds a plain view binding for layout_message_list_common_header by looking up five child views
 * by id under a LinearLayout root. inflate always inflates without attaching, adds the root to the
 * parent itself if asked, and then hands the root to bind. bind either returns a binding that
 * holds every view or throws, naming the first id it could not find.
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

public final class LayoutMessageListCommonHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dot;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View startSpace;

  @NonNull
  public final TextView text;

  private LayoutMessageListCommonHeaderBinding(@NonNull LinearLayout rootView, @NonNull View dot,
      @NonNull ImageView exit, @NonNull ImageView icon, @NonNull View startSpace,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.dot = dot;
    this.exit = exit;
    this.icon = icon;
    this.startSpace = startSpace;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageListCommonHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first child not found. id still holds that child's
    // resource id, which the code after the block turns into a readable name for the exception.
    missingId: {
      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.start_space;
      View startSpace = ViewBindings.findChildViewById(rootView, id);
      if (startSpace == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException for a root of any
      // other type.
      return new LayoutMessageListCommonHeaderBinding((LinearLayout) rootView, dot, exit, icon,
          startSpace, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutMessageListCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageListCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the parent supply layout params, while attaching
    // stays a separate step. When attachToParent is true, parent must not be null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_message_list_common_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
