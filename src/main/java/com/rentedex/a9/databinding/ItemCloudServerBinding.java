/*
 * A data-binding base for the item_cloud_server layout that carries one NetModel.CloudServer item
 * for the layout's expressions. It declares no view fields, so the layout is driven only through
 * the bound item. Every inflate and bind overload passes this layout id to the library, using
 * DataBindingUtil's default component when none is given. setItem is abstract, so a subclass
 * decides how a new item reaches the views.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;
import com.rentedex.lib_db.entity.NetModel;

public abstract class ItemCloudServerBinding extends ViewDataBinding {
  /**
   * The item last bound; it stays null until setItem is called, and getItem then returns null.
   */
  @Bindable
  protected NetModel.CloudServer mItem;

  protected ItemCloudServerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the item in mItem, since getItem reads the field directly.
   */
  public abstract void setItem(@Nullable NetModel.CloudServer item);

  @Nullable
  public NetModel.CloudServer getItem() {
    return mItem;
  }

  @NonNull
  public static ItemCloudServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params and becomes the parent only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemCloudServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudServerBinding>inflateInternal(inflater, R.layout.item_cloud_server, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCloudServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a row with no parent, so attaching it is left to the caller, such as a list.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemCloudServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates item_cloud_server with no parent and builds its binding through the
    // component.
    return ViewDataBinding.<ItemCloudServerBinding>inflateInternal(inflater, R.layout.item_cloud_server, null, false, component);
  }

  @NonNull
  public static ItemCloudServerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemCloudServerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_cloud_server, because this layout id
    // decides which binding is built.
    return (ItemCloudServerBinding)bind(component, view, R.layout.item_cloud_server);
  }
}
