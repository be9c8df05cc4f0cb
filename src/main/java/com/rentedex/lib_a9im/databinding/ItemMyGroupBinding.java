/*
 * Declares the data-bound row for the item_my_group layout: an avatar, a name text view and a
 * bindable NetModel.GroupData item whose setter each concrete binding supplies. The static inflate
 * and bind methods route through ViewDataBinding with the layout id. They use the default binding
 * component unless one is passed.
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
import com.rentedex.lib_a9im.widget.Avatar;
import com.rentedex.lib_db.entity.NetModel;

public abstract class ItemMyGroupBinding extends ViewDataBinding {
  @NonNull
  public final Avatar iv;

  @NonNull
  public final TextView name;

  @Bindable
  protected NetModel.GroupData mItem;

  public ItemMyGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Avatar iv, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.name = name;
  }

  /**
   * In ItemMyGroupBindingImpl this stores the item, sets dirty bit 0x1 and requests a rebind.
   */
  public abstract void setItem(@Nullable NetModel.GroupData item);

  @Nullable
  public NetModel.GroupData getItem() {
    return mItem;
  }

  public static ItemMyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads fill in DataBindingUtil's default component and defer to the deprecated
    // overloads that take a component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_my_group and returns its binding cast to this type.
    return ViewDataBinding.<ItemMyGroupBinding>inflateInternal(inflater, R.layout.item_my_group, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemMyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMyGroupBinding>inflateInternal(inflater, R.layout.item_my_group, null, false, component);
  }

  public static ItemMyGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout is item_my_group.
    return (ItemMyGroupBinding)bind(component, view, R.layout.item_my_group);
  }
}
