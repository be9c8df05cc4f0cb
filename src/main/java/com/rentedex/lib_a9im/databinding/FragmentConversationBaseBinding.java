/*
 * Declares the typed view holder for the conversation base layout on top of the data-binding
 * runtime. It has fourteen view fields, including the recycler list, two extension views and a
 * top-message card. The class is abstract: its static inflate and bind methods ask ViewDataBinding
 * to create or attach the concrete instance for the layout. The short overloads fill in
 * DataBindingUtil's default binding component. The constructor only stores the views it is given.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.common.view.ShadowViewCard;
import com.rentedex.im.extension.ConversationExtension;
import com.rentedex.im.extension.MultiSelectExtension;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public abstract class FragmentConversationBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ConversationExtension extension;

  @NonNull
  public final ShadowViewCard flTopMessage;

  @NonNull
  public final ImageView ivTopClose;

  @NonNull
  public final LinearLayout llTopMessage;

  @NonNull
  public final MultiSelectExtension multiSelectExtension;

  @NonNull
  public final TextView newMsg;

  @NonNull
  public final EmptyRecyclerView recycler;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout toBottom;

  @NonNull
  public final TextView unRead;

  @NonNull
  public final FrameLayout unReadShadow;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewMore;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track for change
   * listeners. The views are stored once and never re-resolved, so each field keeps pointing at
   * the view found when the binding was built.
   */
  public FragmentConversationBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentContainer,
      ConversationExtension extension, ShadowViewCard flTopMessage, ImageView ivTopClose,
      LinearLayout llTopMessage, MultiSelectExtension multiSelectExtension, TextView newMsg,
      EmptyRecyclerView recycler, RelativeLayout rlContent, RelativeLayout toBottom, TextView unRead,
      FrameLayout unReadShadow, View viewLine, View viewMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.extension = extension;
    this.flTopMessage = flTopMessage;
    this.ivTopClose = ivTopClose;
    this.llTopMessage = llTopMessage;
    this.multiSelectExtension = multiSelectExtension;
    this.newMsg = newMsg;
    this.recycler = recycler;
    this.rlContent = rlContent;
    this.toBottom = toBottom;
    this.unRead = unRead;
    this.unReadShadow = unReadShadow;
    this.viewLine = viewLine;
    this.viewMore = viewMore;
  }

  @NonNull
  public static FragmentConversationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one has
    // been set, so component-supplied binding adapters apply only when one is registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConversationBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConversationBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConversationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag and returns the
    // binding bound to it. The explicit type argument only fixes the return type.
    return ViewDataBinding.<FragmentConversationBaseBinding>inflateInternal(inflater, R.layout.fragment_conversation_base, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentConversationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so nothing is attached and the caller must place getRoot itself.
    return ViewDataBinding.<FragmentConversationBaseBinding>inflateInternal(inflater, R.layout.fragment_conversation_base, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentConversationBaseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view tree instead of inflating a new one. The view must come from
    // fragment_conversation_base for the cast of the result to hold.
    return (FragmentConversationBaseBinding)bind(component, view, R.layout.fragment_conversation_base);
  }
}
