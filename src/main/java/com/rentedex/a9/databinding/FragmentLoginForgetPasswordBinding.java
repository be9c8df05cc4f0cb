/*
 * Declares the typed handle for the fragment_login_forget_password layout. It holds six view
 * fields that callers use directly, two bindable view model slots, and static factories that
 * inflate or bind the layout and cast the result to this type. A view model is set through the
 * abstract setters, which a subclass implements. The getters just return the stored field.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;

public abstract class FragmentLoginForgetPasswordBinding extends ViewDataBinding {

    public final android.widget.ImageView back;
    public final android.widget.TextView done;
    public final android.widget.LinearLayout llPad;
    public final com.rentedex.lib_view_style.view.dialog.ClearAbleEditText passwordEt;
    public final android.widget.TextView reLogin;
    public final android.widget.TextView verifyLogin;

    @Bindable
    protected com.rentedex.a9.login.LoginForgetPwdVM mForgetPwdVm;
    @Bindable
    protected com.rentedex.a9.login.LoginVM mVm;

    /**
     * _localFieldCount is the number of observable slots the subclass watches. The six views
     * arrive already taken from the inflated tree.
     */
    protected FragmentLoginForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView back
        , android.widget.TextView done
        , android.widget.LinearLayout llPad
        , com.rentedex.lib_view_style.view.dialog.ClearAbleEditText passwordEt
        , android.widget.TextView reLogin
        , android.widget.TextView verifyLogin
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.done = done;
        this.llPad = llPad;
        this.passwordEt = passwordEt;
        this.reLogin = reLogin;
        this.verifyLogin = verifyLogin;
    }
    public abstract void setVm(com.rentedex.a9.login.LoginVM vm);
    public com.rentedex.a9.login.LoginVM getVm() {
        return mVm;
    }
    public abstract void setForgetPwdVm(com.rentedex.a9.login.LoginForgetPwdVM forgetPwdVm);
    public com.rentedex.a9.login.LoginForgetPwdVM getForgetPwdVm() {
        return mForgetPwdVm;
    }

    /**
     * Uses the default component from DataBindingUtil; attachToRoot decides whether the inflated
     * view is added to root.
     */
    public static FragmentLoginForgetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginForgetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates this layout id. The cast holds because the binding created for
        // that layout is a subclass of this type.
        return (FragmentLoginForgetPasswordBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_forget_password, root, attachToRoot, bindingComponent);
    }
    public static FragmentLoginForgetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginForgetPasswordBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With a null parent and false, the layout is inflated detached and no parent layout
        // params are applied.
        return (FragmentLoginForgetPasswordBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_forget_password, null, false, bindingComponent);
    }
    public static FragmentLoginForgetPasswordBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginForgetPasswordBinding bind(View view, Object bindingComponent) {
        // Binds a view inflated elsewhere. The layout id selects which binding class is created
        // for it.
        return (FragmentLoginForgetPasswordBinding)bind(bindingComponent, view, R.layout.fragment_login_forget_password);
    }
}
