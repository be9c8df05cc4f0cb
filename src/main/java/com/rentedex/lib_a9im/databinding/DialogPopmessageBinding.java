/*
 * View-binding holder for the dialog_popmessage layout, rooted at a LinearLayout. It holds three
 * images, four text views and a divider view. inflate creates the view tree and always returns
 * through bind. bind looks up the eight required children by id in a fixed order and constructs
 * the holder only after each lookup returns non-null. If any is absent, bind throws a
 * NullPointerException naming the first missing id's resource name, so the layout's ids and this
 * class must stay in step.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class DialogPopmessageBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPopmessageBg;

  @NonNull
  public final ImageView imgPopmessageContent;

  @NonNull
  public final ImageView imgPopmessageTitle;

  @NonNull
  public final TextView tvPopmessageCancel;

  @NonNull
  public final TextView tvPopmessageContent;

  @NonNull
  public final TextView tvPopmessageTitle;

  @NonNull
  public final TextView tvPopmessageView;

  @NonNull
  public final View viewPopmessageDiv;

  /**
   * Private, so every instance comes from bind with all eight views already verified non-null.
   */
  private DialogPopmessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPopmessageBg,
      @NonNull ImageView imgPopmessageContent, @NonNull ImageView imgPopmessageTitle,
      @NonNull TextView tvPopmessageCancel, @NonNull TextView tvPopmessageContent,
      @NonNull TextView tvPopmessageTitle, @NonNull TextView tvPopmessageView,
      @NonNull View viewPopmessageDiv) {
    this.rootView = rootView;
    this.imgPopmessageBg = imgPopmessageBg;
    this.imgPopmessageContent = imgPopmessageContent;
    this.imgPopmessageTitle = imgPopmessageTitle;
    this.tvPopmessageCancel = tvPopmessageCancel;
    this.tvPopmessageContent = tvPopmessageContent;
    this.tvPopmessageTitle = tvPopmessageTitle;
    this.tvPopmessageView = tvPopmessageView;
    this.viewPopmessageDiv = viewPopmessageDiv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPopmessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPopmessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so parent serves only to build layout params; attaching is
    // decided by the next step.
    View root = inflater.inflate(R.layout.dialog_popmessage, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since the root is added to it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPopmessageBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the throw after the block reports the exact view that failed.
    int id;
    // Each null result breaks out of this labeled block, skipping the return. For example, if only
    // tv_popmessage_view is absent, the first six lookups succeed and the seventh exits with id
    // set to it.
    missingId: {
      id = R.id.img_popmessage_bg;
      // Searches only the root's descendants, so an id placed on the root itself is not found.
      ImageView imgPopmessageBg = ViewBindings.findChildViewById(rootView, id);
      if (imgPopmessageBg == null) {
        break missingId;
      }

      id = R.id.img_popmessage_content;
      ImageView imgPopmessageContent = ViewBindings.findChildViewById(rootView, id);
      if (imgPopmessageContent == null) {
        break missingId;
      }

      id = R.id.img_popmessage_title;
      ImageView imgPopmessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgPopmessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_popmessage_cancel;
      TextView tvPopmessageCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPopmessageCancel == null) {
        break missingId;
      }

      id = R.id.tv_popmessage_content;
      TextView tvPopmessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPopmessageContent == null) {
        break missingId;
      }

      id = R.id.tv_popmessage_title;
      TextView tvPopmessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopmessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_popmessage_view;
      TextView tvPopmessageView = ViewBindings.findChildViewById(rootView, id);
      if (tvPopmessageView == null) {
        break missingId;
      }

      id = R.id.view_popmessage_div;
      // Typed as plain View, so any view class carrying view_popmessage_div passes the check.
      View viewPopmessageDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewPopmessageDiv == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; another type throws
      // ClassCastException here.
      return new DialogPopmessageBinding((LinearLayout) rootView, imgPopmessageBg,
          imgPopmessageContent, imgPopmessageTitle, tvPopmessageCancel, tvPopmessageContent,
          tvPopmessageTitle, tvPopmessageView, viewPopmessageDiv);
    }
    // Converts the failing numeric id to its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
