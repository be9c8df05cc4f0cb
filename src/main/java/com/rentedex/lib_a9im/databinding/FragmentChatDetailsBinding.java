/*
 * Wraps the inflated chat-details layout and hands out typed references to its views, so callers
 * never look them up by id. inflate builds the view tree and passes it to bind. bind resolves
 * every required child in a fixed order. It either returns a holder with all of them or throws,
 * naming the first missing id. The root itself must be a TitledLinearLayout, and it also serves as
 * titleLayout.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;
import com.rentedex.lib_refreshrecycler.PullToRefreshAndLoadMoreView;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentChatDetailsBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final LinearLayout llTopChat;

  @NonNull
  public final Avatar msgIvHead;

  @NonNull
  public final TextView msgTvName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PullToRefreshAndLoadMoreView refresh;

  /**
   * Same object as the root returned by getRoot, since bind fills it by casting the root rather
   * than by searching for a child.
   */
  @NonNull
  public final TitledLinearLayout titleLayout;

  private FragmentChatDetailsBinding(@NonNull TitledLinearLayout rootView,
      @NonNull LinearLayout llTopChat, @NonNull Avatar msgIvHead, @NonNull TextView msgTvName,
      @NonNull RecyclerView recyclerView, @NonNull PullToRefreshAndLoadMoreView refresh,
      @NonNull TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.llTopChat = llTopChat;
    this.msgIvHead = msgIvHead;
    this.msgTvName = msgTvName;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached
    // nowhere; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. With
    // attachToRoot false, the inflater returns the layout's own root rather than the parent, which
    // is the view bind expects and casts.
    View root = inflater.inflate(R.layout.fragment_chat_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ll_top_chat;
      LinearLayout llTopChat = ViewBindings.findChildViewById(rootView, id);
      // A null lookup leaves the labelled block while id still holds the id just tried, so the
      // error below names exactly that view. For example, a missing msg_iv_head stops the search
      // before msg_tv_name is ever looked up.
      if (llTopChat == null) {
        break missingId;
      }

      id = R.id.msg_iv_head;
      Avatar msgIvHead = ViewBindings.findChildViewById(rootView, id);
      if (msgIvHead == null) {
        break missingId;
      }

      id = R.id.msg_tv_name;
      TextView msgTvName = ViewBindings.findChildViewById(rootView, id);
      if (msgTvName == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      PullToRefreshAndLoadMoreView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      return new FragmentChatDetailsBinding((TitledLinearLayout) rootView, llTopChat, msgIvHead,
          msgTvName, recyclerView, refresh, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
