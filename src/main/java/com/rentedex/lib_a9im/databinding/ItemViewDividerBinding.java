/*
 * Binding base for the item_view_divider layout: it holds no view fields, only the
 * ViewItemDividerVM variable. The inflate overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which inflate
 * R.layout.item_view_divider through inflateInternal. bind wraps an already inflated view. setVm
 * is abstract, so a subclass decides how a view model reaches the layout.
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
import com.rentedex.lib_a9im.widget.ViewItemDividerVM;

public abstract class ItemViewDividerBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setVm; getVm returns it and is null until a view model is set.
   */
  @Bindable
  protected ViewItemDividerVM mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks.
   */
  public ItemViewDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable ViewItemDividerVM vm);

  @Nullable
  public ViewItemDividerVM getVm() {
    return mVm;
  }

  @NonNull
  public static ItemViewDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemViewDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemViewDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemViewDividerBinding>inflateInternal(inflater, R.layout.item_view_divider, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemViewDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is not attached anywhere.
    return ViewDataBinding.<ItemViewDividerBinding>inflateInternal(inflater, R.layout.item_view_divider, null, false, component);
  }

  public static ItemViewDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for the view under this layout id and casts it to this type.
    return (ItemViewDividerBinding)bind(component, view, R.layout.item_view_divider);
  }
}
