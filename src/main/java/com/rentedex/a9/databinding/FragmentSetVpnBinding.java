/*
 * Declares the data-binding view for fragment_set_vpn: eight typed view references plus a LoginVM
 * that the layout reads. Every static inflate and bind overload ends in the library's
 * inflateInternal or bind with this layout id. When no component is given, they use
 * DataBindingUtil's default component, so the object returned is the concrete binding the library
 * maps to that layout. setVm is abstract; FragmentSetVpnBindingImpl stores the model and schedules
 * a rebind, while getVm just returns what was last stored.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;
import com.rentedex.a9.login.LoginVM;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public abstract class FragmentSetVpnBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnVpnSetSave;

  @NonNull
  public final ClearAbleEditText etServerSetUrl;

  @NonNull
  public final ClearAbleEditText etVpnSetName;

  @NonNull
  public final ClearAbleEditText etVpnSetPw;

  @NonNull
  public final ClearAbleEditText etVpnSetSpa;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final TextView tvVpnPrivacy;

  @NonNull
  public final TextView vpnSiteTitle;

  /**
   * Holds the bound view model; it stays null until setVm runs, and getVm then returns null.
   */
  @Bindable
  protected LoginVM mVm;

  /**
   * _localFieldCount tells the base class how many observable slots this binding tracks. The view
   * arguments arrive already resolved and are stored as given.
   */
  protected FragmentSetVpnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnVpnSetSave, ClearAbleEditText etServerSetUrl, ClearAbleEditText etVpnSetName,
      ClearAbleEditText etVpnSetPw, ClearAbleEditText etVpnSetSpa, LinearLayout llPad,
      TextView tvVpnPrivacy, TextView vpnSiteTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVpnSetSave = btnVpnSetSave;
    this.etServerSetUrl = etServerSetUrl;
    this.etVpnSetName = etVpnSetName;
    this.etVpnSetPw = etVpnSetPw;
    this.etVpnSetSpa = etVpnSetSpa;
    this.llPad = llPad;
    this.tvVpnPrivacy = tvVpnPrivacy;
    this.vpnSiteTitle = vpnSiteTitle;
  }

  /**
   * Implementations must keep mVm in step, since getVm reads the field directly.
   */
  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  /**
   * root supplies layout params and, only when attachToRoot is true, also becomes the parent the
   * view is added to.
   */
  @NonNull
  public static FragmentSetVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSetVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding through the given component.
    return ViewDataBinding.<FragmentSetVpnBinding>inflateInternal(inflater, R.layout.fragment_set_vpn, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetVpnBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view tree with no parent, so layout params come from the layout alone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSetVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSetVpnBinding>inflateInternal(inflater, R.layout.fragment_set_vpn, null, false, component);
  }

  @NonNull
  public static FragmentSetVpnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSetVpnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_set_vpn, because the layout id passed here
    // decides which binding class is built for it.
    return (FragmentSetVpnBinding)bind(component, view, R.layout.fragment_set_vpn);
  }
}
