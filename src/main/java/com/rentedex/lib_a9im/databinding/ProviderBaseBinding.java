/*
 * Wraps the provider_base layout, whose LinearLayout root holds seventeen required child views.
 * These include card_root, content_container, several FrameLayouts and ImageViews, a
 * ProgressImageView cpv from the io.rong.imkit package, reply and read-state TextViews, and a
 * plain View vBottom. inflate inflates without attaching, optionally adds the root to the parent,
 * then calls bind. bind resolves the ids one by one in a fixed order and constructs the holder
 * only after every lookup succeeds. The first id that cannot be found is reported by resource name
 * in a NullPointerException.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

import io.rong.imkit.widget.ProgressImageView;

public final class ProviderBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id card_root, distinct from rootView, which is what getRoot returns.
   */
  @NonNull
  public final LinearLayout cardRoot;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * The view with id cpv must be a ProgressImageView, or a subclass of it, for bind to succeed.
   */
  @NonNull
  public final ProgressImageView cpv;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llReply;

  @NonNull
  public final TextView readStateTv;

  @NonNull
  public final TextView replyDivider;

  @NonNull
  public final TextView ttvReply;

  /**
   * Typed as a plain View, so any widget with id vBottom satisfies bind.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final TextView viewMore;

  private ProviderBaseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardRoot,
      @NonNull FrameLayout contentContainer, @NonNull ProgressImageView cpv, @NonNull FrameLayout fl,
      @NonNull FrameLayout flImage, @NonNull FrameLayout flProgress, @NonNull ImageView image,
      @NonNull ImageView ivError, @NonNull ImageView ivPause, @NonNull ImageView ivPlay,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llReply,
      @NonNull TextView readStateTv, @NonNull TextView replyDivider, @NonNull TextView ttvReply,
      @NonNull View vBottom, @NonNull TextView viewMore) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.contentContainer = contentContainer;
    this.cpv = cpv;
    this.fl = fl;
    this.flImage = flImage;
    this.flProgress = flProgress;
    this.image = image;
    this.ivError = ivError;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.llProgress = llProgress;
    this.llReply = llReply;
    this.readStateTv = readStateTv;
    this.replyDivider = replyDivider;
    this.ttvReply = ttvReply;
    this.vBottom = vBottom;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so root layout attributes that need a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept off during inflation so that bind receives the inflated root itself. The
    // parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.provider_base, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderBaseBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Seventeen lookups run in this block. The first null leaves it immediately, so the error
    // names only that id, and later ids are never searched.
    missingId: {
      id = R.id.card_root;
      LinearLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cpv;
      // findChildViewById returns whatever view carries the id. If it is not a ProgressImageView,
      // this assignment throws ClassCastException rather than taking the missing-id path.
      ProgressImageView cpv = ViewBindings.findChildViewById(rootView, id);
      if (cpv == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.fl_image;
      FrameLayout flImage = ViewBindings.findChildViewById(rootView, id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.fl_progress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      // The ids mix naming styles: ivPlay, replyDivider and vBottom use camel case while the rest
      // use underscores. The layout must use exactly these spellings.
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_reply;
      LinearLayout llReply = ViewBindings.findChildViewById(rootView, id);
      if (llReply == null) {
        break missingId;
      }

      id = R.id.read_state_tv;
      TextView readStateTv = ViewBindings.findChildViewById(rootView, id);
      if (readStateTv == null) {
        break missingId;
      }

      id = R.id.replyDivider;
      TextView replyDivider = ViewBindings.findChildViewById(rootView, id);
      if (replyDivider == null) {
        break missingId;
      }

      id = R.id.ttv_reply;
      TextView ttvReply = ViewBindings.findChildViewById(rootView, id);
      if (ttvReply == null) {
        break missingId;
      }

      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.view_more;
      TextView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ProviderBaseBinding((LinearLayout) rootView, cardRoot, contentContainer, cpv, fl,
          flImage, flProgress, image, ivError, ivPause, ivPlay, llProgress, llReply, readStateTv,
          replyDivider, ttvReply, vBottom, viewMore);
    }
    // The name is looked up only after a failed lookup, turning the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
