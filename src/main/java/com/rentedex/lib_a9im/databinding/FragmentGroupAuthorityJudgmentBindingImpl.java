/*
 * Observes vm.setting, a LiveData of GroupSetting, and copies its flags into seven switches and
 * its texts into three text views. A three-bit dirty mask records why a rebind is needed: 0x1 when
 * the LiveData changes, 0x2 when a new vm is set and 0x4 for invalidateAll. Setters and change
 * callbacks only set bits and request a rebind. executeBindings later takes the mask, re-registers
 * the LiveData observer and refreshes all bound views from the current value. A null vm, LiveData
 * or value leaves the switches unchecked, the join and quit texts null and the @ text at
 * only_owner_admin.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class FragmentGroupAuthorityJudgmentBindingImpl extends FragmentGroupAuthorityJudgmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an ID but no expression go to slots 11 to 16 of the bindings array.
        // Slots 0 to 10 hold the views tagged for binding, with slot 0 the root.
        sViewsWithIds.put(com.rentedex.lib_a9im.R.id.ll, 11);
        sViewsWithIds.put(com.rentedex.lib_a9im.R.id.ll1, 12);
        sViewsWithIds.put(com.rentedex.lib_a9im.R.id.ll2, 13);
        sViewsWithIds.put(com.rentedex.lib_a9im.R.id.llAtAll, 14);
        sViewsWithIds.put(com.rentedex.lib_a9im.R.id.llNewEnter, 15);
        sViewsWithIds.put(com.rentedex.lib_a9im.R.id.llQuitEnter, 16);
    }
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public FragmentGroupAuthorityJudgmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills a 17-slot array, which the private constructor
        // then hands out to fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentGroupAuthorityJudgmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields and matches the single LiveData registered in slot
        // 0 by executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (com.rentedex.lib_titlebar.TitledLinearLayout) bindings[0]
            );
        // Text views 8, 9 and 10 have no public field and are written only by executeBindings.
        this.mboundView10 = (android.widget.TextView) bindings[10];
        // Clears the layout's binding tag from each mapped view once its slot has been read.
        this.mboundView10.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.svAdd.setTag(null);
        this.svDownload.setTag(null);
        this.svDownloadVisitor.setTag(null);
        this.svHistory.setTag(null);
        this.svTab.setTag(null);
        this.svUpload.setTag(null);
        this.svUploadVisitor.setTag(null);
        this.titleLl.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough, because executeBindings treats any
                // of the three bits as a reason to refresh everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter
            // call or LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is the only variable here; any other ID returns false and leaves the binding
        // unchanged.
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.activity.GroupAuthorityJudgmentFragment.VM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.lib_a9im.activity.GroupAuthorityJudgmentFragment.VM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // mask, so a vm set during a pass is not lost.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of the @Bindable vm property, then schedules executeBindings.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field 0 is the LiveData registered by updateLiveDataRegistration(0, ...) in
            // executeBindings. Returning true tells the base class that a rebind is needed.
            case 0 :
                return onChangeVmSetting((androidx.lifecycle.MutableLiveData<com.rentedex.lib_a9im.entity.GroupSetting>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSetting(androidx.lifecycle.MutableLiveData<com.rentedex.lib_a9im.entity.GroupSetting> VmSetting, int fieldId) {
        // LiveData changes arrive as BR._all, so any new value marks 0x1; other field IDs are
        // ignored.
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
            // The mask is copied and cleared in one locked step, so bits set while this pass runs
            // schedule a later pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSettingShowQuitMessageVisibility = null;
        boolean vmSettingMemberUploadPermission = false;
        boolean vmSettingVisitorUploadPermission = false;
        boolean vmSettingAddTabAllowed = false;
        boolean vmSettingViewRecordAllowed = false;
        boolean vmSettingAtPermission = false;
        java.lang.String vmAtAll = null;
        boolean vmSettingInviteAllowed = false;
        com.rentedex.lib_a9im.activity.GroupAuthorityJudgmentFragment.VM vm = mVm;
        com.rentedex.lib_a9im.entity.GroupSetting vmSettingValue = null;
        java.lang.String vmJoinMsg = null;
        boolean vmSettingMemberDownloadPermission = false;
        boolean vmSettingVisitorDownloadPermission = false;
        androidx.lifecycle.MutableLiveData<com.rentedex.lib_a9im.entity.GroupSetting> vmSetting = null;

        // 0x7 covers all three bits, so every reason recomputes every value. For example, a mask
        // of 0x1 after a LiveData update still re-reads vm and re-registers its LiveData.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.setting
                    vmSetting = vm.getSetting();
                }
            // Registration runs even when vmSetting is null, which drops the observer on any
            // earlier LiveData. A new vm therefore swaps which LiveData drives updates.
            updateLiveDataRegistration(0, vmSetting);


            if (vmSetting != null) {
                // read vm.setting.getValue()
                vmSettingValue = vmSetting.getValue();
            }

            // With no value, every boolean stays false and the join and quit texts stay null. The
            // @ text is still resolved from mboundView8's resources: a true atPermission gives
            // all_member, and false, including a missing value, gives only_owner_admin.
            if (vmSettingValue != null) {
                // read vm.setting.getValue().showQuitMessageVisibility
                vmSettingShowQuitMessageVisibility = vmSettingValue.getShowQuitMessageVisibility();
                // read vm.setting.getValue().memberUploadPermission
                vmSettingMemberUploadPermission = vmSettingValue.getMemberUploadPermission();
                // read vm.setting.getValue().visitorUploadPermission
                vmSettingVisitorUploadPermission = vmSettingValue.getVisitorUploadPermission();
                // read vm.setting.getValue().addTabAllowed
                vmSettingAddTabAllowed = vmSettingValue.getAddTabAllowed();
                // read vm.setting.getValue().viewRecordAllowed
                vmSettingViewRecordAllowed = vmSettingValue.getViewRecordAllowed();
                // read vm.setting.getValue().atPermission
                vmSettingAtPermission = vmSettingValue.getAtPermission();
                // read vm.setting.getValue().inviteAllowed
                vmSettingInviteAllowed = vmSettingValue.getInviteAllowed();
                // read vm.setting.getValue().memberDownloadPermission
                vmSettingMemberDownloadPermission = vmSettingValue.getMemberDownloadPermission();
                // read vm.setting.getValue().visitorDownloadPermission
                vmSettingVisitorDownloadPermission = vmSettingValue.getVisitorDownloadPermission();
                // read vm.setting.getValue().showJoinMessageVisibility
                vmJoinMsg = vmSettingValue.getShowJoinMessageVisibility();
            }


                // read vm.setting.getValue().atPermission ? @string/all_member : @string/only_owner_admin
                vmAtAll = ((vmSettingAtPermission) ? (mboundView8.getResources().getString(R.string.all_member)) : (mboundView8.getResources().getString(R.string.only_owner_admin)));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The quit text goes to view 10, the @ permission text to view 8 and the join text to
            // view 9.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, vmSettingShowQuitMessageVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, vmAtAll);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, vmJoinMsg);
            // Each switch mirrors one GroupSetting flag: svAdd invite, svDownload and svUpload the
            // member permissions, the Visitor switches the visitor permissions, svHistory
            // view-record and svTab add-tab.
            this.svAdd.setChecked(vmSettingInviteAllowed);
            this.svDownload.setChecked(vmSettingMemberDownloadPermission);
            this.svDownloadVisitor.setChecked(vmSettingVisitorDownloadPermission);
            this.svHistory.setChecked(vmSettingViewRecordAllowed);
            this.svTab.setChecked(vmSettingAddTabAllowed);
            this.svUpload.setChecked(vmSettingMemberUploadPermission);
            this.svUploadVisitor.setChecked(vmSettingVisitorUploadPermission);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.setting
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
