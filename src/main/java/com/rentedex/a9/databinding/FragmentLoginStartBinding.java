/*
 * Defines the view fields and the nullable LoginVM variable for the fragment_login_start layout,
 * plus the static ways to inflate or bind it. The constructor only stores the views it is given,
 * and a subclass supplies setVm. The inflate and bind overloads that take no component pass
 * DataBindingUtil's default component. They then delegate to the overloads that take a component,
 * which inflate or bind R.layout.fragment_login_start and cast the result to this type.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public abstract class FragmentLoginStartBinding extends ViewDataBinding {
  @NonNull
  public final ClearAbleEditText accountEt;

  @NonNull
  public final TextView btForgetPassword;

  @NonNull
  public final TextView btVerifyCode;

  @NonNull
  public final TextView goRegister;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final LinearLayout llPadRoom;

  @NonNull
  public final LinearLayout llRegister;

  @NonNull
  public final LinearLayout llSmsRetrive;

  @NonNull
  public final TextView next;

  @NonNull
  public final ClearAbleEditText passEt;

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

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSetServer;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * getVm returns this field; it stays null until a subclass's setVm assigns it.
   */
  @Bindable
  @Nullable
  protected LoginVM mVm;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The remaining views are stored as given,
   * with no checks.
   */
  protected FragmentLoginStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearAbleEditText accountEt, TextView btForgetPassword, TextView btVerifyCode,
      TextView goRegister, LinearLayout llPad, LinearLayout llPadRoom, LinearLayout llRegister,
      LinearLayout llSmsRetrive, TextView next, ClearAbleEditText passEt, ClearAbleEditText phone,
      LinearLayout phoneNumberWrapper, TextView privacyProtocol,
      LinearLayout privacyProtocolWrapper, CheckBox protocalCheck, TextView register,
      TextView selectCode, TextView tvRegister, TextView tvSetServer, FrameLayout webviewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountEt = accountEt;
    this.btForgetPassword = btForgetPassword;
    this.btVerifyCode = btVerifyCode;
    this.goRegister = goRegister;
    this.llPad = llPad;
    this.llPadRoom = llPadRoom;
    this.llRegister = llRegister;
    this.llSmsRetrive = llSmsRetrive;
    this.next = next;
    this.passEt = passEt;
    this.phone = phone;
    this.phoneNumberWrapper = phoneNumberWrapper;
    this.privacyProtocol = privacyProtocol;
    this.privacyProtocolWrapper = privacyProtocolWrapper;
    this.protocalCheck = protocalCheck;
    this.register = register;
    this.selectCode = selectCode;
    this.tvRegister = tvRegister;
    this.tvSetServer = tvSetServer;
    this.webviewContainer = webviewContainer;
  }

  /**
   * Implementations are expected to store the view model and schedule a rebind.
   */
  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  /**
   * Uses the default component and otherwise behaves like the four-argument overload.
   */
  @NonNull
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the library's inflation of this layout.
    return ViewDataBinding.<FragmentLoginStartBinding>inflateInternal(inflater, R.layout.fragment_login_start, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, through the component-taking overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as the parent and false for attachToRoot.
    return ViewDataBinding.<FragmentLoginStartBinding>inflateInternal(inflater, R.layout.fragment_login_start, null, false, component);
  }

  @NonNull
  public static FragmentLoginStartBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginStartBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever the library's bind returns for this layout to this binding type.
    return (FragmentLoginStartBinding)bind(component, view, R.layout.fragment_login_start);
  }
}
