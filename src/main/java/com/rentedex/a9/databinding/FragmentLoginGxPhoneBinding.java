/*
 * Declares the typed handle for the fragment_login_gx_phone layout. It holds seventeen final view
 * fields for the phone login form, one bindable LoginVM slot, and static factories that inflate or
 * bind the layout and cast the result to this type. setVm is abstract, so storing the model and
 * updating views is left to a subclass. getVm returns the field unchanged.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;

public abstract class FragmentLoginGxPhoneBinding extends ViewDataBinding {

    public final android.widget.ImageView back;
    public final android.widget.TextView btBack;
    public final android.widget.TextView btForgetPassword;
    public final android.widget.ImageView ivChange;
    public final android.widget.LinearLayout llChangeLogin;
    public final android.widget.LinearLayout llPad;
    public final android.widget.TextView login;
    public final com.rentedex.lib_view_style.view.dialog.ClearAbleEditText passwordEt;
    public final com.rentedex.lib_view_style.view.dialog.ClearAbleEditText phone;
    public final android.widget.LinearLayout phoneNumberWrapper;
    public final android.widget.TextView privacyProtocol;
    public final android.widget.CheckBox protocalCheck;
    public final android.widget.TextView register;
    public final android.widget.TextView selectCode;
    public final android.widget.TextView tvChange;
    public final android.widget.TextView tvMore;
    public final android.widget.TextView tvTitle;

    @Bindable
    protected com.rentedex.a9.login.LoginVM mVm;

    /**
     * Callers must pass views in exactly this parameter order. Nine parameters are TextViews and
     * three are LinearLayouts, so swapping two of the same type would still compile but wire the
     * wrong view to a field.
     */
    protected FragmentLoginGxPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView back
        , android.widget.TextView btBack
        , android.widget.TextView btForgetPassword
        , android.widget.ImageView ivChange
        , android.widget.LinearLayout llChangeLogin
        , android.widget.LinearLayout llPad
        , android.widget.TextView login
        , com.rentedex.lib_view_style.view.dialog.ClearAbleEditText passwordEt
        , com.rentedex.lib_view_style.view.dialog.ClearAbleEditText phone
        , android.widget.LinearLayout phoneNumberWrapper
        , android.widget.TextView privacyProtocol
        , android.widget.CheckBox protocalCheck
        , android.widget.TextView register
        , android.widget.TextView selectCode
        , android.widget.TextView tvChange
        , android.widget.TextView tvMore
        , android.widget.TextView tvTitle
    ) {
        // The base class keeps _localFieldCount slots for the values a subclass observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.btBack = btBack;
        this.btForgetPassword = btForgetPassword;
        this.ivChange = ivChange;
        this.llChangeLogin = llChangeLogin;
        this.llPad = llPad;
        this.login = login;
        this.passwordEt = passwordEt;
        this.phone = phone;
        this.phoneNumberWrapper = phoneNumberWrapper;
        this.privacyProtocol = privacyProtocol;
        this.protocalCheck = protocalCheck;
        this.register = register;
        this.selectCode = selectCode;
        this.tvChange = tvChange;
        this.tvMore = tvMore;
        this.tvTitle = tvTitle;
    }
    public abstract void setVm(com.rentedex.a9.login.LoginVM vm);
    public com.rentedex.a9.login.LoginVM getVm() {
        return mVm;
    }

    /**
     * Uses the default component; attachToRoot decides whether the new view tree is added to root.
     */
    public static FragmentLoginGxPhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginGxPhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates through the layout id. The cast succeeds only because the binding made for that
        // layout is a subclass of this type.
        return (FragmentLoginGxPhoneBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_gx_phone, root, attachToRoot, bindingComponent);
    }
    public static FragmentLoginGxPhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginGxPhoneBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // No parent is given, so the layout is inflated detached and parent layout params are not
        // applied.
        return (FragmentLoginGxPhoneBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_gx_phone, null, false, bindingComponent);
    }
    public static FragmentLoginGxPhoneBinding bind(View view) {
        // For a view inflated elsewhere: binds it with the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginGxPhoneBinding bind(View view, Object bindingComponent) {
        // The layout id selects which binding class the lookup creates for this view.
        return (FragmentLoginGxPhoneBinding)bind(bindingComponent, view, R.layout.fragment_login_gx_phone);
    }
}
