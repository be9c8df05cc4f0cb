/*
 * Binds the views of the meeting_menu_popup layout, a FrameLayout root with nine required
 * children: six TextViews and three LinearLayouts. inflate builds the tree, and bind resolves each
 * child by id in declaration order before the private constructor stores them. Callers then read
 * the public final fields directly; none of them changes after binding.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

/**
 * Every field below is non-null once a binding exists, because bind refuses to construct one while
 * any lookup fails.
 */
public final class MeetingMenuPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView collectIcon;

  @NonNull
  public final TextView collectTv;

  @NonNull
  public final TextView deleteIcon;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final LinearLayout item1;

  @NonNull
  public final LinearLayout item2;

  @NonNull
  public final LinearLayout item3;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  private MeetingMenuPopupBinding(@NonNull FrameLayout rootView, @NonNull TextView collectIcon,
      @NonNull TextView collectTv, @NonNull TextView deleteIcon, @NonNull TextView deleteText,
      @NonNull LinearLayout item1, @NonNull LinearLayout item2, @NonNull LinearLayout item3,
      @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.collectIcon = collectIcon;
    this.collectTv = collectTv;
    this.deleteIcon = deleteIcon;
    this.deleteText = deleteText;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingMenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingMenuPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached even when a parent is given; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.meeting_menu_popup, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingMenuPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the break report the right view. For example,
      // if item2 is absent, id still holds R.id.item2 when control leaves the block, even though
      // collectIcon through item1 were found.
      id = R.id.collect_icon;
      TextView collectIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.collect_tv;
      TextView collectTv = ViewBindings.findChildViewById(rootView, id);
      if (collectTv == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      TextView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.item1;
      LinearLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      LinearLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      LinearLayout item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws a ClassCastException if the
      // root is not a FrameLayout.
      return new MeetingMenuPopupBinding((FrameLayout) rootView, collectIcon, collectTv,
          deleteIcon, deleteText, item1, item2, item3, tvCancel, tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name. The message therefore
    // ends in a name such as one ending with id/tv_title rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
