/*
 * Declares the binding for the layout_near_by layout. It exposes one TextView, tvName, and a
 * bindable NearbyViewModel slot, mVm, and leaves the actual rebinding to a subclass through the
 * abstract setVm. Each static factory ends in ViewDataBinding.inflateInternal or the inherited
 * bind, always with R.layout.layout_near_by. The forms that take no component pass
 * DataBindingUtil.getDefaultComponent() instead.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.activity.AMapLocationFragment;

public abstract class LayoutNearByBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvName;

    /**
     * Only a subclass assigns this, and getVm just reads it, so it stays null until setVm runs.
     */
    @Bindable
    protected AMapLocationFragment.NearbyViewModel mVm;

    /**
     * The local field count goes straight to ViewDataBinding, which sizes its table of observed
     * objects from it.
     */
    public LayoutNearByBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView tvName) {
        // The superclass must be set up before tvName is stored, because Java requires the super
        // call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvName = tvName;
    }

    public abstract void setVm(@Nullable AMapLocationFragment.NearbyViewModel vm);

    @Nullable
    public AMapLocationFragment.NearbyViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static LayoutNearByBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutNearByBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutNearByBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root; with false, root only
        // supplies layout params.
        return ViewDataBinding.<LayoutNearByBinding>inflateInternal(inflater, R.layout.layout_near_by, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutNearByBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        // No parent is passed, so layout attributes on the root that need a container are not
        // applied.
        return ViewDataBinding.<LayoutNearByBinding>inflateInternal(inflater, R.layout.layout_near_by, null, false, component);
    }

    public static LayoutNearByBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutNearByBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from layout_near_by; passing a view from another layout
        // does not yield this type.
        return (LayoutNearByBinding)bind(component, view, R.layout.layout_near_by);
    }
}
