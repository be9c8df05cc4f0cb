/*
 * Declares the binding type for fragment_gx_login_start: public references to its account and
 * password fields, its buttons, labels and agreement checkbox, and its webview container, plus one
 * bindable LoginVM. setVm is abstract; a subclass stores the model and drives rebinding. Every
 * inflate and bind factory passes the layout id to ViewDataBinding, and the overloads without a
 * component fill in DataBindingUtil.getDefaultComponent(). Callers use the view fields directly,
 * for listeners and content, while the bound values come from the model.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public abstract class FragmentGxLoginStartBinding extends ViewDataBinding {
  @NonNull
  public final ClearAbleEditText accountEt;

  @NonNull
  public final TextView btForgetPassword;

  @NonNull
  public final TextView btVerifyCode;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final LinearLayout llChangeLogin;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final LinearLayout llPadRoom;

  @NonNull
  public final TextView next;

  @NonNull
  public final ClearAbleEditText passEt;

  @NonNull
  public final TextView privacyProtocol;

  @NonNull
  public final LinearLayout privacyProtocolWrapper;

  @NonNull
  public final CheckBox protocalCheck;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSetServer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Holds the last model given to setVm, which may be null; getVm returns it unchanged and the
   * subclass reads it on rebind.
   */
  @Bindable
  protected LoginVM mVm;

  /**
   * _localFieldCount is the number of observable fields the implementing subclass tracks; the
   * views arrive already located and are only stored here.
   */
  protected FragmentGxLoginStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearAbleEditText accountEt, TextView btForgetPassword, TextView btVerifyCode, ImageView ivChange,
      LinearLayout llChangeLogin, LinearLayout llPad, LinearLayout llPadRoom, TextView next,
      ClearAbleEditText passEt, TextView privacyProtocol, LinearLayout privacyProtocolWrapper,
      CheckBox protocalCheck, TextView register, TextView tvChange, TextView tvMore,
      TextView tvRegister, TextView tvSetServer, TextView tvTitle, FrameLayout webviewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountEt = accountEt;
    this.btForgetPassword = btForgetPassword;
    this.btVerifyCode = btVerifyCode;
    this.ivChange = ivChange;
    this.llChangeLogin = llChangeLogin;
    this.llPad = llPad;
    this.llPadRoom = llPadRoom;
    this.next = next;
    this.passEt = passEt;
    this.privacyProtocol = privacyProtocol;
    this.privacyProtocolWrapper = privacyProtocolWrapper;
    this.protocalCheck = protocalCheck;
    this.register = register;
    this.tvChange = tvChange;
    this.tvMore = tvMore;
    this.tvRegister = tvRegister;
    this.tvSetServer = tvSetServer;
    this.tvTitle = tvTitle;
    this.webviewContainer = webviewContainer;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind, as the captcha dialog
   * binding does for its own setVm.
   */
  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentGxLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGxLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and attachToRoot decides whether the inflated view is added
    // to it; the binding is returned either way.
    return ViewDataBinding.<FragmentGxLoginStartBinding>inflateInternal(inflater, R.layout.fragment_gx_login_start, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGxLoginStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGxLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy, e.g. by returning it from a fragment's view creation.
    return ViewDataBinding.<FragmentGxLoginStartBinding>inflateInternal(inflater, R.layout.fragment_gx_login_start, null, false, component);
  }

  public static FragmentGxLoginStartBinding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGxLoginStartBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_gx_login_start layout, because the
    // binding class is chosen from that layout id.
    return (FragmentGxLoginStartBinding)bind(component, view, R.layout.fragment_gx_login_start);
  }
}
