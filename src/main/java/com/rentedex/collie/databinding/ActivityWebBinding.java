/*
 * Binds the activity_web layout. It exposes the root twice, once as the private rootView behind
 * getRoot and once as the public purityLayoutMain, plus a title bar and a web view found by id.
 * inflate builds the tree, and bind checks both ids before building the binding.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.WebTitleBar;
import com.rentedex.comi.jsbridge.SystemWebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind takes it from the cast root, not from a lookup.
   */
  @NonNull
  public final RelativeLayout purityLayoutMain;

  @NonNull
  public final WebTitleBar titleBar;

  @NonNull
  public final SystemWebView webWebview;

  private ActivityWebBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout purityLayoutMain, @NonNull WebTitleBar titleBar,
      @NonNull SystemWebView webWebview) {
    this.rootView = rootView;
    this.purityLayoutMain = purityLayoutMain;
    this.titleBar = titleBar;
    this.webWebview = webWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root before any lookup, so a root that is not a RelativeLayout throws
   * ClassCastException at once, even when both ids are present.
   */
  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    RelativeLayout purityLayoutMain = (RelativeLayout) rootView;

    int id;
    // A missing titleBar is reported before web_webview is looked up at all.
    missingId: {
      id = R.id.titleBar;
      WebTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_webview;
      SystemWebView webWebview = ViewBindings.findChildViewById(rootView, id);
      if (webWebview == null) {
        break missingId;
      }

      return new ActivityWebBinding((RelativeLayout) rootView, purityLayoutMain, titleBar,
          webWebview);
    }
    // Builds the message from the resource name of whichever of the two ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
