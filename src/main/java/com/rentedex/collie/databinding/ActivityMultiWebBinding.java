/*
 * Gives typed access to the views of the activity_multi_web layout, whose root is a
 * RelativeLayout. inflate builds the tree and passes its root to bind. bind resolves seven
 * required child views by ID in a fixed order and either returns a complete binding or throws
 * naming the first absent ID. The root is held twice, as the private rootView behind getRoot and
 * as the public multiWebRoot field.
 */
package com.rentedex.collie.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.rentedex.collie.R;

public final class ActivityMultiWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView multiContainerTitle;

  @NonNull
  public final LinearLayout multiWebActivityRoot;

  @NonNull
  public final TextView multiWebBack;

  @NonNull
  public final ViewPager2 multiWebPager;

  /**
   * Same object as the root returned by getRoot; it is not looked up as a child.
   */
  @NonNull
  public final RelativeLayout multiWebRoot;

  @NonNull
  public final ImageView multiWebTopImg;

  @NonNull
  public final TextView switchAutoPlayTv;

  @NonNull
  public final TextView switchContainerTv;

  private ActivityMultiWebBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView multiContainerTitle, @NonNull LinearLayout multiWebActivityRoot,
      @NonNull TextView multiWebBack, @NonNull ViewPager2 multiWebPager,
      @NonNull RelativeLayout multiWebRoot, @NonNull ImageView multiWebTopImg,
      @NonNull TextView switchAutoPlayTv, @NonNull TextView switchContainerTv) {
    this.rootView = rootView;
    this.multiContainerTitle = multiContainerTitle;
    this.multiWebActivityRoot = multiWebActivityRoot;
    this.multiWebBack = multiWebBack;
    this.multiWebPager = multiWebPager;
    this.multiWebRoot = multiWebRoot;
    this.multiWebTopImg = multiWebTopImg;
    this.switchAutoPlayTv = switchAutoPlayTv;
    this.switchContainerTv = switchContainerTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiWebBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes stay unapplied until the view is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root pointing at the inflated layout rather than the parent, which is what bind
    // needs; attaching, when asked for, is done below.
    View root = inflater.inflate(R.layout.activity_multi_web, parent, false);
    // A true flag with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiWebBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out of this block to the throw, with id left at the ID that was not
    // found.
    missingId: {
      id = R.id.multi_container_title;
      TextView multiContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiContainerTitle == null) {
        break missingId;
      }

      id = R.id.multi_web_activity_root;
      LinearLayout multiWebActivityRoot = ViewBindings.findChildViewById(rootView, id);
      if (multiWebActivityRoot == null) {
        break missingId;
      }

      id = R.id.multi_web_back;
      TextView multiWebBack = ViewBindings.findChildViewById(rootView, id);
      if (multiWebBack == null) {
        break missingId;
      }

      id = R.id.multi_web_pager;
      ViewPager2 multiWebPager = ViewBindings.findChildViewById(rootView, id);
      if (multiWebPager == null) {
        break missingId;
      }

      // multiWebRoot is the root itself, so it is taken by cast and never fails the ID check. A
      // root of another type throws ClassCastException here, before the later lookups run.
      RelativeLayout multiWebRoot = (RelativeLayout) rootView;

      id = R.id.multi_web_top_img;
      ImageView multiWebTopImg = ViewBindings.findChildViewById(rootView, id);
      if (multiWebTopImg == null) {
        break missingId;
      }

      id = R.id.switch_auto_play_tv;
      TextView switchAutoPlayTv = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoPlayTv == null) {
        break missingId;
      }

      id = R.id.switch_container_tv;
      TextView switchContainerTv = ViewBindings.findChildViewById(rootView, id);
      if (switchContainerTv == null) {
        break missingId;
      }

      // The root is cast once more for rootView, so rootView and multiWebRoot end up as the same
      // object.
      return new ActivityMultiWebBinding((RelativeLayout) rootView, multiContainerTitle,
          multiWebActivityRoot, multiWebBack, multiWebPager, multiWebRoot, multiWebTopImg,
          switchAutoPlayTv, switchContainerTv);
    }
    // Example: with every view present except switch_auto_play_tv, id was last set to
    // R.id.switch_auto_play_tv, so that resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
