/*
 * Binds a join-meeting layout to a JoinMeetingFragment.VM. Four LiveData values drive the camera
 * and mic switches and the conference-id and name text views, and edits typed into tvID are
 * written back into vm.getConfId(). mDirtyFlags records which inputs changed: setVm, invalidateAll
 * and the LiveData callbacks routed through onFieldChange set bits and request a rebind.
 * executeBindings then takes and clears the bits under the lock and refreshes only the views whose
 * bits are set. Bit 0x20 marks the first bind, the only pass that attaches the text watcher.
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.rentedex.im.fragment.JoinMeetingFragment;
import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class FragmentJoinMeetingBindingImpl extends FragmentJoinMeetingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have ids but no bound expressions, mapping each to its slot (5 to 10)
        // in the array mapBindings fills; the constructor casts slots 0 to 4 itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll, 5);
        sViewsWithIds.put(R.id.ivID, 6);
        sViewsWithIds.put(R.id.ivName, 7);
        sViewsWithIds.put(R.id.ll1, 8);
        sViewsWithIds.put(R.id.btCancel, 9);
        sViewsWithIds.put(R.id.btSure, 10);
    }
    /**
     * Reverse half of the two-way conference-id binding: it copies tvID's current text into
     * vm.getConfId(), and the edit is silently dropped if either vm or that LiveData is null.
     */
    private InverseBindingListener tvIDTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.getConfId().getValue()
            //         is vm.getConfId().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvID);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            JoinMeetingFragment.VM vm = mVm;
            // vm.getConfId()
            androidx.lifecycle.MutableLiveData<java.lang.String> vmConfId = null;
            // vm.getConfId() != null
            boolean vmConfIdJavaLangObjectNull = false;



            // mVm is copied to a local first so a concurrent setVm cannot swap it between the null
            // check and the use.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vmConfId = vm.getConfId();
                vmConfIdJavaLangObjectNull = (vmConfId) != (null);
                if (vmConfIdJavaLangObjectNull) {





                    // MutableLiveData.setValue must run on the main thread; it is reached here
                    // from tvID's text watcher.
                    vmConfId.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): vm.getCameraOpen()
        flag 1 (0x2L): vm.getMicOpen()
        flag 2 (0x4L): vm.getConfId()
        flag 3 (0x8L): vm.getName()
        flag 4 (0x10L): vm
        flag 5 (0x20L): initial bind
    flag mapping end*/
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills an 11-slot array, which the private
     * constructor unpacks into the typed view fields.
     */
    public FragmentJoinMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentJoinMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local field slots (0 to 3) that updateLiveDataRegistration and
        // onFieldChange use for the four LiveData values.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (com.rentedex.lib_titlebar.TitledLinearLayout) bindings[0]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that view mapping used to find these views, so the binding lookup does
        // not see them again.
        this.svCamera.setTag(null);
        this.svMic.setTag(null);
        this.titleLl.setTag(null);
        this.tvID.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // Schedules the first bind; until it runs, mDirtyFlags starts at -1 so hasPendingBindings
        // reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x20 alone is part of every mask in executeBindings,
                // so every block runs and the other bits add nothing.
                mDirtyFlags = 0x20L;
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
        // vm is the only variable; any other id returns false so the caller knows it was not
        // handled here.
        if (BR.vm == variableId) {
            setVm((com.rentedex.im.fragment.JoinMeetingFragment.VM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.im.fragment.JoinMeetingFragment.VM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 is included in the masks 0x31, 0x32, 0x34 and 0x38, so a new vm makes the next
            // bind re-read and re-register all four LiveData values.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, and slot n maps to dirty
        // bit 1<<n. Returning true asks the base class to rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCameraOpen((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmMicOpen((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmConfId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCameraOpen(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmCameraOpen, int fieldId) {
        // Only a whole-object change (BR._all) marks the camera bit; any other field id returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMicOpen(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmMicOpen, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmConfId(androidx.lifecycle.MutableLiveData<java.lang.String> VmConfId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmName(androidx.lifecycle.MutableLiveData<java.lang.String> VmName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change that arrives during this bind
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmCameraOpenGetValue = false;
        com.rentedex.im.fragment.JoinMeetingFragment.VM vm = mVm;
        java.lang.String vmConfIdGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmMicOpen = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmCameraOpen = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmName = null;
        boolean vmMicOpenGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmConfId = null;
        java.lang.String vmNameGetValue = null;

        // 0x3f covers all six flag bits; with none set, no LiveData is read or re-registered.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x31 is the camera bit, the vm bit and the initial-bind bit. For example, after
            // setVm the flags are 0x10, and 0x10 & 0x31 = 0x10, so the camera value is read again.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read vm.CameraOpen
                    vmCameraOpen = (vm != null) ? vm.getCameraOpen() : null;
                    // Points observer slot 0 at the current camera LiveData, so later changes
                    // reach onChangeVmCameraOpen with this slot.
                    updateLiveDataRegistration(0, vmCameraOpen);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.CameraOpen.getValue())
                    vmCameraOpenGetValue = androidx.databinding.ViewDataBinding.safeUnbox((vmCameraOpen != null) ? vmCameraOpen.getValue() : null);
            }
            // Mask 0x32 is the mic bit plus the vm and initial-bind bits. A null vm, LiveData or
            // value unboxes to false, so the switch shows off.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read vm.MicOpen
                    vmMicOpen = (vm != null) ? vm.getMicOpen() : null;
                    updateLiveDataRegistration(1, vmMicOpen);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.MicOpen.getValue())
                    vmMicOpenGetValue = androidx.databinding.ViewDataBinding.safeUnbox((vmMicOpen != null) ? vmMicOpen.getValue() : null);
            }
            // Mask 0x34 is the conference-id bit plus the vm and initial-bind bits. A null vm or
            // LiveData leaves the text value null.
            if ((dirtyFlags & 0x34L) != 0) {
                    // read vm.ConfId
                    vmConfId = (vm != null) ? vm.getConfId() : null;
                    updateLiveDataRegistration(2, vmConfId);


                    // read vm.ConfId.getValue()
                    vmConfIdGetValue = (vmConfId != null) ? vmConfId.getValue() : null;
            }
            // Mask 0x38 is the name bit plus the vm and initial-bind bits.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read vm.Name
                    vmName = (vm != null) ? vm.getName() : null;
                    updateLiveDataRegistration(3, vmName);


                    // read vm.Name.getValue()
                    vmNameGetValue = (vmName != null) ? vmName.getValue() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            this.svCamera.setChecked(vmCameraOpenGetValue);
        }
        // The same mask as the read block above, so the switch is set only when its value was just
        // recomputed.
        if ((dirtyFlags & 0x32L) != 0) {
            // api target 1

            this.svMic.setChecked(vmMicOpenGetValue);
        }
        // The library's setText adapter skips text equal to what is already shown, which stops
        // this write from looping back through tvIDTextChangedListener.
        if ((dirtyFlags & 0x34L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvID, vmConfIdGetValue);
        }
        // Attached only on the initial bind (0x20), so later rebinds never add the watcher a
        // second time.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvID, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvIDTextChangedListener);
        }
        // A null name from a missing vm or LiveData is passed to setText as is.
        if ((dirtyFlags & 0x38L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, vmNameGetValue);
        }
    }
}
