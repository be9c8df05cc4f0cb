/*
 * Declares the view references and the LoginVM variable for the fragment_login_email layout, with
 * static helpers that inflate that layout or bind an already inflated view of it. Each short
 * overload passes DataBindingUtil.getDefaultComponent() to its longer, deprecated form, which
 * hands the layout id to the ViewDataBinding helpers. Subclasses supply the six views through the
 * constructor and implement setVm.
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
import com.rentedex.a9.login.LoginVM;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public abstract class FragmentLoginEmailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView emailVerify;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final TextView login;

  @NonNull
  public final ClearAbleEditText passwordEt;

  @NonNull
  public final TextView resetPassword;

  /**
   * Null until setVm assigns it; getVm returns it as is.
   */
  @Bindable
  protected LoginVM mVm;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass will register. The
   * six views are stored unchanged.
   */
  protected FragmentLoginEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView emailVerify, LinearLayout llPad, TextView login,
      ClearAbleEditText passwordEt, TextView resetPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.emailVerify = emailVerify;
    this.llPad = llPad;
    this.login = login;
    this.passwordEt = passwordEt;
    this.resetPassword = resetPassword;
  }

  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the new view, and attachToRoot decides whether the view is
    // added to root.
    return ViewDataBinding.<FragmentLoginEmailBinding>inflateInternal(inflater, R.layout.fragment_login_email, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentLoginEmailBinding>inflateInternal(inflater, R.layout.fragment_login_email, null, false, component);
  }

  @NonNull
  public static FragmentLoginEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the given view as fragment_login_email and casts the result to this type.
    return (FragmentLoginEmailBinding)bind(component, view, R.layout.fragment_login_email);
  }
}
