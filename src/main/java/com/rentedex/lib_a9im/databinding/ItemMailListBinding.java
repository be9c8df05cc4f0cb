/*
 * Binding for the item_mail_list layout, exposing its avatar, name and content views plus one
 * bindable JsonContent. All four inflate overloads end in ViewDataBinding.inflateInternal with
 * this layout; the two non-deprecated ones pass DataBindingUtil's default component. bind wraps a
 * view that was already inflated, again with the default component unless one is given.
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

/**
 * Holds the views of the item_mail_list layout. The Impl subclass supplies setJsonObject and the
 * rebinding.
 */
public abstract class ItemMailListBinding extends ViewDataBinding {
  @NonNull
  public final Avatar msgIvHead;

  @NonNull
  public final TextView msgTvContent;

  @NonNull
  public final TextView msgTvName;


  /**
   * Row data behind the views; getJsonObject returns whatever is stored here, which is null until
   * it is assigned.
   */
  @Bindable
  protected JsonContent mJsonObject;

  /**
   * Keeps the three views found in the inflated layout; _localFieldCount is handed unchanged to
   * the base binding.
   */
  public ItemMailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Avatar msgIvHead, TextView msgTvContent, TextView msgTvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgIvHead = msgIvHead;
    this.msgTvContent = msgTvContent;
    this.msgTvName = msgTvName;
  }

  public abstract void setJsonObject(@Nullable JsonContent jsonObject);

  @Nullable
  public JsonContent getJsonObject() {
    return mJsonObject;
  }

  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row is not attached and its root layout attributes get no parent to
    // resolve against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemMailListBinding>inflateInternal(inflater, R.layout.item_mail_list, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemMailListBinding>inflateInternal(inflater, R.layout.item_mail_list, root, attachToRoot, bindingComponent);
  }

  /**
   * Works only on a view whose root came from item_mail_list, because the two-argument bind casts
   * the result.
   */
  public static ItemMailListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMailListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_mail_list.
    return (ItemMailListBinding)bind(bindingComponent, view, R.layout.item_mail_list);
  }
}
