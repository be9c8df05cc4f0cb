/*
 * Declares the view references and the LoginVM variable for the fragment_login_account layout,
 * along with the static ways to get a binding for it. The inflate overloads inflate that layout
 * with or without a parent, and bind wraps a view already inflated from it. Each short form passes
 * DataBindingUtil.getDefaultComponent() to its longer, deprecated form. Subclasses fill the view
 * fields through the constructor and implement setVm.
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

public abstract class FragmentLoginAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final TextView login;

  @NonNull
  public final ClearAbleEditText passwordEt;

  @Bindable
  protected LoginVM mVm;

  /**
   * _localFieldCount is the number of observed LiveData slots the subclass uses. The views arrive
   * already found in the inflated layout.
   */
  protected FragmentLoginAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, LinearLayout llPad, TextView login, ClearAbleEditText passwordEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.llPad = llPad;
    this.login = login;
    this.passwordEt = passwordEt;
  }

  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params for the new view, and attachToRoot decides whether the view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginAccountBinding>inflateInternal(inflater, R.layout.fragment_login_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginAccountBinding>inflateInternal(inflater, R.layout.fragment_login_account, null, false, component);
  }

  @NonNull
  public static FragmentLoginAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding for fragment_login_account to the given, already inflated view and casts
    // the result to this type.
    return (FragmentLoginAccountBinding)bind(component, view, R.layout.fragment_login_account);
  }
}
