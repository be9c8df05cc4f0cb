/*
 * Declares the data-binding holder for an application list row: the typed Avatar and text views
 * plus the bindable JsonContent the row shows. Every static factory funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this row's layout id, using the
 * default binding component unless one is passed. The concrete subclass supplies setJsonObject,
 * which stores the value and schedules a rebind that copies it into the views.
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

public abstract class ItemApplicationListBinding extends ViewDataBinding {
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
   * Backing field read by getJsonObject; subclasses write it in setJsonObject before requesting a
   * rebind, and it stays null until set.
   */
  @Bindable
  protected JsonContent mJsonObject;

  public ItemApplicationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Implementations must both store the value in mJsonObject and mark bindings dirty, otherwise
   * the views keep showing the old content.
   */
  public abstract void setJsonObject(@Nullable JsonContent jsonObject);

  @Nullable
  public JsonContent getJsonObject() {
    return mJsonObject;
  }

  @NonNull
  public static ItemApplicationListBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attach by routing through the component
    // overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemApplicationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemApplicationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root; passing
    // attachToRoot true adds that root to the given ViewGroup.
    return ViewDataBinding.<ItemApplicationListBinding>inflateInternal(inflater, R.layout.item_application_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemApplicationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemApplicationListBinding>inflateInternal(inflater, R.layout.item_application_list, null, false, component);
  }

  public static ItemApplicationListBinding bind(@NonNull View view) {
    // Binds to a view already inflated from this row's layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemApplicationListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from item_application_list; the layout id tells ViewDataBinding
    // which binding to build.
    return (ItemApplicationListBinding)bind(component, view, R.layout.item_application_list);
  }
}
