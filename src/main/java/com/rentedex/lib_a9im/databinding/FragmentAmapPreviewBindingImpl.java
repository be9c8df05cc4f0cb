/*
 * Maps the inflated fragment_amap_preview views into fields and observes the location LiveData of
 * the AmapViewModel. It writes that location's tag and pureAddr into two TextViews. setVm and
 * onFieldChange each set a bit in mDirtyFlags and request a rebind. executeBindings later reads
 * and clears the bits under a lock and refreshes both texts. The constructor ends with
 * invalidateAll, so the first pass always fills the texts.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class FragmentAmapPreviewBindingImpl extends FragmentAmapPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array built by mapBindings. Slots 0 to 2 are
     * not listed here; they hold the root layout and the two TextViews kept as private fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.amap, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.ivMore, 6);
        sViewsWithIds.put(R.id.my_location, 7);
        sViewsWithIds.put(R.id.ll_bottom, 8);
        sViewsWithIds.put(R.id.navigate, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView tagView;
    @NonNull
    private final android.widget.TextView addressView;

    public FragmentAmapPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentAmapPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed as local field count is the single observed field, vm.location, which
        // executeBindings registers at index 0.
        super(bindingComponent, root, 1
                , (com.amap.api.maps.MapView) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagView = (android.widget.TextView) bindings[1];
        this.tagView.setTag(null);
        this.addressView = (android.widget.TextView) bindings[2];
        this.addressView.setTag(null);
        setRootTag(root);
        // Overwrites the initial all-ones flags with the 0x4 bit, which still falls inside the 0x7
        // mask, so the first executeBindings reads the location and sets both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the vm variable is accepted, and any other id returns false. A value that is not an
        // AmapViewModel fails the cast with ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.activity.AmapViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.lib_a9im.activity.AmapViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // The field is assigned before the flag is set and the rebind requested, so the next pass
        // reads the new model.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmLocation((androidx.lifecycle.MutableLiveData<com.rentedex.lib_a9im.activity.LocationChange>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmLocation(androidx.lifecycle.MutableLiveData<com.rentedex.lib_a9im.activity.LocationChange> VmLocation, int fieldId) {
        // Only a whole-value change of the LiveData marks the flag. Other field ids return false
        // and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and zeroing the flags under the lock means a change arriving during
            // this pass sets a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.rentedex.lib_a9im.activity.LocationChange> vmLocation = null;
        com.rentedex.lib_a9im.activity.AmapViewModel vm = mVm;
        java.lang.String vmLocationLocationTag = null;
        com.rentedex.lib_a9im.activity.LocationChange vmLocationGetValue = null;
        java.lang.String vmLocationLocationPureAddr = null;
        com.rentedex.a9common.utils.location.CMPLocationResult vmLocationGetValueLocation = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                // read vm.location
                vmLocation = vm.getLocation();
            }
            // Called even when vmLocation is null, so replacing vm or setting it to null stops
            // observation of the previous model's LiveData.
            updateLiveDataRegistration(0, vmLocation);

            if (vmLocation != null) {
                // read vm.location.getValue()
                vmLocationGetValue = vmLocation.getValue();
            }

            // Each step of vm.location.getValue().location is null-checked. A null anywhere, such
            // as no LocationChange posted yet, leaves tag and address null.
            if (vmLocationGetValue != null) {
                // read vm.location.getValue().location
                vmLocationGetValueLocation = vmLocationGetValue.getLocation();
            }

            if (vmLocationGetValueLocation != null) {
                // read vm.location.getValue().location.tag
                vmLocationLocationTag = vmLocationGetValueLocation.getTag();
                // read vm.location.getValue().location.pureAddr
                vmLocationLocationPureAddr = vmLocationGetValueLocation.getPureAddr();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With flags 0x2 after setVm, or 0x1 after a LiveData update, the 0x7 mask matches and
            // both TextViews are rewritten, possibly with null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, vmLocationLocationTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, vmLocationLocationPureAddr);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.location
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
