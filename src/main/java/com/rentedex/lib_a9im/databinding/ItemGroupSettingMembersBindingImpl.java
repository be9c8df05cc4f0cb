/*
 * Keeps the group members row in step with a GroupMembersVM through a bitmask of dirty flags:
 * setVm, or a value change in one of the two watched LiveData, sets bits and asks for a rebind,
 * and executeBindings then reruns only the view updates those bits select. Bit 3 stands for a full
 * refresh, bit 2 for a new VM, and bits 0 and 1 for the two LiveData slots.
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

/**
 * Binds a GroupMembersVM to the members row: the row opens the member list, the add and remove buttons show by the
 * VM's flags (canAddMember, isAdminOrManager) and run its actions. The avatars are put in container by the VM.
 */
public class ItemGroupSettingMembersBindingImpl extends ItemGroupSettingMembersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Container is the only bound view with an id, at index 3 of the four-slot array; the root
        // and the two buttons fill indices 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public ItemGroupSettingMembersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGroupSettingMembersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData slots watched through updateLiveDataRegistration, and
        // bindings[3] is the container mapped above.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 falls inside every mask tested in executeBindings (0xd, 0xe and 0xc), so
                // setting it alone reruns all view updates.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.widget.GroupMembersVM) variable);
        }
        else {
            // Any id other than BR.vm changes nothing and reports false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.lib_a9im.widget.GroupMembersVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 2 also falls inside all three masks, so a new VM, or null, refreshes both
            // visibilities and all three listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        switch (localFieldId) {
            case 0 :
            case 1 :
                synchronized(this) {
                        // A canAddMember change sets 0x1, which meets 0xd but not 0xe or 0xc, so
                        // only the add button's visibility is redone.
                        mDirtyFlags |= 1L << localFieldId;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a change that lands during this pass sets
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentedex.lib_a9im.widget.GroupMembersVM vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmCanAddMember = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsAdminOrManager = null;

        if ((dirtyFlags & 0xdL) != 0) {
            if (vm != null) {
                vmCanAddMember = vm.getCanAddMember();
            }
            // Points slot 0 at the current LiveData, or at null when there is no VM, so later
            // value changes come back through onFieldChange.
            updateLiveDataRegistration(0, vmCanAddMember);
            // A missing VM, missing LiveData or null value all hide the add button.
            boolean show = vmCanAddMember != null && safeUnbox(vmCanAddMember.getValue());
            this.mboundView1.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (vm != null) {
                vmIsAdminOrManager = vm.isAdminOrManager();
            }
            updateLiveDataRegistration(1, vmIsAdminOrManager);
            boolean show = vmIsAdminOrManager != null && safeUnbox(vmIsAdminOrManager.getValue());
            this.mboundView2.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Listeners depend only on the VM reference, so LiveData changes leave them alone; with no
        // VM they are cleared.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView0.setOnClickListener(vm != null ? vm.getOnClick() : null);
            this.mboundView1.setOnClickListener(vm != null ? vm.getAddMember() : null);
            this.mboundView2.setOnClickListener(vm != null ? vm.getRemoveMember() : null);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then leaves bit 3 alone.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.canAddMember
        flag 1 (0x2L): vm.isAdminOrManager
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
