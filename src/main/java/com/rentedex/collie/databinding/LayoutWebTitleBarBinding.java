/*
 * Binds the layout_web_title_bar layout, whose views are inflated straight into a caller-supplied
 * parent rather than under a root of their own. inflate therefore requires a parent, adds the
 * inflated views to it, and binds the parent itself, so getRoot returns that parent. bind finds
 * four required children: a TextView back button, a spacer View, a RelativeLayout and a title
 * TextView.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class LayoutWebTitleBarBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container bind receives; no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final View rightSpace;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  private LayoutWebTitleBarBinding(@NonNull View rootView, @NonNull TextView btnBack,
      @NonNull View rightSpace, @NonNull RelativeLayout titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rightSpace = rightSpace;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, so a null parent fails with a NullPointerException carrying the message
    // "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent itself, so there is no
    // separate addView step.
    inflater.inflate(R.layout.layout_web_title_bar, parent);
    // bind receives the parent, so its lookups search everything in that parent, including views
    // it held before this inflation.
    return bind(parent);
  }

  @NonNull
  public static LayoutWebTitleBarBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first missing id.
    int id;
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rightSpace;
      View rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is stored as given, without the LinearLayout cast the other bindings make.
      return new LayoutWebTitleBarBinding(rootView, btnBack, rightSpace, titleBar, titleText);
    }
    // For example, if btnBack and rightSpace are found but titleBar is not, id is R.id.titleBar
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
