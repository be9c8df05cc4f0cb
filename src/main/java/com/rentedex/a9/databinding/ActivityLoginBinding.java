/*
 * Declares the binding type for activity_login: two FrameLayout fields and a LoginVM variable,
 * with static inflate and bind helpers that delegate to ViewDataBinding. Setting the variable is
 * left to a subclass. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;
import com.rentedex.a9.login.LoginVM;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flRoot;

    @NonNull
    public final FrameLayout root;

    /**
     * Written by the subclass's setVm and read back by getVm; it stays null until a view model is
     * set.
     */
    @Bindable
    protected LoginVM mVm;

    /**
     * _localFieldCount is the number of observable slots the subclass registers, four in
     * ActivityLoginBindingImpl.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   FrameLayout flRoot, FrameLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flRoot = flRoot;
        this.root = root;
    }

    /**
     * The implementation also marks the binding dirty and requests a rebind.
     */
    public abstract void setVm(@Nullable LoginVM vm);

    @Nullable
    public LoginVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding, using root and attachToRoot
        // as given.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        // Inflated with no parent and not attached.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up by layout id; the cast assumes the view was inflated from
        // activity_login.
        return (ActivityLoginBinding) bind(component, view, R.layout.activity_login);
    }
}
