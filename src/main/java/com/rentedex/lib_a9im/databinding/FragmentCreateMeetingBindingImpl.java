/*
 * Binds a meeting-setup view model to its screen: two switches show camera and microphone flags,
 * and two text views show a name and a time, each read from a MutableLiveData that the VM exposes.
 * Pending work is kept as a bitmask. The VM setter, invalidateAll and the LiveData change
 * callbacks each set bits and request a rebind. executeBindings takes and clears the mask under a
 * lock, re-reads only the properties whose bits are set, and writes them into the views. Bit 4
 * (the VM itself) and bit 5 (full invalidation) force every property to be re-read.
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.rentedex.im.fragment.CreateMeetingFragment;
import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public class FragmentCreateMeetingBindingImpl extends FragmentCreateMeetingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the IDs of views that have no binding expression to their slots in the bindings
        // array, from 5 to 10; slots 0 to 4 hold the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll, 5);
        sViewsWithIds.put(R.id.ivName, 6);
        sViewsWithIds.put(R.id.ivTime, 7);
        sViewsWithIds.put(R.id.ll1, 8);
        sViewsWithIds.put(R.id.btCancel, 9);
        sViewsWithIds.put(R.id.btSure, 10);
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): vm.cameraOpen
        flag 1 (0x2L): vm.showTime
        flag 2 (0x4L): vm.micOpen
        flag 3 (0x8L): vm.name
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public FragmentCreateMeetingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root's view tree into an array of 11 slots and uses the ID table to
        // place the unbound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentCreateMeetingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed LiveData slots (0 to 3) that executeBindings registers;
        // each array slot is cast to the view type the layout declares at that position.
        super(bindingComponent, root, 4
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[8]
                , (SwitchCompat) bindings[4]
                , (SwitchCompat) bindings[3]
                , (TitledLinearLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        // Once mapping has found the bound views, their tags are cleared, and the root gets the
        // binding's tag so the binding can be found from the view again.
        this.svCamera.setTag(null);
        this.svMic.setTag(null);
        this.titleLl.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // All bits start dirty so that the first executeBindings pass fills all four views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because bit 5 on its own matches every mask
            // tested in executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including bits raised by LiveData callbacks.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the vm variable is accepted; any other ID returns false. The argument is cast
        // without a type check.
        if (BR.vm == variableId) {
            setVm((CreateMeetingFragment.VM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable CreateMeetingFragment.VM Vm) {
        // Bit 4 makes executeBindings read all four LiveData objects from the new VM and move the
        // registrations onto them.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 camera, 1 showTime, 2
        // mic, 3 name. Any other ID reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeVmCameraOpen((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeVmShowTime((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeVmMicOpen((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeVmName((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmCameraOpen(MutableLiveData<Boolean> VmCameraOpen, int fieldId) {
        // Only a whole-value change (BR._all) sets the bit. Returning true tells the base class
        // that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmShowTime(MutableLiveData<String> VmShowTime, int fieldId) {
        // Same rule as the camera handler, but for bit 1 (showTime).
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmMicOpen(MutableLiveData<Boolean> VmMicOpen, int fieldId) {
        // Same rule as the camera handler, but for bit 2 (micOpen).
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmName(MutableLiveData<String> VmName, int fieldId) {
        // Same rule as the camera handler, but for bit 3 (name).
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and zeroed under the lock. A change that arrives while the views are
        // being written then sets fresh bits for another pass and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CreateMeetingFragment.VM vm = mVm;
        boolean vmCameraOpenValue = false;
        String vmShowTimeValue = null;
        boolean vmMicOpenValue = false;
        String vmNameValue = null;
        MutableLiveData<Boolean> vmCameraOpen = null;
        MutableLiveData<String> vmShowTime = null;
        MutableLiveData<Boolean> vmMicOpen = null;
        MutableLiveData<String> vmName = null;

        // 0x3f covers all six bits. Each inner mask joins one property bit with bits 4 and 5; for
        // example, 0x31 = cameraOpen 0x1 | vm 0x10 | invalidate-all 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (vm != null) {
                    // read VM.cameraOpen
                    vmCameraOpen = vm.getCameraOpen();
                }
                // Registration also runs when the LiveData is null, which clears slot 0. A
                // non-null object is observed, so its changes come back through onFieldChange case
                // 0.
                updateLiveDataRegistration(0, vmCameraOpen);

                // read safeUnbox(VM.cameraOpen.getValue())
                vmCameraOpenValue = ViewDataBinding.safeUnbox(vmCameraOpen != null ? vmCameraOpen.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (vm != null) {
                    // read VM.showTime
                    vmShowTime = vm.getShowTime();
                }
                updateLiveDataRegistration(1, vmShowTime);

                // A missing LiveData or a null value leaves the text as null.
                if (vmShowTime != null) {
                    // read VM.showTime.getValue()
                    vmShowTimeValue = vmShowTime.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (vm != null) {
                    // read VM.micOpen
                    vmMicOpen = vm.getMicOpen();
                }
                updateLiveDataRegistration(2, vmMicOpen);

                // read safeUnbox(VM.micOpen.getValue())
                vmMicOpenValue = ViewDataBinding.safeUnbox(vmMicOpen != null ? vmMicOpen.getValue() : null);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (vm != null) {
                    // read VM.name
                    vmName = vm.getName();
                }
                updateLiveDataRegistration(3, vmName);

                if (vmName != null) {
                    // read VM.name.getValue()
                    vmNameValue = vmName.getValue();
                }
            }
        }
        // Each view is written only under the same mask that re-read its value in this pass, so a
        // view never receives a value that was not refreshed.
        if ((dirtyFlags & 0x31L) != 0) {
            this.svCamera.setChecked(vmCameraOpenValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.svMic.setChecked(vmMicOpenValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Example: a name change sets only bit 3 (0x8), so only tvName is updated and the
            // switches and tvTime keep their state.
            TextViewBindingAdapter.setText(this.tvName, vmNameValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.tvTime, vmShowTimeValue);
        }
    }
}
