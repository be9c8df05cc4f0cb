/*
 * Binds a forward-member list item rooted at a FrameLayout with six children: a CheckBox, an
 * Avatar, a plain View, a LinearLayout and two TextViews. The inflate overloads create the tree,
 * optionally attach it, and hand the root to bind. bind finds each child by ID in a fixed order
 * and stops at the first one that is absent. The public final fields let callers use the views
 * directly after this single lookup pass.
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

public final class ImForwardItemMenberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final Avatar ivHead;

  /**
   * line is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  private ImForwardItemMenberBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cb,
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
  public static ImForwardItemMenberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImForwardItemMenberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params because attachToRoot is false. The addView below
    // attaches the root when asked and then requires a non-null parent.
    View root = inflater.inflate(R.layout.im_forward_item_menber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImForwardItemMenberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cb, iv_head, line, ll_item, tv_name, tv_role, and id is reassigned
    // before each one. For example, if cb and iv_head are found but line is not, the break leaves
    // id equal to R.id.line. The last three lookups are then skipped and the exception names
    // line's resource.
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

      // All six children are non-null here. The cast throws ClassCastException if the root is not
      // a FrameLayout.
      return new ImForwardItemMenberBinding((FrameLayout) rootView, cb, ivHead, line, llItem,
          tvName, tvRole);
    }
    // getResourceName turns the failing integer ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
