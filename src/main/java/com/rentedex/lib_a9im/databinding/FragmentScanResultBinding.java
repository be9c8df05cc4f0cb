/*
 * Declares typed handles for the views of the scan-result layout, a bindable view-model slot, and
 * static factories that inflate or bind that layout. Each factory without a component argument
 * forwards to the overload that takes one, passing DataBindingUtil's default component. That
 * overload casts the result of the ViewDataBinding base-class inflateInternal or bind call for
 * R.layout.fragment_scan_result. The concrete subclass supplies the eight final view references
 * through the constructor and implements setVm.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.im.fragment.ScanResultFragment;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public abstract class FragmentScanResultBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivScanLoginLogo;

    @NonNull
    public final LinearLayout llScanLoginContent;

    @NonNull
    public final TextView perform;

    @NonNull
    public final TitledLinearLayout titleLl;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvCancelLogin;

    @NonNull
    public final TextView tvLoginTitle;

    @NonNull
    public final TextView tvScanLogin;

    /**
     * Current view model, read by getVm and assigned by the subclass's setVm. It stays null until
     * setVm runs; the bound expressions then fall back to null-safe defaults such as false, 0 or
     * an empty string.
     */
    @Bindable
    protected ScanResultFragment.VM mVm;

    public FragmentScanResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivScanLoginLogo, LinearLayout llScanLoginContent, TextView perform,
        TitledLinearLayout titleLl, TextView tv, TextView tvCancelLogin, TextView tvLoginTitle,
        TextView tvScanLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivScanLoginLogo = ivScanLoginLogo;
        this.llScanLoginContent = llScanLoginContent;
        this.perform = perform;
        this.titleLl = titleLl;
        this.tv = tv;
        this.tvCancelLogin = tvCancelLogin;
        this.tvLoginTitle = tvLoginTitle;
        this.tvScanLogin = tvScanLogin;
    }

    /**
     * The subclass stores the model in mVm, sets its dirty bit and requests a rebind, so the views
     * refresh on the next binding pass.
     */
    public abstract void setVm(@Nullable ScanResultFragment.VM vm);

    @Nullable
    public ScanResultFragment.VM getVm() {
        return mVm;
    }

    /**
     * Binds a view already inflated from this layout, using the default binding component.
     */
    public static FragmentScanResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    public static FragmentScanResultBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentScanResultBinding)bind(component, view, R.layout.fragment_scan_result);
    }

    @NonNull
    public static FragmentScanResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root receives no layout params from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentScanResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    public static FragmentScanResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate paths end here with the same layout id, so every overload yields a binding
        // for R.layout.fragment_scan_result.
        return (FragmentScanResultBinding)inflateInternal(inflater, R.layout.fragment_scan_result, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentScanResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Same as the four-argument form with a null root and attachToRoot false.
        return (FragmentScanResultBinding)inflateInternal(inflater, R.layout.fragment_scan_result, null, false, component);
    }
}
