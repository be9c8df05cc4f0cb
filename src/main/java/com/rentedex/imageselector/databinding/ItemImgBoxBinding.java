/*
 * View binding for an image box item: a FrameLayout root holding a plain view, two image views and
 * a text view. Inflation always goes through bind, which finds box, iv, tv_type and type in that
 * order and throws on the first one missing, so a returned binding has all four fields set.
 */
package com.rentedex.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.imageselector.R;

public final class ItemImgBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so the binding gives no widget-specific access to it.
   */
  @NonNull
  public final View box;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final ImageView type;

  @NonNull
  public static ItemImgBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImgBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is this layout itself.
    View root = inflater.inflate(R.layout.item_img_box, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private ItemImgBoxBinding(@NonNull FrameLayout rootView, @NonNull View box, @NonNull ImageView iv,
      @NonNull TextView tvType, @NonNull ImageView type) {
    this.rootView = rootView;
    this.box = box;
    this.iv = iv;
    this.tvType = tvType;
    this.type = type;
  }

  @NonNull
  public static ItemImgBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.box;
      // Any view class satisfies this lookup, since the field is a plain View.
      View box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.type;
      ImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout.
      return new ItemImgBoxBinding((FrameLayout) rootView, box, iv, tvType, type);
    }
    // Only reached by a break. For example, if iv is missing, tv_type and type are never looked up
    // and the message names iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
