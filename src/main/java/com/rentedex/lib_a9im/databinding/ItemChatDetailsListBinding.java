/*
 * Declares the data-binding holder for a chat details list row, exposing the Avatar and the
 * content, name, time and title texts along with the bindable JsonContent the row displays. Static
 * inflate and bind overloads pass this row's layout id to ViewDataBinding, filling in the default
 * binding component when the caller gives none. A concrete subclass supplies setJsonObject, which
 * stores the object and requests a rebind that moves its data into these views.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.entity.JsonContent;
import com.rentedex.lib_a9im.widget.Avatar;

public abstract class ItemChatDetailsListBinding extends ViewDataBinding {
  @NonNull
  public final Avatar msgIvHead;

  @NonNull
  public final TextView msgTvContent;

  @NonNull
  public final TextView msgTvName;

  @NonNull
  public final TextView msgTvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stays null until setJsonObject runs; getJsonObject returns it as stored.
   */
  @Bindable
  protected JsonContent mJsonObject;

  public ItemChatDetailsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Avatar msgIvHead, TextView msgTvContent, TextView msgTvName, TextView msgTvTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgIvHead = msgIvHead;
    this.msgTvContent = msgTvContent;
    this.msgTvName = msgTvName;
    this.msgTvTime = msgTvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * An implementation must assign mJsonObject and flag the binding dirty, or the row keeps
   * displaying its previous data.
   */
  public abstract void setJsonObject(@Nullable JsonContent jsonObject);

  @Nullable
  public JsonContent getJsonObject() {
    return mJsonObject;
  }

  @NonNull
  public static ItemChatDetailsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: no parent, no attach, default component, via the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChatDetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatDetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_chat_details_list and returns its binding; with attachToRoot
    // true the new view is also added to root.
    return ViewDataBinding.<ItemChatDetailsListBinding>inflateInternal(inflater, R.layout.item_chat_details_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemChatDetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChatDetailsListBinding>inflateInternal(inflater, R.layout.item_chat_details_list, null, false, component);
  }

  public static ItemChatDetailsListBinding bind(@NonNull View view) {
    // For a view already inflated from this row's layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatDetailsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view belonging to item_chat_details_list, whose id is what selects
    // the binding class.
    return (ItemChatDetailsListBinding)bind(component, view, R.layout.item_chat_details_list);
  }
}
