/*
 * Declares the base data binding for the item_group_head_image layout, which exposes no view
 * fields and carries one bindable GroupHeadImageVM variable. Subclasses implement setVm. The
 * static inflate and bind overloads pass the layout id to the library's inflateInternal or bind,
 * using DataBindingUtil's default component unless one is given.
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
import com.rentedex.lib_a9im.widget.GroupHeadImageVM;

public abstract class ItemGroupHeadImageBinding extends ViewDataBinding {
  /**
   * Returned by getVm and set through a subclass's setVm.
   */
  @Bindable
  protected GroupHeadImageVM mVm;

  /**
   * No view references are taken; only the binding component, the root and the count of observed
   * local fields are passed on.
   */
  public ItemGroupHeadImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable GroupHeadImageVM vm);

  @Nullable
  public GroupHeadImageVM getVm() {
    return mVm;
  }

  @NonNull
  public static ItemGroupHeadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGroupHeadImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGroupHeadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemGroupHeadImageBinding>inflateInternal(inflater, R.layout.item_group_head_image, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemGroupHeadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Both public inflate paths end here with the item_group_head_image layout id.
    return ViewDataBinding.<ItemGroupHeadImageBinding>inflateInternal(inflater, R.layout.item_group_head_image, root, attachToRoot, bindingComponent);
  }

  public static ItemGroupHeadImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupHeadImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Casts the binding made for this item_group_head_image view to this type.
    return (ItemGroupHeadImageBinding)bind(bindingComponent, view, R.layout.item_group_head_image);
  }
}
