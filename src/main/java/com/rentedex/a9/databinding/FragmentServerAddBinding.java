/*
 * Declares the typed view fields and the ServerAddVM variable for the server add screen, and
 * leaves setVm to the subclass that does the binding. The static inflate and bind methods all go
 * through ViewDataBinding with the layout fragment_server_add. Their overloads supply the default
 * DataBindingComponent when the caller gives none.
 */
package com.rentedex.a9.databinding;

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

import com.rentedex.a9.R;
import com.rentedex.a9.server.ServerAddVM;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public abstract class FragmentServerAddBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btAddBySearch;

  @NonNull
  public final LinearLayout btAddVPN;

  @NonNull
  public final ClearAbleEditText ipEt;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivVPN;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvVPN;

  @Bindable
  protected ServerAddVM mVm;

  /**
   * The subclass resolves the views and hands them in already cast. _localFieldCount is the number
   * of observable slots the subclass tracks.
   */
  protected FragmentServerAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btAddBySearch, LinearLayout btAddVPN, ClearAbleEditText ipEt, ImageView ivSearch,
      ImageView ivVPN, LinearLayout llBottom, LinearLayout llPad, TextView save, TextView tvSearch,
      TextView tvVPN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAddBySearch = btAddBySearch;
    this.btAddVPN = btAddVPN;
    this.ipEt = ipEt;
    this.ivSearch = ivSearch;
    this.ivVPN = ivVPN;
    this.llBottom = llBottom;
    this.llPad = llPad;
    this.save = save;
    this.tvSearch = tvSearch;
    this.tvVPN = tvVPN;
  }

  /**
   * FragmentServerAddBindingImpl stores the vm, registers to observe it and requests a rebind.
   */
  public abstract void setVm(@Nullable ServerAddVM vm);

  @Nullable
  public ServerAddVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentServerAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns null unless a default component has been set
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as a plain Object.
   *
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static FragmentServerAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding attached to it. With
    // attachToRoot true, the new view is added to root.
    return (FragmentServerAddBinding)ViewDataBinding.<FragmentServerAddBinding>inflateInternal(inflater, R.layout.fragment_server_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServerAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as a plain Object.
   *
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static FragmentServerAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload uses no parent and no attachment, so the caller must add the returned root
    // view itself.
    return (FragmentServerAddBinding)ViewDataBinding.<FragmentServerAddBinding>inflateInternal(inflater, R.layout.fragment_server_add, null, false, component);
  }

  @NonNull
  public static FragmentServerAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as a plain Object.
   *
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static FragmentServerAddBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view hierarchy using the binding class registered for
    // fragment_server_add.
    return (FragmentServerAddBinding)bind(component, view, R.layout.fragment_server_add);
  }
}
