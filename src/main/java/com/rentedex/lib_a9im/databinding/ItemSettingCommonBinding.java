/*
 * Declares the data-bound setting row for the item_setting_common layout: an extra text view and a
 * bindable CommonSettingVM whose setter a concrete binding supplies. The static inflate and bind
 * overloads pass the layout id to ViewDataBinding. They use DataBindingUtil's default component
 * unless one is given.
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
import com.rentedex.lib_a9im.widget.CommonSettingVM;

public abstract class ItemSettingCommonBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvExtra;

  @Bindable
  protected CommonSettingVM mVm;

  public ItemSettingCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvExtra) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvExtra = tvExtra;
  }

  /**
   * Each concrete binding provides this to store the view model and schedule a rebind.
   */
  public abstract void setVm(@Nullable CommonSettingVM vm);

  @Nullable
  public CommonSettingVM getVm() {
    return mVm;
  }

  public static ItemSettingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // These overloads supply the default component and delegate to the deprecated overloads that
    // take one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSettingCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSettingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_setting_common and returns its binding as this type.
    return ViewDataBinding.<ItemSettingCommonBinding>inflateInternal(inflater, R.layout.item_setting_common, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSettingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates without a parent, so the result is never attached.
    return ViewDataBinding.<ItemSettingCommonBinding>inflateInternal(inflater, R.layout.item_setting_common, null, false, component);
  }

  public static ItemSettingCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSettingCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view whose layout is item_setting_common.
    return (ItemSettingCommonBinding)bind(component, view, R.layout.item_setting_common);
  }
}
