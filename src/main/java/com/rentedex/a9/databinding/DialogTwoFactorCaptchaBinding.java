/*
 * Declares the binding type for dialog_two_factor_captcha: public references to the back, llPad,
 * refresh and vv views, plus two bindable view models, a TowVerifyVM and a LoginVM. The setters
 * are abstract; a subclass stores the models, marks its dirty flags and schedules a rebind. Every
 * inflate and bind factory passes the layout id to ViewDataBinding, and the overloads without a
 * component fill in DataBindingUtil.getDefaultComponent().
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
import com.rentedex.a9.dialog.TowVerifyVM;
import com.rentedex.a9.login.LoginVM;
import com.rentedex.a9.view.VerifyView;

public abstract class DialogTwoFactorCaptchaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final VerifyView vv;

  /**
   * Holds the last model given to setVerifyVm, which may be null; the subclass reads it on each
   * rebind, and getVerifyVm returns it unchanged.
   */
  @Bindable
  protected TowVerifyVM mVerifyVm;

  @Bindable
  protected LoginVM mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * passes 5, one per LiveData it registers.
   */
  protected DialogTwoFactorCaptchaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, LinearLayout llPad, TextView refresh, VerifyView vv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.llPad = llPad;
    this.refresh = refresh;
    this.vv = vv;
  }

  public abstract void setVerifyVm(@Nullable TowVerifyVM verifyVm);

  @Nullable
  public TowVerifyVM getVerifyVm() {
    return mVerifyVm;
  }

  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  @NonNull
  public static DialogTwoFactorCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTwoFactorCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and attachToRoot decides whether the inflated view is added
    // to it before the binding is returned.
    return ViewDataBinding.<DialogTwoFactorCaptchaBinding>inflateInternal(inflater, R.layout.dialog_two_factor_captcha, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTwoFactorCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTwoFactorCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return ViewDataBinding.<DialogTwoFactorCaptchaBinding>inflateInternal(inflater, R.layout.dialog_two_factor_captcha, null, false, component);
  }

  public static DialogTwoFactorCaptchaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTwoFactorCaptchaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a dialog_two_factor_captcha layout, because the
    // binding class is chosen from that layout id.
    return (DialogTwoFactorCaptchaBinding)bind(component, view, R.layout.dialog_two_factor_captcha);
  }
}
