/*
 * Fills the message-management row from a plain AppVm view model: the avatar by vm id with
 * Role.TYPE.A9, the name text, the drag handle's visibility and the operator icon. AppVm is not
 * observable, so only setVm and invalidateAll mark the row dirty. Each of them leads to one
 * executeBindings pass that reads all three vm getters together.
 */
package com.rentedex.lib_a9im.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentedex.im.fragment.AppMsgManageFragment;
import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.utile.ExtentionsKt;
import com.rentedex.lib_db.entity.Role;

public class LayoutMsgManageBindingImpl extends LayoutMsgManageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // remove and click_tv have ids but no expressions, so they get slots 5 and 6 after the
        // tagged views in slots 0 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.remove, 5);
        sViewsWithIds.put(R.id.click_tv, 6);
    }
    // views
    @NonNull
    private final com.rentedex.common.view.SwipeMenuLayout mboundView0;
    @NonNull
    private final com.rentedex.lib_a9im.widget.Avatar mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    private long mDirtyFlags = -1L;

    public LayoutMsgManageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the five tagged views plus the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMsgManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable is ever registered, so property changes inside vm never
        // trigger a rebind by themselves.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.rentedex.lib_view_style.view.other.SureClickTextView) bindings[5]
            );
        this.drag.setTag(null);
        this.mboundView0 = (com.rentedex.common.view.SwipeMenuLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.rentedex.lib_a9im.widget.Avatar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.operater.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is full invalidation and 0x1 is a new vm; executeBindings treats them
                // the same through the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.rentedex.im.fragment.AppMsgManageFragment.AppVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.im.fragment.AppMsgManageFragment.AppVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because there are no observable slots, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null vm, the id and name stay null and enable stays false, so the row shows the
        // add icon and hides the drag handle.
        AppMsgManageFragment.AppVm vm = mVm;
        int vmEnableViewVISIBLEViewGONE = 0;
        java.lang.String vmId = null;
        java.lang.String vmName = null;
        Drawable vmEnableDrawable = null;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean vmEnable = false;
            if (vm != null) {
                // read vm.id
                vmId = vm.getId();
                // read vm.enable
                vmEnable = vm.getEnable();
                // read vm.name
                vmName = vm.getName();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (vmEnable) {
                        // 0x28 and 0x14 only record which branch enable took; nothing later tests
                        // them.
                        dirtyFlags |= 0x28L;
                }
                else {
                        dirtyFlags |= 0x14L;
                }
            }
            // read vm.enable ? AppCompatResources.getDrawable(operater.getContext(), R.drawable.ic_delete_danger) : AppCompatResources.getDrawable(operater.getContext(), R.drawable.ic_add_primary)
            vmEnableDrawable = ((vmEnable) ? (AppCompatResources.getDrawable(this.operater.getContext(), R.drawable.ic_delete_danger)) : (AppCompatResources.getDrawable(this.operater.getContext(), R.drawable.ic_add_primary)));
            // read vm.enable ? View.VISIBLE : View.GONE
            vmEnableViewVISIBLEViewGONE = ((vmEnable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.drag.setVisibility(vmEnableViewVISIBLEViewGONE);
            // The avatar is looked up by vm id with type Role.TYPE.A9 instead of a sender id.
            ExtentionsKt.avatar(this.mboundView2, vmId, Role.TYPE.A9, null);
            TextViewBindingAdapter.setText(this.mboundView3, vmName);
            ImageViewBindingAdapter.setImageDrawable(this.operater, vmEnableDrawable);
        }
    }
}
