/*
 * Binds a source-file row: a file icon, a name text, a content snapshot text, a download
 * ProgressBar, and an operate image and operate text. inflate builds the RelativeLayout row and
 * calls bind, which looks up the six children in a fixed order and either returns the holder or
 * throws naming the first id it cannot find. Callers then drive the progress bar and operate views
 * through the final fields, using getRoot as the item view.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Fields are public and final, set once in the private constructor, so a holder always points at
 * the same views for its lifetime.
 */
public final class ItemBindedSourceFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentSnapshot;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivOperate;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView operate;

  private ItemBindedSourceFileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contentSnapshot, @NonNull ProgressBar downloadProgress,
      @NonNull ImageView icon, @NonNull ImageView ivOperate, @NonNull TextView name,
      @NonNull TextView operate) {
    this.rootView = rootView;
    this.contentSnapshot = contentSnapshot;
    this.downloadProgress = downloadProgress;
    this.icon = icon;
    this.ivOperate = ivOperate;
    this.name = name;
    this.operate = operate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindedSourceFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits a parent, so the row's layout_ attributes get no parent to build params from during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindedSourceFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the optional addView afterwards keeps the returned root as the row
    // itself, and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_binded_source_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindedSourceFileBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // Checked in order content_snapshot, download_progress, icon, iv_operate, name, operate; a
    // layout missing both icon and name reports icon, because the block exits at the first null
    // and id still holds R.id.icon.
    missingId: {
      id = R.id.content_snapshot;
      TextView contentSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (contentSnapshot == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_operate;
      ImageView ivOperate = ViewBindings.findChildViewById(rootView, id);
      if (ivOperate == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.operate;
      TextView operate = ViewBindings.findChildViewById(rootView, id);
      if (operate == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another type throws ClassCastException here, after all
      // six children were found.
      return new ItemBindedSourceFileBinding((RelativeLayout) rootView, contentSnapshot,
          downloadProgress, icon, ivOperate, name, operate);
    }
    // getResourceName turns the stored int into its full resource name, so the message shows the
    // id's name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
