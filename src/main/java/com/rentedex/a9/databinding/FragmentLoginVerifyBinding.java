/*
 * Declares the view fields and the LoginVM and LoginVerifyVM variables for the
 * fragment_login_verify layout, with static factories that inflate or bind that layout and cast
 * the result to this type; a concrete subclass supplies the two setters.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;
import com.rentedex.a9.view.VerifyView;

public abstract class FragmentLoginVerifyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final android.widget.LinearLayout llPad;
    @NonNull
    public final android.widget.TextView next;
    @NonNull
    public final android.widget.TextView refresh;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final VerifyView vv;
    /**
     * Bindable so the subclass setter can notify listeners and rebind; read back through getVm.
     */
    @Bindable
    protected com.rentedex.a9.login.LoginVM mVm;
    @Bindable
    protected com.rentedex.a9.login.LoginVerifyVM mVerifyVm;

    /**
     * Each view is assigned once here and the fields are final, so they stay fixed for the
     * binding's life.
     */
    protected FragmentLoginVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView back
        , android.widget.LinearLayout llPad
        , android.widget.TextView next
        , android.widget.TextView refresh
        , android.widget.TextView tvDesc
        , VerifyView vv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.llPad = llPad;
        this.next = next;
        this.refresh = refresh;
        this.tvDesc = tvDesc;
        this.vv = vv;
    }
    /**
     * The implementation is expected to store the VM and schedule a rebind.
     */
    public abstract void setVm(@Nullable com.rentedex.a9.login.LoginVM Vm);
    @Nullable
    public com.rentedex.a9.login.LoginVM getVm() {
        return mVm;
    }
    public abstract void setVerifyVm(@Nullable com.rentedex.a9.login.LoginVerifyVM VerifyVm);
    @Nullable
    public com.rentedex.a9.login.LoginVerifyVM getVerifyVm() {
        return mVerifyVm;
    }

    @NonNull
    public static FragmentLoginVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLoginVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed, so the cast holds only if that layout maps to this binding
        // class.
        return (FragmentLoginVerifyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_verify, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentLoginVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLoginVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Always passes a null parent and attachToRoot false, so the caller must attach the root
        // view.
        return (FragmentLoginVerifyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_verify, null, false, component);
    }
    /**
     * Binds an existing view under the default component instead of inflating one.
     */
    public static FragmentLoginVerifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLoginVerifyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentLoginVerifyBinding)bind(component, view, R.layout.fragment_login_verify);
    }
}
