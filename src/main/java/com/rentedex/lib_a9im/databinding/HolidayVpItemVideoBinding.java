/*
 * Binds a video item layout rooted at a LinearLayout that holds one MyJzvdStd player view. The
 * inflate overloads build the tree and optionally attach it to a parent. They then call bind,
 * which finds the player by ID and builds the holder, or throws naming the missing ID.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.custom.CustomJzvd.MyJzvdStd;

import com.rentedex.lib_a9im.R;

public final class HolidayVpItemVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyJzvdStd mjsVideo;

  private HolidayVpItemVideoBinding(@NonNull LinearLayout rootView,
      @NonNull MyJzvdStd mjsVideo) {
    this.rootView = rootView;
    this.mjsVideo = mjsVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolidayVpItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolidayVpItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root joins it through addView below, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.holiday_vp_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolidayVpItemVideoBinding bind(@NonNull View rootView) {
    int id;
    // A missing mjs_video breaks out with id still equal to R.id.mjs_video, and the exception
    // below reports that resource name.
    missingId: {
      id = R.id.mjs_video;
      MyJzvdStd mjsVideo = ViewBindings.findChildViewById(rootView, id);
      if (mjsVideo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HolidayVpItemVideoBinding((LinearLayout) rootView, mjsVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
