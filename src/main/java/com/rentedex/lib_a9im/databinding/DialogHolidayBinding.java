/*
 * View-binding holder for the dialog_holiday layout, rooted at a LinearLayout. It holds a close
 * image, content and bottom areas, two text views and a custom view pager. inflate builds the view
 * tree and always ends in bind. bind looks up each required child by id in a fixed order and
 * builds the holder only if every one is found. A missing view makes bind throw a
 * NullPointerException naming the first absent id, so an id renamed in the layout must be renamed
 * here too.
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
import com.xinlan.imageeditlibrary.editimage.view.CustomViewPager;

public final class DialogHolidayBinding implements ViewBinding {
  /**
   * The root passed to bind, after its cast to LinearLayout; callers read it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHolidayClose;

  @NonNull
  public final RelativeLayout llHolidayContent;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvHolidayNext;

  @NonNull
  public final TextView tvHolidayTotal;

  @NonNull
  public final CustomViewPager vpHoliday;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private DialogHolidayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgHolidayClose, @NonNull RelativeLayout llHolidayContent,
      @NonNull RelativeLayout rlBottom, @NonNull TextView tvHolidayNext,
      @NonNull TextView tvHolidayTotal, @NonNull CustomViewPager vpHoliday) {
    this.rootView = rootView;
    this.imgHolidayClose = imgHolidayClose;
    this.llHolidayContent = llHolidayContent;
    this.rlBottom = rlBottom;
    this.tvHolidayNext = tvHolidayNext;
    this.tvHolidayTotal = tvHolidayTotal;
    this.vpHoliday = vpHoliday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHolidayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so parent only supplies layout params. The add happens
    // below under the caller's flag, which means parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_holiday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root, which by now may already be a child of parent.
    return bind(root);
  }

  @NonNull
  public static DialogHolidayBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up so the code after the block can name the one that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. Only a complete
    // set of six views reaches the constructor call inside.
    missingId: {
      id = R.id.img_holiday_close;
      // findChildViewById searches the root's children and their descendants, so the root itself
      // is never matched by id.
      ImageView imgHolidayClose = ViewBindings.findChildViewById(rootView, id);
      if (imgHolidayClose == null) {
        break missingId;
      }

      id = R.id.ll_holiday_content;
      RelativeLayout llHolidayContent = ViewBindings.findChildViewById(rootView, id);
      if (llHolidayContent == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tv_holiday_next;
      TextView tvHolidayNext = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayNext == null) {
        break missingId;
      }

      id = R.id.tv_holiday_total;
      TextView tvHolidayTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayTotal == null) {
        break missingId;
      }

      id = R.id.vp_holiday;
      CustomViewPager vpHoliday = ViewBindings.findChildViewById(rootView, id);
      if (vpHoliday == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new DialogHolidayBinding((LinearLayout) rootView, imgHolidayClose, llHolidayContent,
          rlBottom, tvHolidayNext, tvHolidayTotal, vpHoliday);
    }
    // Turns the numeric id into its full resource name for the message. If only the pager is
    // absent, the name ends in id/vp_holiday.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
