/*
 * Binds a member list item rooted at a FrameLayout with eight children. Besides a CheckBox, an
 * Avatar, a LinearLayout and three TextViews, it holds a SwipeMenuLayout and a SureClickTextView.
 * The inflate overloads create and optionally attach the tree, then hand the root to bind. bind
 * resolves all eight children by ID in a fixed order and fails on the first absent one. Callers
 * then use the public final fields directly.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.view.SwipeMenuLayout;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;
import com.rentedex.lib_view_style.view.other.SureClickTextView;

public final class ImRvItemMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final TextView clickTv;

  @NonNull
  public final Avatar ivHead;

  @NonNull
  public final LinearLayout llItem;

  /**
   * remove is typed as SureClickTextView rather than TextView, so its own members are reachable
   * without a cast.
   */
  @NonNull
  public final SureClickTextView remove;

  /**
   * sm is typed as the SwipeMenuLayout class, not a generic ViewGroup.
   */
  @NonNull
  public final SwipeMenuLayout sm;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  private ImRvItemMemberBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cb,
      @NonNull TextView clickTv, @NonNull Avatar ivHead, @NonNull LinearLayout llItem,
      @NonNull SureClickTextView remove, @NonNull SwipeMenuLayout sm, @NonNull TextView tvName,
      @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.cb = cb;
    this.clickTv = clickTv;
    this.ivHead = ivHead;
    this.llItem = llItem;
    this.remove = remove;
    this.sm = sm;
    this.tvName = tvName;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImRvItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImRvItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. addView attaches the root
    // when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.im_rv_item_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImRvItemMemberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cb, click_tv, iv_head, ll_item, remove, sm, tv_name, tv_role, with id updated
    // before each one. For example, if everything up to remove is found but sm is missing, id
    // holds R.id.sm. tv_name and tv_role are skipped, and the exception names sm.
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.click_tv;
      TextView clickTv = ViewBindings.findChildViewById(rootView, id);
      if (clickTv == null) {
        break missingId;
      }

      id = R.id.iv_head;
      Avatar ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.remove;
      SureClickTextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.sm;
      SwipeMenuLayout sm = ViewBindings.findChildViewById(rootView, id);
      if (sm == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      // Every child is non-null by this point. The cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new ImRvItemMemberBinding((FrameLayout) rootView, cb, clickTv, ivHead, llItem, remove,
          sm, tvName, tvRole);
    }
    // getResourceName maps the failing ID to its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
