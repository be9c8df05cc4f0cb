/*
 * Concrete binding for dialog_multi_devices_login. It gathers the layout's five identified views
 * plus the root into a bindings array and passes them to the abstract parent. One variable, vm,
 * can be set by id through setVariable or directly through setVm. Two dirty bits exist, one for vm
 * and one catch-all. executeBindings updates no view and only clears the bits.
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class DialogMultiDevicesLoginBindingImpl extends DialogMultiDevicesLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indices cast in the private constructor: ll_file_assist is
        // stored at 5, and bindings[5] is passed as llFileAssist.
        sViewsWithIds.put(R.id.recycler, 1);
        sViewsWithIds.put(R.id.ll_mute, 2);
        sViewsWithIds.put(R.id.iv_mute, 3);
        sViewsWithIds.put(R.id.tv_mute, 4);
        sViewsWithIds.put(R.id.ll_file_assist, 5);
    }
    // views
    @NonNull
    private final com.rentedex.lib_titlebar.TitledLinearLayout mboundView0;

    public DialogMultiDevicesLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length: slot 0 for the root plus slots 1 to 5 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogMultiDevicesLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not the slot order, so slot 3 comes first
        // as ivMute and slot 1 comes fourth as recycler.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (com.rentedex.lib_titlebar.TitledLinearLayout) bindings[0];
        // Clears the root's layout tag, which mapBindings has already read, before setRootTag
        // stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the catch-all bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the catch-all bit, leaving the vm bit clear.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Shares the lock with invalidateAll and executeBindings, so the read sees their latest
        // write.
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
        // Any other id changes nothing and returns false, telling the caller this layout has no
        // such variable.
        if (BR.vm == variableId) {
            // Unchecked cast: an object that is not a DeviceState, passed under BR.vm, throws
            // ClassCastException.
            setVm((com.rentedex.lib_a9im.conversation.MultiDevicesLoginDialog.DeviceState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.rentedex.lib_a9im.conversation.MultiDevicesLoginDialog.DeviceState Vm) {
        // Only stores the reference: no dirty bit is set and no rebind is requested by this call.
        this.mVm = Vm;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the bits under the lock is all the pass does; no view is written from vm.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
