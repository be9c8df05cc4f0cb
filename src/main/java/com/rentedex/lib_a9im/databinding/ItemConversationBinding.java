/*
 * Holds typed references to every view of a swipeable conversation row built from
 * item_conversation, whose root is a SwipeMenuLayout. inflate inflates the layout and hands the
 * root to bind. bind finds each required child by id in a fixed order and builds the binding only
 * when all seventeen are present. The first missing id ends the search and is named in a
 * NullPointerException, so a layout that drops or renames one of these views fails when it is
 * bound.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.view.SwipeMenuLayout;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;
import com.rentedex.lib_view_style.view.other.SureClickTextView;

public final class ItemConversationBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView clickTv;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SureClickTextView dealLater;

  @NonNull
  public final SureClickTextView delete;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final View mark;

  @NonNull
  public final SureClickTextView moveOut;

  @NonNull
  public final ImageView msgIvDontRemind;

  @NonNull
  public final Avatar msgIvHead;

  @NonNull
  public final TextView msgTvContent;

  @NonNull
  public final TextView msgTvName;

  @NonNull
  public final TextView msgTvTime;

  @NonNull
  public final TextView msgTvUnreadcount;

  @NonNull
  public final TextView mstTvMention;

  @NonNull
  public final SureClickTextView setTop;

  @NonNull
  public final View viewEmpty;

  /**
   * Private: instances come only from bind, which passes views already checked to be non-null.
   */
  private ItemConversationBinding(@NonNull SwipeMenuLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView clickTv, @NonNull ConstraintLayout container,
      @NonNull SureClickTextView dealLater, @NonNull SureClickTextView delete,
      @NonNull ImageView ivError, @NonNull View mark, @NonNull SureClickTextView moveOut,
      @NonNull ImageView msgIvDontRemind, @NonNull Avatar msgIvHead, @NonNull TextView msgTvContent,
      @NonNull TextView msgTvName, @NonNull TextView msgTvTime, @NonNull TextView msgTvUnreadcount,
      @NonNull TextView mstTvMention, @NonNull SureClickTextView setTop,
      @NonNull View viewEmpty) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clickTv = clickTv;
    this.container = container;
    this.dealLater = dealLater;
    this.delete = delete;
    this.ivError = ivError;
    this.mark = mark;
    this.moveOut = moveOut;
    this.msgIvDontRemind = msgIvDontRemind;
    this.msgIvHead = msgIvHead;
    this.msgTvContent = msgTvContent;
    this.msgTvName = msgTvName;
    this.msgTvTime = msgTvTime;
    this.msgTvUnreadcount = msgTvUnreadcount;
    this.mstTvMention = mstTvMention;
    this.setTop = setTop;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; the inflater never attaches, and attaching
    // is done below by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before searching, so breaking out leaves id pointing
    // at the first view not found.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the root's descendants; the order of the lookups decides which
      // missing view is reported first.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.click_tv;
      TextView clickTv = ViewBindings.findChildViewById(rootView, id);
      if (clickTv == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deal_later;
      SureClickTextView dealLater = ViewBindings.findChildViewById(rootView, id);
      if (dealLater == null) {
        break missingId;
      }

      id = R.id.delete;
      SureClickTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.mark;
      View mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.move_out;
      SureClickTextView moveOut = ViewBindings.findChildViewById(rootView, id);
      if (moveOut == null) {
        break missingId;
      }

      id = R.id.msg_iv_dont_remind;
      ImageView msgIvDontRemind = ViewBindings.findChildViewById(rootView, id);
      if (msgIvDontRemind == null) {
        break missingId;
      }

      id = R.id.msg_iv_head;
      Avatar msgIvHead = ViewBindings.findChildViewById(rootView, id);
      if (msgIvHead == null) {
        break missingId;
      }

      id = R.id.msg_tv_content;
      TextView msgTvContent = ViewBindings.findChildViewById(rootView, id);
      if (msgTvContent == null) {
        break missingId;
      }

      id = R.id.msg_tv_name;
      TextView msgTvName = ViewBindings.findChildViewById(rootView, id);
      if (msgTvName == null) {
        break missingId;
      }

      id = R.id.msg_tv_time;
      TextView msgTvTime = ViewBindings.findChildViewById(rootView, id);
      if (msgTvTime == null) {
        break missingId;
      }

      id = R.id.msg_tv_unreadcount;
      TextView msgTvUnreadcount = ViewBindings.findChildViewById(rootView, id);
      if (msgTvUnreadcount == null) {
        break missingId;
      }

      id = R.id.mst_tv_mention;
      TextView mstTvMention = ViewBindings.findChildViewById(rootView, id);
      if (mstTvMention == null) {
        break missingId;
      }

      id = R.id.set_top;
      SureClickTextView setTop = ViewBindings.findChildViewById(rootView, id);
      if (setTop == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // Casts rootView to SwipeMenuLayout; a root of any other type throws ClassCastException
      // here.
      return new ItemConversationBinding((SwipeMenuLayout) rootView, barrier, clickTv, container,
          dealLater, delete, ivError, mark, moveOut, msgIvDontRemind, msgIvHead, msgTvContent,
          msgTvName, msgTvTime, msgTvUnreadcount, mstTvMention, setTop, viewEmpty);
    }
    // Example: if only mark is absent, barrier through iv_error are found, id is R.id.mark, and
    // the message ends with its resource name, of the form package:id/mark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
