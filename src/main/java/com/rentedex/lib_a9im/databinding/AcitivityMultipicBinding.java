/*
 * Holds typed references to the views of the acitivity_multipic layout, whose root is a
 * TitledLinearLayout. Both inflate overloads build the layout and pass its root to bind. Bind
 * looks up six required children by id in a fixed order and creates the holder only after every
 * one is found. If any lookup returns null, bind throws a NullPointerException naming that id, so
 * no holder is ever built with a missing view.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class AcitivityMultipicBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot with its concrete TitledLinearLayout type.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ImageView collect;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView download;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView send;

  private AcitivityMultipicBinding(@NonNull TitledLinearLayout rootView,
      @NonNull ImageView collect, @NonNull ImageView delete, @NonNull ImageView download,
      @NonNull LinearLayout options, @NonNull RecyclerView recycler, @NonNull ImageView send) {
    this.rootView = rootView;
    this.collect = collect;
    this.delete = delete;
    this.download = download;
    this.options = options;
    this.recycler = recycler;
    this.send = send;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcitivityMultipicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcitivityMultipicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached by hand afterwards, so bind receives the
    // layout's own root and not the parent; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.acitivity_multipic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcitivityMultipicBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the error path
    // below.
    missingId: {
      id = R.id.collect;
      ImageView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // The cast assumes the view passed in is this layout's TitledLinearLayout root; any other
      // view type throws ClassCastException here.
      return new AcitivityMultipicBinding((TitledLinearLayout) rootView, collect, delete, download,
          options, recycler, send);
    }
    // Turns the numeric id into its resource name for the message; e.g. if only the send view is
    // missing, the message names R.id.send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
