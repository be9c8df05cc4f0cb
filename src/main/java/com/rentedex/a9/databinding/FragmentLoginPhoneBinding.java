/*
 * Declares the binding base for the fragment_login_phone layout, holding typed references to its
 * views and the bound LoginVM. Every static inflate and bind factory funnels into
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_login_phone, and the shorter
 * overloads fill in DataBindingUtil's default component. setVm is left to a subclass, and getVm
 * only reports whatever that implementation writes into mVm.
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
import com.rentedex.a9.login.LoginVM;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

/**
 * The view fields are final and assigned once in the constructor, so the set of views is fixed
 * when the binding is created.
 */
public abstract class FragmentLoginPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btBack;

  @NonNull
  public final TextView btForgetPassword;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final TextView login;

  @NonNull
  public final ClearAbleEditText passwordEt;

  @NonNull
  public final ClearAbleEditText phone;

  @NonNull
  public final LinearLayout phoneNumberWrapper;

  @NonNull
  public final TextView privacyProtocol;

  @NonNull
  public final LinearLayout privacyProtocolWrapper;

  @NonNull
  public final CheckBox protocalCheck;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView selectCode;

  @Bindable
  protected LoginVM mVm;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass will track, and
   * the views arrive in the same order as the fields they fill.
   */
  protected FragmentLoginPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView btBack, TextView btForgetPassword, LinearLayout llPad,
      TextView login, ClearAbleEditText passwordEt, ClearAbleEditText phone,
      LinearLayout phoneNumberWrapper, TextView privacyProtocol,
      LinearLayout privacyProtocolWrapper, CheckBox protocalCheck, TextView register,
      TextView selectCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.btBack = btBack;
    this.btForgetPassword = btForgetPassword;
    this.llPad = llPad;
    this.login = login;
    this.passwordEt = passwordEt;
    this.phone = phone;
    this.phoneNumberWrapper = phoneNumberWrapper;
    this.privacyProtocol = privacyProtocol;
    this.privacyProtocolWrapper = privacyProtocolWrapper;
    this.protocalCheck = protocalCheck;
    this.register = register;
    this.selectCode = selectCode;
  }

  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, the inflated layout takes its layout parameters from root without
    // being added to it.
    return ViewDataBinding.<FragmentLoginPhoneBinding>inflateInternal(inflater, R.layout.fragment_login_phone, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a container.
    return ViewDataBinding.<FragmentLoginPhoneBinding>inflateInternal(inflater, R.layout.fragment_login_phone, null, false, bindingComponent);
  }

  public static FragmentLoginPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginPhoneBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds to an already inflated view of this layout, and the cast assumes the layout maps to
    // this binding type.
    return (FragmentLoginPhoneBinding)bind(bindingComponent, view, R.layout.fragment_login_phone);
  }
}
