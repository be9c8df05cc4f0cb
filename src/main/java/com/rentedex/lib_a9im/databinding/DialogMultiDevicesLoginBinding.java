/*
 * Abstract data-binding holder for the dialog_multi_devices_login layout. It references a recycler
 * list, a mute row with its icon and label, and a file-assist row. It also has one bindable
 * variable that holds a DeviceState from MultiDevicesLoginDialog. The static bind and inflate
 * overloads resolve the layout through the data-binding runtime and cast the result. setVm is left
 * to the subclass, while getVm reads the stored field back.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.conversation.MultiDevicesLoginDialog;

public abstract class DialogMultiDevicesLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final LinearLayout llFileAssist;

  @NonNull
  public final LinearLayout llMute;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvMute;

  @Bindable
  protected MultiDevicesLoginDialog.DeviceState mVm;

  /**
   * The subclass passes 0 for the local field count, matching an onFieldChange that observes
   * nothing.
   */
  public DialogMultiDevicesLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivMute, LinearLayout llFileAssist, LinearLayout llMute,
      RecyclerView recycler, TextView tvMute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMute = ivMute;
    this.llFileAssist = llFileAssist;
    this.llMute = llMute;
    this.recycler = recycler;
    this.tvMute = tvMute;
  }

  /**
   * The subclass decides how storing the value affects pending bindings.
   */
  public abstract void setVm(@Nullable MultiDevicesLoginDialog.DeviceState vm);

  @Nullable
  public MultiDevicesLoginDialog.DeviceState getVm() {
    // Returns null until setVm, or setVariable with BR.vm, has stored a value.
    return mVm;
  }

  @NonNull
  public static DialogMultiDevicesLoginBinding bind(@NonNull View view) {
    // Uses the default component from DataBindingUtil, which stays null unless one was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMultiDevicesLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMultiDevicesLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMultiDevicesLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated dialog_multi_devices_login layout for the runtime
    // to return a binding that this cast accepts.
    return (DialogMultiDevicesLoginBinding)bind(component, view, R.layout.dialog_multi_devices_login);
  }

  @Deprecated
  public static DialogMultiDevicesLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both builds the tree from the layout id and creates the matching binding for
    // its root.
    return (DialogMultiDevicesLoginBinding)inflateInternal(inflater, R.layout.dialog_multi_devices_login, root, attachToRoot, component);
  }

  @Deprecated
  public static DialogMultiDevicesLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attach false give a detached root that the caller must add to a container.
    return (DialogMultiDevicesLoginBinding)inflateInternal(inflater, R.layout.dialog_multi_devices_login, null, false, component);
  }
}
