/*
 * Declares the data-binding base for layout_message_history_item. It holds five view fields that
 * the subclass constructor supplies, two @Bindable variables (chooseMode and msg) whose setters
 * are abstract, and static inflate and bind entry points. The no-component forms pass
 * DataBindingUtil's default component to the deprecated overloads, which delegate to
 * ViewDataBinding. LayoutMessageHistoryItemBindingImpl in this package extends it, implementing
 * the setters as dirty-flag updates followed by a rebind request.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.im.adapter.MessageAdapter;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;

public abstract class LayoutMessageHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final Avatar ivHead;

  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  /**
   * This may be null. The implementation unboxes null as false, which hides the checkbox.
   */
  @Bindable
  protected Boolean mChooseMode;

  /**
   * executeBindings reads this, and so does the checkbox's inverse listener when it writes the
   * user's selection back.
   */
  @Bindable
  protected MessageAdapter.MsgInfoUI mMsg;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The implementation
   * passes 1.
   */
  public LayoutMessageHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentContainer, Avatar ivHead, ConstraintLayout llTitle, TextView name,
      TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.ivHead = ivHead;
    this.llTitle = llTitle;
    this.name = name;
    this.time = time;
  }

  public abstract void setChooseMode(@Nullable Boolean chooseMode);

  @Nullable
  public Boolean getChooseMode() {
    return mChooseMode;
  }

  public abstract void setMsg(@Nullable MessageAdapter.MsgInfoUI msg);

  @Nullable
  public MessageAdapter.MsgInfoUI getMsg() {
    return mMsg;
  }

  @NonNull
  public static LayoutMessageHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMessageHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMessageHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, passing parent and
    // attachToParent through unchanged.
    return ViewDataBinding.<LayoutMessageHistoryItemBinding>inflateInternal(inflater, R.layout.layout_message_history_item, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutMessageHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMessageHistoryItemBinding>inflateInternal(inflater, R.layout.layout_message_history_item, null, false, component);
  }

  @NonNull
  public static LayoutMessageHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static LayoutMessageHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind looks up the binding for this layout id on the view, and the result
    // is cast to this type.
    return (LayoutMessageHistoryItemBinding)bind(component, view, R.layout.layout_message_history_item);
  }
}
