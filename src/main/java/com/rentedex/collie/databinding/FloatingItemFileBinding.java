/*
 * Holds the views of the floating_item_file layout: a LinearLayout root containing a
 * RelativeLayout bubble, a TextView and an ImageView. Callers get an instance in one of two ways.
 * They can inflate the layout through inflate, optionally adding it to a parent. Or they can pass
 * an already inflated root to bind, which resolves the three children by ID and fails if any is
 * absent.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class FloatingItemFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bubble;

  @NonNull
  public final TextView floatingContent;

  @NonNull
  public final ImageView floatingIcon;

  /**
   * Stores references only; it assumes bind has already checked that none is null.
   */
  private FloatingItemFileBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bubble, @NonNull TextView floatingContent,
      @NonNull ImageView floatingIcon) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.floatingContent = floatingContent;
    this.floatingIcon = floatingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; attaching happens in the next step, so this method returns a
    // binding for the new root in either case.
    View root = inflater.inflate(R.layout.floating_item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingItemFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bubble;
      // The returned type is inferred from the variable, so a view with this ID that is not a
      // RelativeLayout throws ClassCastException here rather than returning null.
      RelativeLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.floating_content;
      TextView floatingContent = ViewBindings.findChildViewById(rootView, id);
      if (floatingContent == null) {
        break missingId;
      }

      id = R.id.floating_icon;
      ImageView floatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (floatingIcon == null) {
        break missingId;
      }

      return new FloatingItemFileBinding((LinearLayout) rootView, bubble, floatingContent,
          floatingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
