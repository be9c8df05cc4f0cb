/*
 * Inflates or wraps the dialog_qr_scan_guide layout and holds its LinearLayout root, two text
 * views and a RoundedImageView. Every inflate call reaches bind. bind looks up close_scan_guide,
 * go_to_scan and round_guide in order and throws for the first one not found. The image type is
 * imported from a separate common view package rather than this app's own view package.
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
import com.rentedex.comi.common.view.RoundedImageView;

public final class DialogQrScanGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeScanGuide;

  @NonNull
  public final TextView goToScan;

  /**
   * Stored as RoundedImageView, so the view under round_guide must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView roundGuide;

  private DialogQrScanGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeScanGuide, @NonNull TextView goToScan,
      @NonNull RoundedImageView roundGuide) {
    this.rootView = rootView;
    this.closeScanGuide = closeScanGuide;
    this.goToScan = goToScan;
    this.roundGuide = roundGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrScanGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // The binding is returned unattached; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrScanGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attach. The separate addView below dereferences
    // parent, so the flag needs a parent.
    View root = inflater.inflate(R.layout.dialog_qr_scan_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrScanGuideBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Example: if close_scan_guide and go_to_scan exist but round_guide does not, id is
    // R.id.round_guide at the break and the exception names it.
    missingId: {
      id = R.id.close_scan_guide;
      TextView closeScanGuide = ViewBindings.findChildViewById(rootView, id);
      if (closeScanGuide == null) {
        break missingId;
      }

      id = R.id.go_to_scan;
      TextView goToScan = ViewBindings.findChildViewById(rootView, id);
      if (goToScan == null) {
        break missingId;
      }

      id = R.id.round_guide;
      RoundedImageView roundGuide = ViewBindings.findChildViewById(rootView, id);
      if (roundGuide == null) {
        break missingId;
      }

      // The root cast comes only after all three children are found.
      return new DialogQrScanGuideBinding((LinearLayout) rootView, closeScanGuide, goToScan,
          roundGuide);
    }
    // Maps the failing id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
