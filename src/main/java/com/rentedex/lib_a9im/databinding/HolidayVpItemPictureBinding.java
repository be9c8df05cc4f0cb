/*
 * Holds a picture item layout rooted at a RelativeLayout with a single Banner child. The inflate
 * overloads create the view tree and optionally attach it, then defer to bind. bind locates the
 * Banner by ID and either returns the holder or throws naming the missing ID.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.youth.banner.Banner;

public final class HolidayVpItemPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner bannerPicture;

  private HolidayVpItemPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull Banner bannerPicture) {
    this.rootView = rootView;
    this.bannerPicture = bannerPicture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolidayVpItemPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolidayVpItemPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false. The root is
    // added afterwards and only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.holiday_vp_item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolidayVpItemPictureBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call. id is set before the lookup, so after
    // a break it identifies the Banner that could not be found.
    missingId: {
      id = R.id.banner_picture;
      Banner bannerPicture = ViewBindings.findChildViewById(rootView, id);
      if (bannerPicture == null) {
        break missingId;
      }

      return new HolidayVpItemPictureBinding((RelativeLayout) rootView, bannerPicture);
    }
    // getResourceName turns the integer ID into its full resource name, so the error message shows
    // a readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
