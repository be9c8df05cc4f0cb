/*
 * Holds every view of the gallery layout that has an id, found once so the activity reads them as
 * fields. inflate always inflates without attaching, adds the root to parent itself when asked,
 * and hands it to bind. bind looks the views up in field order and stops at the first one missing,
 * throwing a NullPointerException that carries that view's resource name.
 */
package com.rentedex.touchgallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.touchgallery.R;

/** Binds R.layout.activity_touch_gallery: the pager, its page index, the tool row (original, more, history, edit, download) and the editor container. */
public final class ActivityTouchGalleryBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView edit;

  /**
   * Container that TouchGalleryActivity adds the image editor fragment into.
   */
  @NonNull
  public final FrameLayout editImage;

  @NonNull
  public final TextView history;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView origin;

  /**
   * Row of buttons hidden while the editor is shown.
   */
  @NonNull
  public final LinearLayout tools;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityTouchGalleryBinding(@NonNull FrameLayout rootView, @NonNull TextView download, @NonNull TextView edit, @NonNull FrameLayout editImage, @NonNull TextView history, @NonNull TextView index, @NonNull TextView more, @NonNull TextView origin, @NonNull LinearLayout tools, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.download = download;
    this.edit = edit;
    this.editImage = editImage;
    this.history = history;
    this.index = index;
    this.more = more;
    this.origin = origin;
    this.tools = tools;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTouchGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTouchGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached even when attachToParent is true; parent must then be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_touch_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTouchGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of the block leaves the id of the view that was
    // not found.
    missingId: {
      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_image;
      FrameLayout editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.tools;
      LinearLayout tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      // The pager is checked last; any missing view before it ends the search early.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root fails if the layout's root is not a FrameLayout.
      return new ActivityTouchGalleryBinding((FrameLayout) rootView, download, edit, editImage, history, index, more, origin, tools, viewPager);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
