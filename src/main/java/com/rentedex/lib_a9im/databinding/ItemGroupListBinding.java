/*
 * Base type for a group list row showing an avatar, a name and a content line, all bound to one
 * JsonContent. The static inflate and bind methods create or attach an instance for the
 * item_group_list layout. The overloads without a component use the default component, and the
 * deprecated overloads accept an explicit one. setJsonObject is abstract, so a subclass decides
 * how the stored object reaches the three views.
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

public abstract class ItemGroupListBinding extends ViewDataBinding {
  @NonNull
  public final Avatar msgIvHead;

  @NonNull
  public final TextView msgTvContent;

  @NonNull
  public final TextView msgTvName;

  /**
   * The subclass setter writes this field; getJsonObject returns it, and it is null until the
   * setter runs.
   */
  @Bindable
  protected JsonContent mJsonObject;

  /**
   * The subclass passes in the views after finding them in the inflated layout. _localFieldCount
   * is the number of observed slots it needs.
   */
  public ItemGroupListBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ItemGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the row comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGroupListBinding>inflateInternal(inflater, R.layout.item_group_list, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGroupListBinding>inflateInternal(inflater, R.layout.item_group_list, root, attachToRoot, component);
  }

  /**
   * The view must be the root of an inflated item_group_list layout for the binding to be
   * resolved.
   */
  public static ItemGroupListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemGroupListBinding)bind(component, view, R.layout.item_group_list);
  }
}
