/*
 * Binds an at-member selection list item rooted at a LinearLayout with seven children: a CheckBox,
 * an Avatar, a plain View, a LinearLayout and three TextViews. The inflate overloads build the
 * view tree, optionally attach it, and pass the root to bind. bind resolves every child by ID in
 * sequence and returns the holder only when all seven exist. Otherwise it throws with the resource
 * name of the first one missing.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;

public final class ImRvItemAtMemberSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final Avatar ivHead;

  /**
   * line is held as a plain View; code needing a more specific type must cast it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvItemWord;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  private ImRvItemAtMemberSelectBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull Avatar ivHead, @NonNull View line, @NonNull LinearLayout llItem,
      @NonNull TextView tvItemWord, @NonNull TextView tvName, @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.cb = cb;
    this.ivHead = ivHead;
    this.line = line;
    this.llItem = llItem;
    this.tvItemWord = tvItemWord;
    this.tvName = tvName;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImRvItemAtMemberSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImRvItemAtMemberSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent contributes only layout params. Attachment happens
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.im_rv_item_at_member_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImRvItemAtMemberSelectBinding bind(@NonNull View rootView) {
    int id;
    // The order is cb, iv_head, line, ll_item, tv_item_word, tv_name, tv_role, and id is updated
    // before each lookup. For example, if the first four are found and tv_item_word is missing, id
    // holds R.id.tv_item_word. tv_name and tv_role are never searched, and the error reports
    // tv_item_word.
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

      id = R.id.tv_item_word;
      TextView tvItemWord = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWord == null) {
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

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown.
      return new ImRvItemAtMemberSelectBinding((LinearLayout) rootView, cb, ivHead, line, llItem,
          tvItemWord, tvName, tvRole);
    }
    // getResourceName converts the failing ID into a readable resource name, which is concatenated
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
