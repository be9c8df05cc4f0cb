/*
 * Holds the views of a selectable member row: a check box, an Avatar, a divider view, an inner
 * LinearLayout and the name and role texts. Inflating passes the new tree straight to bind. bind
 * resolves the six children in a fixed order and throws on the first absent one. Callers then
 * toggle or read the check box and fill the texts through the final fields, with getRoot as the
 * item view.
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

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;

public final class ImRvSelectItemMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final Avatar ivHead;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  private ImRvSelectItemMemberBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cb,
      @NonNull Avatar ivHead, @NonNull View line, @NonNull LinearLayout llItem,
      @NonNull TextView tvName, @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.cb = cb;
    this.ivHead = ivHead;
    this.line = line;
    this.llItem = llItem;
    this.tvName = tvName;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImRvSelectItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build params from, so the
    // row may not size as declared until a parent assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImRvSelectItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_rv_select_item_member, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation with attach set to false, so the returned binding's
      // root is always the inflated row itself, not the parent; a null parent with attachToParent
      // true fails at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImRvSelectItemMemberBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // Lookups run cb, iv_head, line, ll_item, tv_name, tv_role; if both line and tv_role are
    // absent, the error names line because it is checked first.
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.iv_head;
      Avatar ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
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

      // Unlike the children, the root is not searched for; it is cast directly, so a layout whose
      // root is not a FrameLayout fails here with ClassCastException rather than the missing-view
      // error.
      return new ImRvSelectItemMemberBinding((FrameLayout) rootView, cb, ivHead, line, llItem,
          tvName, tvRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
