/*
 * Binds the fragment_group_message_image layout: a LinearLayout root holding four ImageViews, a
 * LinearLayout under options and an EmptyRecyclerView under rv. inflate inflates the layout and
 * passes the root to bind. bind looks up the six views in a fixed order, and either returns them
 * in final fields or throws a NullPointerException naming the first ID it could not find.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentGroupMessageImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collect;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView download;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final EmptyRecyclerView rv;

  @NonNull
  public final ImageView send;

  /**
   * Private; only bind calls it, after every lookup has returned non-null.
   */
  private FragmentGroupMessageImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView collect, @NonNull ImageView delete, @NonNull ImageView download,
      @NonNull LinearLayout options, @NonNull EmptyRecyclerView rv, @NonNull ImageView send) {
    this.rootView = rootView;
    this.collect = collect;
    this.delete = delete;
    this.download = download;
    this.options = options;
    this.rv = rv;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMessageImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMessageImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_group_message_image, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMessageImageBinding bind(@NonNull View rootView) {
    int id;
    // Only a break leaves this block without returning, so the code after it is purely the error
    // path.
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

      // Other layouts use the same ID name rv, but findChildViewById searches only under this
      // root, so the lookups do not clash.
      id = R.id.rv;
      EmptyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another class throws ClassCastException here.
      return new FragmentGroupMessageImageBinding((LinearLayout) rootView, collect, delete, download,
          options, rv, send);
    }
    // For example, if only send is absent, the five earlier lookups succeed, id is left at
    // R.id.send, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
