/*
 * Binds the menu_layout view tree, rooted at a ConstraintLayout, to 27 public final fields. Either
 * inflate overload inflates the layout and passes the root to bind. bind resolves 26 children by
 * id and fills the remaining field, comiMenu, from the root itself by cast. Lookups run in a fixed
 * order and stop at the first missing id, which is reported in a NullPointerException. Otherwise
 * the private constructor stores every reference once, and no field changes afterwards.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.RoundedTextView;

/**
 * comiMenu and the private rootView refer to the same ConstraintLayout, so getRoot and comiMenu
 * return one object.
 */
public final class MenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arrowRight;

  @NonNull
  public final LinearLayout bottomSelectionBar;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final CheckBox cbSelectAll;

  /**
   * This is not a separate child: bind assigns the root view here.
   */
  @NonNull
  public final ConstraintLayout comiMenu;

  @NonNull
  public final LinearLayout historyChat;

  /**
   * Declared as a TextView. The view found under iv_agent_icon must therefore be a TextView or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TextView ivAgentIcon;

  @NonNull
  public final TextView ivAgentName;

  @NonNull
  public final TextView ivAgentRightIcon;

  @NonNull
  public final LinearLayout llAbove;

  @NonNull
  public final LinearLayout llAgents;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout noChat;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvPlaceholderText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView userAvatar;

  /**
   * RoundedTextView is a project view type. bind requires the view under user_avatar_default to be
   * assignable to it.
   */
  @NonNull
  public final RoundedTextView userAvatarDefault;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout wait;

  /**
   * Parameters follow the field declaration order, and bind passes arguments in that same order.
   * Swapping two same-typed parameters, such as two of the many TextViews, would still compile but
   * would cross the references.
   */
  private MenuLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView arrowRight,
      @NonNull LinearLayout bottomSelectionBar, @NonNull TextView btnCancel,
      @NonNull TextView btnDelete, @NonNull CheckBox cbSelectAll,
      @NonNull ConstraintLayout comiMenu, @NonNull LinearLayout historyChat,
      @NonNull TextView ivAgentIcon, @NonNull TextView ivAgentName,
      @NonNull TextView ivAgentRightIcon, @NonNull LinearLayout llAbove,
      @NonNull LinearLayout llAgents, @NonNull LinearLayout llList, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout noChat, @NonNull ImageView placeholderImage,
      @NonNull RecyclerView recyclerView, @NonNull TextView searchHint,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView titleTextView,
      @NonNull TextView tvPlaceholderText, @NonNull TextView tvTitle, @NonNull ImageView userAvatar,
      @NonNull RoundedTextView userAvatarDefault, @NonNull LinearLayout userInfoLayout,
      @NonNull TextView userName, @NonNull LinearLayout wait) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.bottomSelectionBar = bottomSelectionBar;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.cbSelectAll = cbSelectAll;
    this.comiMenu = comiMenu;
    this.historyChat = historyChat;
    this.ivAgentIcon = ivAgentIcon;
    this.ivAgentName = ivAgentName;
    this.ivAgentRightIcon = ivAgentRightIcon;
    this.llAbove = llAbove;
    this.llAgents = llAgents;
    this.llList = llList;
    this.llSearch = llSearch;
    this.noChat = noChat;
    this.placeholderImage = placeholderImage;
    this.recyclerView = recyclerView;
    this.searchHint = searchHint;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleTextView = titleTextView;
    this.tvPlaceholderText = tvPlaceholderText;
    this.tvTitle = tvTitle;
    this.userAvatar = userAvatar;
    this.userAvatarDefault = userAvatarDefault;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
    this.wait = wait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a given parent only supplies layout params.
    // Attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.menu_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.arrow_right;
      // The typed assignment checks the found view's class. A view with this id but an unrelated
      // type throws a ClassCastException here instead of the missing-view error.
      TextView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.bottomSelectionBar;
      LinearLayout bottomSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelectionBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cbSelectAll;
      CheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up, so id keeps its previous value. A later
      // missing view is still reported by its own id, set in its own step. A root that is not a
      // ConstraintLayout throws a ClassCastException here.
      ConstraintLayout comiMenu = (ConstraintLayout) rootView;

      id = R.id.history_chat;
      LinearLayout historyChat = ViewBindings.findChildViewById(rootView, id);
      if (historyChat == null) {
        break missingId;
      }

      id = R.id.iv_agent_icon;
      TextView ivAgentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentIcon == null) {
        break missingId;
      }

      id = R.id.iv_agent_name;
      TextView ivAgentName = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentName == null) {
        break missingId;
      }

      id = R.id.iv_agent_right_icon;
      TextView ivAgentRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentRightIcon == null) {
        break missingId;
      }

      id = R.id.ll_above;
      LinearLayout llAbove = ViewBindings.findChildViewById(rootView, id);
      if (llAbove == null) {
        break missingId;
      }

      id = R.id.ll_agents;
      LinearLayout llAgents = ViewBindings.findChildViewById(rootView, id);
      if (llAgents == null) {
        break missingId;
      }

      id = R.id.llList;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.no_chat;
      LinearLayout noChat = ViewBindings.findChildViewById(rootView, id);
      if (noChat == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchHint;
      TextView searchHint = ViewBindings.findChildViewById(rootView, id);
      if (searchHint == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_text;
      TextView tvPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_avatar_default;
      RoundedTextView userAvatarDefault = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarDefault == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // This is the last lookup. If only wait is absent, the 25 earlier lookups all succeed and
      // the message names the wait id.
      id = R.id.wait;
      LinearLayout wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      // Reached only after all 26 lookups found a view. The root is cast again for the private
      // rootView field, so comiMenu and rootView end up identical.
      return new MenuLayoutBinding((ConstraintLayout) rootView, arrowRight, bottomSelectionBar,
          btnCancel, btnDelete, cbSelectAll, comiMenu, historyChat, ivAgentIcon, ivAgentName,
          ivAgentRightIcon, llAbove, llAgents, llList, llSearch, noChat, placeholderImage,
          recyclerView, searchHint, swipeRefreshLayout, titleTextView, tvPlaceholderText, tvTitle,
          userAvatar, userAvatarDefault, userInfoLayout, userName, wait);
    }
    // The id left by the last assignment before the break is turned into its resource name. For
    // example, a missing llList yields a message ending in id/llList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
