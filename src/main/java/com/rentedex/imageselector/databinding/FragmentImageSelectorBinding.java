/*
 * View binding for the image selector layout: a TitledLinearLayout root with a top frame, a bottom
 * tool row, a checkbox, two recyclers and three text views. inflate, with or without a parent,
 * produces the view and passes it to bind. bind resolves the eight children in declaration order
 * and stops at the first one absent, throwing NullPointerException with its resource name. A
 * returned binding therefore never holds a null field.
 */
package com.rentedex.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.imageselector.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentImageSelectorBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it typed as TitledLinearLayout.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final LinearLayout llToolsBottom;

  @NonNull
  public final CheckBox origin;

  @NonNull
  public final TextView preview;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView rvTop;

  @NonNull
  public final TextView send;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes produce no layout params, and the view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_selector, parent, false);
    if (attachToParent) {
      // Attaching here instead of in the inflater keeps the layout root, not the parent, as what
      // reaches bind; a null parent with true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  private FragmentImageSelectorBinding(@NonNull TitledLinearLayout rootView,
      @NonNull FrameLayout flTop, @NonNull LinearLayout llToolsBottom, @NonNull CheckBox origin,
      @NonNull TextView preview, @NonNull RecyclerView recycler, @NonNull RecyclerView rvTop,
      @NonNull TextView send, @NonNull TextView tvOrigin) {
    this.rootView = rootView;
    this.flTop = flTop;
    this.llToolsBottom = llToolsBottom;
    this.origin = origin;
    this.preview = preview;
    this.recycler = recycler;
    this.rvTop = rvTop;
    this.send = send;
    this.tvOrigin = tvOrigin;
  }

  @NonNull
  public static FragmentImageSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The order only decides which missing id gets reported: if flTop and send are both absent,
    // flTop is named because the block exits there.
    missingId: {
      id = R.id.flTop;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.ll_tools_bottom;
      LinearLayout llToolsBottom = ViewBindings.findChildViewById(rootView, id);
      if (llToolsBottom == null) {
        break missingId;
      }

      id = R.id.origin;
      CheckBox origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      // Example: if R.id.preview is absent, id keeps that value, the lookups for recycler, rvTop,
      // send and tvOrigin are skipped, and the message names preview.
      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rvTop;
      RecyclerView rvTop = ViewBindings.findChildViewById(rootView, id);
      if (rvTop == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.tvOrigin;
      TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a TitledLinearLayout.
      return new FragmentImageSelectorBinding((TitledLinearLayout) rootView, flTop, llToolsBottom,
          origin, preview, recycler, rvTop, send, tvOrigin);
    }
    // Reached only through a break, so id is the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
