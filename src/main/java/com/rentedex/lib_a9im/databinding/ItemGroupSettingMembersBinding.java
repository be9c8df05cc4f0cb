/*
 * Base type for the group settings members item, bound to a GroupMembersVM. It exposes one
 * LinearLayout, container, which a subclass supplies from the inflated layout. The static inflate
 * and bind methods create or attach an instance for the item_group_setting_members layout. The
 * overloads without a component use the default component, and the deprecated ones take an
 * explicit one.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.GroupMembersVM;

public abstract class ItemGroupSettingMembersBinding extends ViewDataBinding {
  /**
   * Final and non-null, and set once by the constructor from the subclass's lookup.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * The subclass setVm writes this field; getVm returns it, and it is null until set.
   */
  @Bindable
  protected GroupMembersVM mVm;

  /**
   * _localFieldCount is the number of observed slots the subclass needs.
   */
  public ItemGroupSettingMembersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public abstract void setVm(@Nullable GroupMembersVM vm);

  @Nullable
  public GroupMembersVM getVm() {
    return mVm;
  }

  @NonNull
  public static ItemGroupSettingMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGroupSettingMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupSettingMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGroupSettingMembersBinding>inflateInternal(inflater, R.layout.item_group_setting_members, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemGroupSettingMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGroupSettingMembersBinding>inflateInternal(inflater, R.layout.item_group_setting_members, root, attachToRoot, component);
  }

  /**
   * The view must be the root of an inflated item_group_setting_members layout.
   */
  public static ItemGroupSettingMembersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupSettingMembersBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemGroupSettingMembersBinding)bind(component, view, R.layout.item_group_setting_members);
  }
}
