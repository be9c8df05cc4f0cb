/*
 * View binding for a grid item layout: a RelativeLayout root with a checkbox, an image, a check
 * container, a mask view, a video length text view and a video play image view. Both inflate
 * overloads delegate to bind, which resolves the six children in order and throws
 * NullPointerException with the resource name of the first one missing, so no field of a returned
 * binding is null.
 */
package com.rentedex.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.imageselector.R;

public final class LayoutItemBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llCheck;

  /**
   * Plain View type, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final TextView videoLength;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, which bind expects;
    // the parent, if any, only provides layout parameters.
    View root = inflater.inflate(R.layout.layout_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private LayoutItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox check,
      @NonNull ImageView image, @NonNull LinearLayout llCheck, @NonNull View mask,
      @NonNull TextView videoLength, @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.check = check;
    this.image = image;
    this.llCheck = llCheck;
    this.mask = mask;
    this.videoLength = videoLength;
    this.videoPlay = videoPlay;
  }

  @NonNull
  public static LayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block's breaks share one error path, and id always holds the last id tried,
    // which is the missing one.
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.video_length;
      TextView videoLength = ViewBindings.findChildViewById(rootView, id);
      if (videoLength == null) {
        break missingId;
      }

      // Example: if only video_play is absent, the five earlier lookups pass, id is
      // R.id.video_play, and the thrown message names it.
      id = R.id.video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new LayoutItemBinding((RelativeLayout) rootView, check, image, llCheck, mask,
          videoLength, videoPlay);
    }
    // getResourceName converts the numeric id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
