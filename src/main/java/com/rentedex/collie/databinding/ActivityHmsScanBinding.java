/*
 * Holds typed references to the views of the activity_hms_scan layout so callers avoid repeated ID
 * lookups. Both inflate overloads inflate the layout and end in bind, and bind can also be called
 * directly on a root that is already inflated. bind resolves six children by ID in a fixed order
 * and fails on the first one that is missing. A returned binding keeps the views it found and
 * exposes the root through getRoot.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ActivityHmsScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final ImageView flushBtn;

  @NonNull
  public final ImageView imgBtn;

  @NonNull
  public final LinearLayout llScanWebviewHms;

  @NonNull
  public final FrameLayout rim;

  @NonNull
  public final ImageView scanArea;

  /**
   * Not looked up by ID: bind fills titleLL with the root view itself, so titleLL and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout titleLL;

  private ActivityHmsScanBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg,
      @NonNull ImageView flushBtn, @NonNull ImageView imgBtn,
      @NonNull LinearLayout llScanWebviewHms, @NonNull FrameLayout rim,
      @NonNull ImageView scanArea, @NonNull LinearLayout titleLL) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.flushBtn = flushBtn;
    this.imgBtn = imgBtn;
    this.llScanWebviewHms = llScanWebviewHms;
    this.rim = rim;
    this.scanArea = scanArea;
    this.titleLL = titleLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHmsScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHmsScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params but returns the layout's
    // own root rather than the parent. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_hms_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHmsScanBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // id always holds the last ID tried, so after a break it names the missing view. For example,
    // if back_img is found but flush_btn is not, the block exits with id == R.id.flush_btn and the
    // four later lookups never run.
    missingId: {
      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.flush_btn;
      ImageView flushBtn = ViewBindings.findChildViewById(rootView, id);
      if (flushBtn == null) {
        break missingId;
      }

      id = R.id.img_btn;
      ImageView imgBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBtn == null) {
        break missingId;
      }

      id = R.id.ll_scan_webview_hms;
      LinearLayout llScanWebviewHms = ViewBindings.findChildViewById(rootView, id);
      if (llScanWebviewHms == null) {
        break missingId;
      }

      id = R.id.rim;
      FrameLayout rim = ViewBindings.findChildViewById(rootView, id);
      if (rim == null) {
        break missingId;
      }

      id = R.id.scan_area;
      ImageView scanArea = ViewBindings.findChildViewById(rootView, id);
      if (scanArea == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException rather than
      // with the missing-view error.
      LinearLayout titleLL = (LinearLayout) rootView;

      return new ActivityHmsScanBinding((LinearLayout) rootView, backImg, flushBtn, imgBtn,
          llScanWebviewHms, rim, scanArea, titleLL);
    }
    // getResourceName turns the numeric ID into its resource name so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
