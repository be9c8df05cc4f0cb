/*
 * Base type for the group settings "add member" item, bound to a GroupAddMemberVM. It exposes no
 * view fields, so a subclass must keep its own reference to the inflated root. The static inflate
 * and bind methods create or attach an instance for the item_group_setting_add_member layout. The
 * deprecated overloads take an explicit binding component, and the others use the default one.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.GroupAddMemberVM;

public abstract class ItemGroupSettingAddMemberBinding extends ViewDataBinding {
  /**
   * The subclass setVm writes this field; getVm returns it, and it is null until set.
   */
  @Bindable
  protected GroupAddMemberVM mVm;

  /**
   * The subclass passes in how many observed slots it needs.
   */
  public ItemGroupSettingAddMemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable GroupAddMemberVM vm);

  @Nullable
  public GroupAddMemberVM getVm() {
    return mVm;
  }

  @NonNull
  public static ItemGroupSettingAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGroupSettingAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupSettingAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGroupSettingAddMemberBinding>inflateInternal(inflater, R.layout.item_group_setting_add_member, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemGroupSettingAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGroupSettingAddMemberBinding>inflateInternal(inflater, R.layout.item_group_setting_add_member, root, attachToRoot, component);
  }

  /**
   * The view must be the root of an inflated item_group_setting_add_member layout.
   */
  public static ItemGroupSettingAddMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupSettingAddMemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemGroupSettingAddMemberBinding)bind(component, view, R.layout.item_group_setting_add_member);
  }
}
