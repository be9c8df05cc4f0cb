/*
 * Collects the views of the web page screen under its titled root for direct use by the page.
 * inflate builds the view tree unattached, adds it to a parent on request, and passes it to bind.
 * bind looks up six required children in field order and throws with the name of the first missing
 * id.
 */
package com.rentedex.a9common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9common.R;
import com.rentedex.lib_refreshrecycler.PullToRefreshView;
import com.rentedex.lib_titlebar.TitledLinearLayout;

/**
 * Binding for the fragment_web layout: the title bar root, the load progress, the pull-to-refresh
 * frame around the web view container, and the back/forward bar.
 */
public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llContorl;

  @NonNull
  public final PullToRefreshView swiper;

  @NonNull
  public final ProgressBar titleBarProgress;

  /**
   * The binding holds only a container for the web content; it creates no web view itself.
   */
  @NonNull
  public final RelativeLayout webviewContainer;

  private FragmentWebBinding(@NonNull TitledLinearLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull LinearLayout llContorl, @NonNull PullToRefreshView swiper,
      @NonNull ProgressBar titleBarProgress, @NonNull RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llContorl = llContorl;
    this.swiper = swiper;
    this.titleBarProgress = titleBarProgress;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its layout params apply while keeping the
    // returned root as the page. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so leaving this block by break tells the code after it which
    // view was absent. For example, a missing title_bar_progress stops the lookups before
    // webview_container and is the id reported.
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }
      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }
      id = R.id.ll_contorl;
      LinearLayout llContorl = ViewBindings.findChildViewById(rootView, id);
      if (llContorl == null) {
        break missingId;
      }
      id = R.id.swiper;
      PullToRefreshView swiper = ViewBindings.findChildViewById(rootView, id);
      if (swiper == null) {
        break missingId;
      }
      id = R.id.title_bar_progress;
      ProgressBar titleBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (titleBarProgress == null) {
        break missingId;
      }
      id = R.id.webview_container;
      RelativeLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }
      // Reached only when all six views were found; the root must be a TitledLinearLayout or this
      // cast throws ClassCastException.
      return new FragmentWebBinding((TitledLinearLayout) rootView, ivLeft, ivRight, llContorl,
          swiper, titleBarProgress, webviewContainer);
    }
    // The resource name gives the id's readable form, so the exception points straight at the view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
