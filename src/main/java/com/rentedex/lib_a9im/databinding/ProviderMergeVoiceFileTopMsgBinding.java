/*
 * Binds the provider_merge_voice_file_top_msg layout, a LinearLayout root with a name and a
 * content TextView, plus a RelativeLayout holding two ImageViews, to typed fields. Each inflate
 * overload builds the tree and defers to bind. bind resolves tvName, tvContent, rlImage, ivImage
 * and ivVideo in order and stops at the first missing one. It then throws a NullPointerException
 * naming it; otherwise it returns a binding whose fields are all non-null.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_merge_voice_file_top_msg. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderMergeVoiceFileTopMsgBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvContent;

  /**
   * A RelativeLayout container; its lookup fails with ClassCastException if the view with this id
   * is of another type.
   */
  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVideo;

  private ProviderMergeVoiceFileTopMsgBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvContent, @NonNull RelativeLayout rlImage, @NonNull ImageView ivImage, @NonNull ImageView ivVideo) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvContent = tvContent;
    this.rlImage = rlImage;
    this.ivImage = ivImage;
    this.ivVideo = ivVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderMergeVoiceFileTopMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderMergeVoiceFileTopMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout params only. The branch below attaches, and a null
    // parent there fails when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_merge_voice_file_top_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderMergeVoiceFileTopMsgBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so after a break it identifies which view was absent.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.rlImage;
      RelativeLayout rlImage = ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Checked last, so a missing ivVideo is reported only after the four earlier views were
      // found.
      id = R.id.ivVideo;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      return new ProviderMergeVoiceFileTopMsgBinding((LinearLayout) rootView, tvName, tvContent, rlImage, ivImage, ivVideo);
    }
    // Example: if rlImage is absent, id is R.id.rlImage, ivImage and ivVideo are never searched,
    // and the message ends with rlImage's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
