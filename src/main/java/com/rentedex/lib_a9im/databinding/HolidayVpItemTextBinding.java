/*
 * Binds a text item layout rooted at a RelativeLayout that holds a background ImageView and a
 * TextView. The inflate overloads produce the root, optionally attach it, and pass it to bind.
 * bind looks up the two children in a fixed order. It either constructs the holder or throws with
 * the name of the first ID it could not find.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class HolidayVpItemTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTextBackground;

  @NonNull
  public final TextView tvText;

  private HolidayVpItemTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTextBackground, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivTextBackground = ivTextBackground;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolidayVpItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolidayVpItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. Attachment is left to the
    // explicit addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.holiday_vp_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolidayVpItemTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id at the view that
    // failed. If iv_text_background is missing, tv_text is never searched and the message names
    // iv_text_background.
    missingId: {
      id = R.id.iv_text_background;
      ImageView ivTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTextBackground == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Both children were found by this point; the cast still throws ClassCastException if the
      // root is not a RelativeLayout.
      return new HolidayVpItemTextBinding((RelativeLayout) rootView, ivTextBackground, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
