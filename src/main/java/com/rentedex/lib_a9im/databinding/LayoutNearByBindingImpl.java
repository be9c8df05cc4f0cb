/*
 * Binds a NearbyViewModel to four views: the root LinearLayout, tvName, a second TextView for the
 * description, and an ImageView whose visibility follows checked. Changes are recorded as bits in
 * mDirtyFlags under the instance lock. executeBindings then snapshots and clears those bits and
 * writes only the affected views. setVm registers the model in observer slot 0, so its property
 * notifications come back through onFieldChange, where BR._all and BR.checked set different bits.
 * The constructor ends with invalidateAll, so the first pass writes every view.
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;

public class LayoutNearByBindingImpl extends LayoutNearByBinding  {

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
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * This constructor supports providing {@link DataBindingComponent data binding components} which can be used from
     * {@code BindingAdapter} # {@code InverseBindingAdapter} bindings if it requires {@code View} or {@code ViewGroup} reference
     * @param bindingComponent instance implementing the binding components
     * @param root
     */
    public LayoutNearByBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of four views: index 0 is the root, 1 is tvName, 2 is the
        // description text and 3 is the image. The private constructor unpacks them by those
        // indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutNearByBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, and setVm uses it as slot 0 for the observed model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag removes the binding marker that the mapping step read from the view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvName.setTag(null);
        // This links the root back to this binding, so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full refresh. It falls inside both the 0x5 text mask and the 0x7
                // visibility mask in executeBindings, so every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, whether from setVm, a property callback or invalidateAll, means
            // executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is recognised; any other id leaves the binding untouched and returns false. A
        // value of the wrong class fails the cast.
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.activity.AMapLocationFragment.NearbyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.rentedex.lib_a9im.activity.AMapLocationFragment.NearbyViewModel Vm) {
        // Registering before assigning moves the slot-0 listener from the old model to the new
        // one. Later property changes of the new model then reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 marks the whole model as replaced, which makes the next pass re-read name,
            // description and checked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.rentedex.lib_a9im.activity.AMapLocationFragment.NearbyViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for tracked ids. BR._all sets 0x1, just like a new model. BR.checked sets
     * 0x2, which refreshes only the image visibility. Other property ids return false and change
     * nothing.
     */
    private boolean onChangeVm(com.rentedex.lib_a9im.activity.AMapLocationFragment.NearbyViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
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
            // Reading and zeroing the flags inside the lock means changes that arrive during this
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmGetDesc = null;
        java.lang.String vmGetName = null;
        boolean vmGetChecked = false;
        int vmGetCheckedViewVISIBLEViewINVISIBLE = 0;
        com.rentedex.lib_a9im.activity.AMapLocationFragment.NearbyViewModel vm = mVm;

        if ((dirtyFlags & 0x7L) != 0) {


            // Name and description are read only when bit 0x1 or 0x4 is set; a bare checked change
            // (0x2) skips them.
            if ((dirtyFlags & 0x5L) != 0) {

                if (vm != null) {
                    // read vm.desc
                    vmGetDesc = vm.getDesc();
                    // read vm.name
                    vmGetName = vm.getName();
                }
            }

                // checked is read for every dirty state because the visibility write runs on any
                // of the three bits. With a null model it stays false, which hides the image.
                if (vm != null) {
                    // read vm.checked
                    vmGetChecked = vm.getChecked();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmGetChecked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                    // read vm.checked ? View.VISIBLE : View.INVISIBLE
                    vmGetCheckedViewVISIBLEViewINVISIBLE = ((vmGetChecked) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Example: after setVm the flags are 0x1, and 0x1 & 0x5 is nonzero, so both texts are
        // written. After only a checked change the flags are 0x2, and 0x2 & 0x5 is 0, so the texts
        // keep their values while the visibility is still set. A null model writes null text.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmGetDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, vmGetName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // INVISIBLE rather than GONE keeps the image's space in the row when checked is false.
            this.mboundView3.setVisibility(vmGetCheckedViewVISIBLEViewINVISIBLE);
        }
    }
}
