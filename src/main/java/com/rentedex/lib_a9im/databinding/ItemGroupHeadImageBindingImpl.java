/*
 * Binds a view model to a row whose root LinearLayout takes the model's click listener and whose
 * TextView shows the current value of the model's title LiveData. A change arrives in one of two
 * ways: setVm is called, or the observed title reports a change through onFieldChange. Each sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later copies and clears those bits
 * under the object lock and updates only the views whose bits were set. Bit 0x1 marks the title
 * value, 0x2 the model and 0x4 a full invalidation.
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;

public class ItemGroupHeadImageBindingImpl extends ItemGroupHeadImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemGroupHeadImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 makes mapBindings collect two views: index 0 is the root and index 1 is the text
        // view. Both lookup tables are null, so no included layouts or id-only views are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemGroupHeadImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots; slot 0 later holds the title LiveData.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already found this view, so the tag it was found by is cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Dirtying everything here makes the first executeBindings fill both the listener and the
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing. 0x4 falls inside both masks, 0x7 and 0x6, so the
                // next pass rewrites every view.
                mDirtyFlags = 0x4L;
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
        // Only the vm id is accepted; any other id returns false and changes nothing.
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.widget.GroupHeadImageVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.lib_a9im.widget.GroupHeadImageVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x2 passes both masks, so a new model causes both the title and onClick to be read
            // again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the title LiveData registered by updateLiveDataRegistration(0, ...).
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
        // Only a whole-object change marks the title dirty; returning true tells the base class
        // that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a change made during the
            // update sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;
        com.rentedex.common.android.ThrottleFirstListener<android.view.View> vmOnClick = null;
        com.rentedex.lib_a9im.widget.GroupHeadImageVM vm = mVm;

        // Example: a title change alone sets 0x1. That passes 0x7 but not 0x6, so only the text is
        // rewritten and the click listener is left as it was.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
            // This observes the current title at slot 0 so its later changes come back through
            // onFieldChange. When vm is null, vmTitle is null and nothing is observed.
            updateLiveDataRegistration(0, vmTitle);


            if (vmTitle != null) {
                // read vm.title.getValue()
                vmTitleGetValue = vmTitle.getValue();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (vm != null) {
                    // read vm.onClick
                    vmOnClick = vm.getOnClick();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // With no model, a null listener is set here.
            this.mboundView0.setOnClickListener(vmOnClick);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model or an empty LiveData passes null as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmTitleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
