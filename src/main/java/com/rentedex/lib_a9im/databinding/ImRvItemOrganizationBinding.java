/*
 * Binds an organization list item rooted at a LinearLayout with nine children. These include a
 * nested RecyclerView for members, a SwipeMenuLayout, a SureClickTextView and two ImageViews. The
 * inflate overloads build and optionally attach the tree, then call bind. bind looks up each child
 * by ID in a fixed sequence and returns the holder only when all nine are present. Otherwise it
 * throws naming the first missing ID.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.view.SwipeMenuLayout;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.other.SureClickTextView;

public final class ImRvItemOrganizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final TextView clickTv;

  /**
   * Here ivHead is a plain ImageView, unlike the Avatar used for the same field name in the member
   * item holders.
   */
  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivRole;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final SureClickTextView remove;

  /**
   * rvMember is a RecyclerView nested inside this item view.
   */
  @NonNull
  public final RecyclerView rvMember;

  @NonNull
  public final SwipeMenuLayout sm;

  @NonNull
  public final TextView tvName;

  private ImRvItemOrganizationBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull TextView clickTv, @NonNull ImageView ivHead, @NonNull ImageView ivRole,
      @NonNull LinearLayout llItem, @NonNull SureClickTextView remove,
      @NonNull RecyclerView rvMember, @NonNull SwipeMenuLayout sm, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cb = cb;
    this.clickTv = clickTv;
    this.ivHead = ivHead;
    this.ivRole = ivRole;
    this.llItem = llItem;
    this.remove = remove;
    this.rvMember = rvMember;
    this.sm = sm;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImRvItemOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImRvItemOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params because attachToRoot is false. The explicit
    // addView attaches the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.im_rv_item_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImRvItemOrganizationBinding bind(@NonNull View rootView) {
    int id;
    // The order is cb, click_tv, iv_head, iv_role, ll_item, remove, rv_member, sm, tv_name, and id
    // is set before each lookup. For example, if the first six are found but rv_member is missing,
    // id holds R.id.rv_member. sm and tv_name are never searched, and the error names rv_member.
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
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_role;
      ImageView ivRole = ViewBindings.findChildViewById(rootView, id);
      if (ivRole == null) {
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

      id = R.id.rv_member;
      RecyclerView rvMember = ViewBindings.findChildViewById(rootView, id);
      if (rvMember == null) {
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

      // All nine children are non-null here. The cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ImRvItemOrganizationBinding((LinearLayout) rootView, cb, clickTv, ivHead, ivRole,
          llItem, remove, rvMember, sm, tvName);
    }
    // getResourceName turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
