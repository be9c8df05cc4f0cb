/*
 * Declares the binding base for the fragment_login_image_verify layout, holding the cancel, done,
 * input and refresh views plus two bindable view models, a LoginVM and a LoginImageVerifyVM. Every
 * static inflate and bind overload resolves to inflateInternal or bind with that layout id, and
 * the shorter ones fill in DataBindingUtil's default component. Subclasses implement both setters,
 * and the getters only return the protected fields those setters are meant to fill.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;
import com.rentedex.a9.login.LoginImageVerifyVM;
import com.rentedex.a9.login.LoginVM;

public abstract class FragmentLoginImageVerifyBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView done;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView refresh;

  @Bindable
  protected LoginImageVerifyVM mImgVm;

  @Bindable
  protected LoginVM mVm;

  /**
   * The views arrive already looked up and cast, and each final field is assigned exactly once
   * here.
   */
  protected FragmentLoginImageVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView done, EditText input, ImageView refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.done = done;
    this.input = input;
    this.refresh = refresh;
  }

  public abstract void setImgVm(@Nullable LoginImageVerifyVM imgVm);

  @Nullable
  public LoginImageVerifyVM getImgVm() {
    return mImgVm;
  }

  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentLoginImageVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginImageVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the inflated root is added to root or only takes its layout
    // parameters from it.
    return ViewDataBinding.<FragmentLoginImageVerifyBinding>inflateInternal(inflater, R.layout.fragment_login_image_verify, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentLoginImageVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginImageVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The no-parent form returns a detached root view that the caller has to place in a container.
    return ViewDataBinding.<FragmentLoginImageVerifyBinding>inflateInternal(inflater, R.layout.fragment_login_image_verify, null, false, bindingComponent);
  }

  public static FragmentLoginImageVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginImageVerifyBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Expects a view inflated from fragment_login_image_verify; the cast narrows the base result
    // to this type.
    return (FragmentLoginImageVerifyBinding)bind(bindingComponent, view, R.layout.fragment_login_image_verify);
  }
}
