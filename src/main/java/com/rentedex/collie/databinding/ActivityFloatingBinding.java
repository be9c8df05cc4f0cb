/*
 * Binds the activity_floating layout, whose ConstraintLayout root holds layouts, image views and a
 * RecyclerView. inflate produces the view tree and passes its root to bind. bind checks eight
 * child ids in order and throws NullPointerException naming the first missing one. layouMain is
 * the root itself, so it and getRoot refer to the same view.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

/**
 * Instances come only from inflate or bind, since the constructor is private and every field is
 * final.
 */
public final class ActivityFloatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout clickArea;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView floatingAgent;

  @NonNull
  public final ImageView floatingTextTv;

  @NonNull
  public final ConstraintLayout layouMain;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout topLayout;

  private ActivityFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout clickArea,
      @NonNull ImageView closeButton, @NonNull ImageView floatingAgent,
      @NonNull ImageView floatingTextTv, @NonNull ConstraintLayout layouMain,
      @NonNull LinearLayout llList, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.clickArea = clickArea;
    this.closeButton = closeButton;
    this.floatingAgent = floatingAgent;
    this.floatingTextTv = floatingTextTv;
    this.layouMain = layouMain;
    this.llList = llList;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container supplies layout parameters and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by hand on the next line when requested. The
    // returned root is therefore the layout's own root, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search and left untouched by a break, so the failing id reaches the
    // message below. For example, a layout without R.id.recyclerView passes six lookups (five
    // before the cast for layouMain, one after) and breaks with id equal to R.id.recyclerView.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.clickArea;
      LinearLayout clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.floating_agent;
      ImageView floatingAgent = ViewBindings.findChildViewById(rootView, id);
      if (floatingAgent == null) {
        break missingId;
      }

      id = R.id.floating_text_tv;
      ImageView floatingTextTv = ViewBindings.findChildViewById(rootView, id);
      if (floatingTextTv == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, before ll_list, recyclerView and topLayout are searched.
      ConstraintLayout layouMain = (ConstraintLayout) rootView;

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new ActivityFloatingBinding((ConstraintLayout) rootView, bottomLayout, clickArea,
          closeButton, floatingAgent, floatingTextTv, layouMain, llList, recyclerView, topLayout);
    }
    // getResourceName gives the package:type/entry form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
