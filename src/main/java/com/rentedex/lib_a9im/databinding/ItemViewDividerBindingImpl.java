/*
 * Binds a divider item: a FrameLayout root holding one View whose background colour and height
 * come from two MutableLiveData<Integer> fields of a ViewItemDividerVM. setVm and changes in
 * either LiveData set bits in mDirtyFlags and request a rebind. executeBindings then copies and
 * clears the flags under the lock, re-reads only the dirty paths, re-registers the LiveData at
 * local slots 0 (colour) and 1 (height), and passes the unboxed ints to setBackgroundColor and
 * setLayoutHeight. The 0x8 bit set by invalidateAll forces both paths on the first pass.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;

public class ItemViewDividerBindingImpl extends ItemViewDividerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;

    public ItemViewDividerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views into indexes 0 and 1. There are no included layouts and no
        // views kept only for their ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemViewDividerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two LiveData slots registered in executeBindings.
        super(bindingComponent, root, 2
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The first executeBindings needs a dirty bit that covers both the colour and the height
        // paths.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so it replaces any pending bits. 0x8 lies in both
                // masks: 0x8 & 0xd = 0x8 and 0x8 & 0xe = 0x8.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted. Any other id returns false.
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.widget.ViewItemDividerVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.rentedex.lib_a9im.widget.ViewItemDividerVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 is in both 0xd and 0xe, so a new vm re-reads both its colour and its height
            // LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that was passed to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeVmColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeVmHeight((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmColor, int fieldId) {
        // Only BR._all counts as a change. Returning true tells ViewDataBinding to schedule a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHeight(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer vmColorGet = null;
        java.lang.Integer vmHeightGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmHeight = null;
        int vmColorGetUnboxed = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmColor = null;
        int vmHeightGetUnboxed = 0;
        com.rentedex.lib_a9im.widget.ViewItemDividerVM vm = mVm;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is colour (0x1) | vm (0x4) | invalidate (0x8), and 0xe is height (0x2) | vm |
            // invalidate. For example, if only height changes the flags are 0x2, and 0x2 & 0xd =
            // 0, so the colour is left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                if (vm != null) {
                    // read vm.color
                    vmColor = vm.getColor();
                }
                // This runs even when vmColor is null, so slot 0 always tracks the current vm's
                // LiveData.
                updateLiveDataRegistration(0, vmColor);

                if (vmColor != null) {
                    // read vm.color.getValue()
                    vmColorGet = vmColor.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.color.getValue())
                vmColorGetUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmColorGet);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (vm != null) {
                    // read vm.height
                    vmHeight = vm.getHeight();
                }
                updateLiveDataRegistration(1, vmHeight);

                if (vmHeight != null) {
                    // read vm.height.getValue()
                    vmHeightGet = vmHeight.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.height.getValue())
                vmHeightGetUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmHeightGet);
            }
        }
        // vmColorGetUnboxed only holds a read value under the same mask that computed it.
        if ((dirtyFlags & 0xdL) != 0) {

            com.rentedex.lib_a9im.utile.ExtentionsKt.setBackgroundColor(this.mboundView1, vmColorGetUnboxed);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.rentedex.lib_a9im.utile.ExtentionsKt.setLayoutHeight(this.mboundView1, vmHeightGetUnboxed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.color
        flag 1 (0x2L): vm.height
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
