/*
 * Binds the four required child views of the barcode activity's layout by id. bind looks them up
 * in a fixed order inside a labelled block. The first lookup that returns null breaks out while id
 * still holds that view's id, and the code after the block turns it into a NullPointerException
 * naming the resource. The block returns a binding only when all four are found.
 */
package com.rentedex.lib_a9basebiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9basebiz.R;

/**
 * Binding for the activity_barcode layout: the camera preview holder, the hidden web view of a
 * scan page, the back button and the album entry.
 */
public final class ActivityBarcodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final WebView scanWebview;

  @NonNull
  public final FrameLayout scanview;

  @NonNull
  public final TextView tvAlbum;

  private ActivityBarcodeBinding(@NonNull View rootView, @NonNull ImageView ivBack,
      @NonNull WebView scanWebview, @NonNull FrameLayout scanview, @NonNull TextView tvAlbum) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.scanWebview = scanWebview;
    this.scanview = scanview;
    this.tvAlbum = tvAlbum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root itself when asked, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.scan_webview;
      WebView scanWebview = ViewBindings.findChildViewById(rootView, id);
      if (scanWebview == null) {
        break missingId;
      }
      id = R.id.scanview;
      // For example, if iv_back and scan_webview are found but scanview is not, the exception
      // names scanview and tv_album is never looked up.
      FrameLayout scanview = ViewBindings.findChildViewById(rootView, id);
      if (scanview == null) {
        break missingId;
      }
      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }
      return new ActivityBarcodeBinding(rootView, ivBack, scanWebview, scanview, tvAlbum);
    }
    // getResourceName gives the full "package:type/entry" name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
