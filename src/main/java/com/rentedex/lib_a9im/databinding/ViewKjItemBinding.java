/*
 * Binds the LinearLayout root of the view_kj_item layout to four typed child fields: two image
 * views, a RelativeLayout and a text view. Inflation hands the root to bind, which looks up
 * img_kj_menu_bg, img_kj_menu_tp, rl_kj_menu and tv_kj_menu_wz in that order and throws on the
 * first one missing, so every field of a returned holder is set.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.lib_a9im.R;

public final class ViewKjItemBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot for the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgKjMenuBg;

  @NonNull
  public final ImageView imgKjMenuTp;

  @NonNull
  public final RelativeLayout rlKjMenu;

  @NonNull
  public final TextView tvKjMenuWz;

  /**
   * Private so every instance comes from bind with all four views proven present.
   */
  private ViewKjItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgKjMenuBg,
      @NonNull ImageView imgKjMenuTp, @NonNull RelativeLayout rlKjMenu,
      @NonNull TextView tvKjMenuWz) {
    this.rootView = rootView;
    this.imgKjMenuBg = imgKjMenuBg;
    this.imgKjMenuTp = imgKjMenuTp;
    this.rlKjMenu = rlKjMenu;
    this.tvKjMenuWz = tvKjMenuWz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKjItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout params during inflation; attaching is done afterwards
   * with addView, which needs parent to be non-null.
   */
  @NonNull
  public static ViewKjItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_kj_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the four ids, wherever it came from.
   */
  @NonNull
  public static ViewKjItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The first failing check wins: if img_kj_menu_bg and rl_kj_menu are both absent, only
      // img_kj_menu_bg is named in the error.
      id = R.id.img_kj_menu_bg;
      ImageView imgKjMenuBg = ViewBindings.findChildViewById(rootView, id);
      if (imgKjMenuBg == null) {
        break missingId;
      }

      id = R.id.img_kj_menu_tp;
      ImageView imgKjMenuTp = ViewBindings.findChildViewById(rootView, id);
      if (imgKjMenuTp == null) {
        break missingId;
      }

      id = R.id.rl_kj_menu;
      RelativeLayout rlKjMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlKjMenu == null) {
        break missingId;
      }

      id = R.id.tv_kj_menu_wz;
      TextView tvKjMenuWz = ViewBindings.findChildViewById(rootView, id);
      if (tvKjMenuWz == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ViewKjItemBinding((LinearLayout) rootView, imgKjMenuBg, imgKjMenuTp, rlKjMenu,
          tvKjMenuWz);
    }
    // Reached only by a break, so id is the first missing one, reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
