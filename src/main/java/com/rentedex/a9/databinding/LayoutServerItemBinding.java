/*
 * Declares the views of one saved-server row and a view model slot, leaving the copying of values
 * to an implementing class. inflate and bind go through the data binding library with its default
 * component, which picks the binding class registered for layout_server_item.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.rentedex.a9.R;
import com.rentedex.a9.server.ServerItemVM;
import com.rentedex.lib_view_style.view.other.SureClickTextView;

/**
 * Binds one saved server (ServerItemVM) to a layout_server_item row: its choice box, its address, a detail button and
 * a delete button.
 */
public abstract class LayoutServerItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView showDetail;

  @NonNull
  public final SureClickTextView remove;

  /**
   * Written by the implementing class's setVm; getVm returns it unchanged, possibly null.
   */
  @Bindable
  protected ServerItemVM mVm;

  /**
   * _localFieldCount is the number of observable objects the implementation tracks, passed
   * straight to ViewDataBinding.
   */
  protected LayoutServerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkbox,
      LinearLayout content, TextView address, ImageView showDetail, SureClickTextView remove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.content = content;
    this.address = address;
    this.showDetail = showDetail;
    this.remove = remove;
  }

  public abstract void setVm(@Nullable ServerItemVM vm);

  @Nullable
  public ServerItemVM getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutServerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutServerItemBinding>inflateInternal(inflater, R.layout.layout_server_item, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServerItemBinding bind(@NonNull View view) {
    // The cast holds when the view was inflated from layout_server_item, since the layout id
    // decides which binding class is built.
    return (LayoutServerItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_server_item);
  }
}
