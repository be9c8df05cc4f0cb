/*
 * Declares the data-binding base for the layout_msg_manage row: four views the caller can reach
 * directly and one bindable AppMsgManageFragment.AppVm variable. Every static inflate and bind
 * overload resolves to ViewDataBinding with R.layout.layout_msg_manage, using the default binding
 * component when none is given. The concrete behaviour of setVm lives in the generated subclass.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.im.fragment.AppMsgManageFragment;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.other.SureClickTextView;

public abstract class LayoutMsgManageBinding extends ViewDataBinding {
    @NonNull
    public final TextView clickTv;
    @NonNull
    public final ImageView drag;
    @NonNull
    public final ImageView operater;
    @NonNull
    public final SureClickTextView remove;
    /**
     * Written only by the subclass's setVm; getVm returns null until a view model has been set.
     */
    @Bindable
    protected AppMsgManageFragment.AppVm mVm;
    /**
     * _localFieldCount is the number of observables the subclass tracks through
     * updateRegistration.
     */
    public LayoutMsgManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull TextView clickTv, @NonNull ImageView drag, @NonNull ImageView operater,
        @NonNull SureClickTextView remove) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clickTv = clickTv;
        this.drag = drag;
        this.operater = operater;
        this.remove = remove;
    }
    public abstract void setVm(@Nullable AppMsgManageFragment.AppVm vm);
    @Nullable
    public AppMsgManageFragment.AppVm getVm() {
        return mVm;
    }
    @NonNull
    public static LayoutMsgManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutMsgManageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutMsgManageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding; root supplies layout params
        // and is added to only when attachToRoot is true.
        return ViewDataBinding.<LayoutMsgManageBinding>inflateInternal(inflater, R.layout.layout_msg_manage, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static LayoutMsgManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and no attachment mean the root view gets no layout params from a
        // container.
        return ViewDataBinding.<LayoutMsgManageBinding>inflateInternal(inflater, R.layout.layout_msg_manage, null, false, component);
    }
    public static LayoutMsgManageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutMsgManageBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which generated binding to create for an
        // already-inflated view.
        return (LayoutMsgManageBinding)bind(component, view, R.layout.layout_msg_manage);
    }
}
