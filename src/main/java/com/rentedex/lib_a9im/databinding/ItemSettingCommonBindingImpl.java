/*
 * Keeps a settings row, a LinearLayout with title, description and extra text views, in step with
 * a CommonSettingVM: three MutableLiveData texts plus a click listener. Changes are recorded as
 * bits in mDirtyFlags by setVm, invalidateAll, or onFieldChange when an observed LiveData emits,
 * and requestRebind then leads to executeBindings. executeBindings takes and clears the flags
 * under the lock, rereads only the values whose bits are set, moves the LiveData observers to the
 * current instances and writes the matching views. The description view is hidden with GONE when
 * its value is a non-null empty string.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;

public class ItemSettingCommonBindingImpl extends ItemSettingCommonBinding  {

    /**
     * Both are null, so mapBindings gets no included layouts and no views located by id alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemSettingCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: indices 0 to 2 hold the root and two text views, and index 3 holds the extra
        // text view handed to the superclass as tvExtra.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSettingCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots (0 title, 1 extra, 2 desc) used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the tag mapBindings used to find each view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvExtra.setTag(null);
        // Attaches this binding to the root view so a later bind on the same view can return it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, and every view mask in executeBindings (0x19, 0x18, 0x1a, 0x1c)
                // contains it, so a plain assignment is enough to refresh all four views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including the all-ones start value before the constructor's
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.vm is accepted; any other id returns false with nothing changed. The cast throws
     * ClassCastException for an object that is not a CommonSettingVM.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.widget.CommonSettingVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 3 (0x8) is in every view mask, so swapping the view model rereads all fields and moves
     * each LiveData observer to the new instance. A null vm yields null texts, a null listener and
     * a visible description.
     */
    public void setVm(@Nullable com.rentedex.lib_a9im.widget.CommonSettingVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. A true result means a bit
        // was set and a rebind is needed; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmExtra((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
        // Only a whole-value change (BR._all) marks the bit. For example a new title sets 0x1, so
        // the next executeBindings matches only mask 0x19 and rewrites just the title view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmExtra(androidx.lifecycle.MutableLiveData<java.lang.String> VmExtra, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDesc(androidx.lifecycle.MutableLiveData<java.lang.String> VmDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGetValue = null;
        int vmDescVISIBLEGONE = 0;
        com.rentedex.lib_a9im.widget.CommonSettingVM vm = mVm;
        com.rentedex.common.android.ThrottleFirstListener<android.view.View> vmOnItemClick = null;
        java.lang.String vmExtraGetValue = null;
        java.lang.String vmDescGetValue = null;

        // 0x1f covers flags 0 to 4; with none of them set nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is the title bit together with the vm and invalidate-all bits.
            if ((dirtyFlags & 0x19L) != 0) {
                // read vm.title
                androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;
                if (vm != null) {
                    vmTitle = vm.getTitle();
                }
                // Observes the current title LiveData in slot 0, or drops the observer when it is
                // null, so later emissions reach onFieldChange.
                updateLiveDataRegistration(0, vmTitle);

                if (vmTitle != null) {
                    // read vm.title.getValue()
                    vmTitleGetValue = vmTitle.getValue();
                }
            }
            // The listener is not LiveData, so it is reapplied only on the vm or invalidate-all
            // bits (0x18).
            if ((dirtyFlags & 0x18L) != 0) {
                if (vm != null) {
                    // read vm.onItemClick
                    vmOnItemClick = vm.getOnItemClick();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read vm.extra
                androidx.lifecycle.MutableLiveData<java.lang.String> vmExtra = null;
                if (vm != null) {
                    vmExtra = vm.getExtra();
                }
                updateLiveDataRegistration(1, vmExtra);

                if (vmExtra != null) {
                    // read vm.extra.getValue()
                    vmExtraGetValue = vmExtra.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read vm.desc
                androidx.lifecycle.MutableLiveData<java.lang.String> vmDesc = null;
                if (vm != null) {
                    vmDesc = vm.getDesc();
                }
                updateLiveDataRegistration(2, vmDesc);

                if (vmDesc != null) {
                    // read vm.desc.getValue()
                    vmDescGetValue = vmDesc.getValue();
                }

                // A null description counts as not empty: null gives VISIBLE, "" gives GONE and
                // "a" gives VISIBLE.
                boolean vmDescGetValueIsEmpty = false;
                if (vmDescGetValue != null) {
                    // read vm.desc.getValue().isEmpty()
                    vmDescGetValueIsEmpty = vmDescGetValue.isEmpty();
                }
                if(vmDescGetValueIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

                // read vm.desc.getValue().isEmpty() ? View.GONE : View.VISIBLE
                vmDescVISIBLEGONE = ((vmDescGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmTitleGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView0.setOnClickListener(vmOnItemClick);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // tvExtra is the view the superclass received from bindings[3].
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExtra, vmExtraGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Text and visibility share mask 0x1c, so they always change together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmDescGetValue);
            this.mboundView2.setVisibility(vmDescVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vmTitle
        flag 1 (0x2L): vmExtra
        flag 2 (0x4L): vmDesc
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.desc.getValue().isEmpty() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): vm.desc.getValue().isEmpty() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
