/*
 * Turns the view model's three LiveData values into view state for the scan-result layout.
 * Observers registered through updateLiveDataRegistration call onFieldChange, which sets one dirty
 * bit per source (0x1 cd, 0x2 showPageInt, 0x4 groupBiz); setVm sets 0x8 and invalidateAll sets
 * 0x10, and each path requests a rebind. executeBindings then takes and clears those bits, derives
 * extra branch bits in a local copy, and computes visibilities, texts and the perform button's
 * enabled state. It writes only to views whose inputs changed. Every update of mDirtyFlags happens
 * inside a synchronized block on this object.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class FragmentScanResultBindingImpl extends FragmentScanResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that carry no binding expression to their slot in the array filled by
        // mapBindings; these five ids take slots 9 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_scan_login_content, 9);
        sViewsWithIds.put(R.id.iv_scan_login_logo, 10);
        sViewsWithIds.put(R.id.tv_login_title, 11);
        sViewsWithIds.put(R.id.tv_scan_login, 12);
        sViewsWithIds.put(R.id.tv_cancel_login, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public FragmentScanResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: slots 0 to 8 hold the views with expressions, and slots 9 to 13
        // hold the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentScanResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData fields, matching local field ids 0, 1 and 2 used in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.rentedex.lib_titlebar.TitledLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        // Once mapBindings has matched the views to their slots, the binding tags the layout
        // placed on them are cleared.
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.perform.setTag(null);
        this.titleLl.setTag(null);
        this.tv.setTag(null);
        // Records this binding on the root view; invalidateAll then forces a full first
        // evaluation.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 is the catch-all bit, and each source mask in
                // executeBindings (0x19, 0x1a, 0x1c, 0x1d, 0x1f) includes it, so every expression
                // is recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, that is, while executeBindings has not yet consumed
            // a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable belongs to this layout; any other id returns false so the caller
        // knows it was not applied.
        if (BR.vm == variableId) {
            setVm((com.rentedex.im.fragment.ScanResultFragment.VM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.im.fragment.ScanResultFragment.VM Vm) {
        // Bit 0x8 is part of every source mask, so a new model recomputes all derived values and
        // moves the observers to the new model's LiveData.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches observer callbacks by the local field id under which each LiveData was
        // registered; returning true leads the base class to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCd((androidx.lifecycle.MutableLiveData<com.rentedex.im.fragment.ScanResultFragment.CodeDetail>) object, fieldId);
            case 1 :
                return onChangeVmShowPageInt((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmGroupBiz((androidx.lifecycle.MutableLiveData<com.rentedex.im.fragment.ScanResultFragment.GroupBiz>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCd(androidx.lifecycle.MutableLiveData<com.rentedex.im.fragment.ScanResultFragment.CodeDetail> Vm, int fieldId) {
        // LiveData observers report BR._all, so any change to cd marks bit 0x1; other field ids
        // are ignored. The two handlers below work the same way for bits 0x2 and 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowPageInt(androidx.lifecycle.MutableLiveData<java.lang.Integer> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmGroupBiz(androidx.lifecycle.MutableLiveData<com.rentedex.im.fragment.ScanResultFragment.GroupBiz> Vm, int fieldId) {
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
        // Takes the pending bits and clears them in one locked step. A change arriving during
        // evaluation then sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentedex.im.fragment.ScanResultFragment.VM vm = mVm;
        androidx.lifecycle.MutableLiveData<com.rentedex.im.fragment.ScanResultFragment.GroupBiz> vmGroupBiz = null;
        com.rentedex.im.fragment.ScanResultFragment.GroupBiz vmGroupBizValue = null;
        boolean vmGroupBizValueNotNull = false;
        boolean vmCdValidate = false;
        int tvVisibility = 0;
        int mboundView2Visibility = 0;
        int mboundView4Visibility = 0;
        java.lang.String vmGroupBizShowAttar = null;
        java.lang.String vmGroupBizShowName = null;
        boolean vmGroupBizValueNull = false;
        boolean vmCdValidateAndGroupBizNotNull = false;
        int mboundView3Visibility = 0;
        java.lang.String groupAvatar = null;
        java.lang.String groupName = null;
        boolean vmGroupBizAuth = false;
        boolean vmGroupBizNotAuth = false;
        int mboundView7Visibility = 0;
        boolean performEnabled = false;

        // 0x1f covers every source bit. Inside it, 0x1d (cd, groupBiz, vm, all) guards the cd and
        // groupBiz work, and 0x1a (showPageInt, vm, all) guards the showPageInt work.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x1dL) != 0) {
                androidx.lifecycle.MutableLiveData<com.rentedex.im.fragment.ScanResultFragment.CodeDetail> vmCd = null;
                com.rentedex.im.fragment.ScanResultFragment.CodeDetail vmCdValue = null;
                java.lang.Boolean vmCdValueValidate = null;

                // With a null vm every LiveData stays null, the registrations are dropped, and the
                // derived values fall back to false, 0 or an empty string.
                if (vm != null) {
                    // read vm.cd
                    vmCd = vm.getCd();
                    // read vm.groupBiz
                    vmGroupBiz = vm.getGroupBiz();
                }
                // Registering the same LiveData again leaves the observer in place; a different or
                // null LiveData replaces the old observer, so swapping vm detaches the previous
                // model.
                updateLiveDataRegistration(0, vmCd);
                updateLiveDataRegistration(2, vmGroupBiz);

                if (vmCd != null) {
                    // read vm.cd.getValue()
                    vmCdValue = vmCd.getValue();
                }
                if (vmGroupBiz != null) {
                    // read vm.groupBiz.getValue()
                    vmGroupBizValue = vmGroupBiz.getValue();
                }
                if (vmCdValue != null) {
                    // read vm.cd.getValue().validate
                    vmCdValueValidate = vmCdValue.getValidate();
                }
                // read (vm.groupBiz.getValue()) != (null)
                vmGroupBizValueNotNull = ((vmGroupBizValue) != (null));
                // Bits from 0x20 upward exist only in this local copy. They record which side of
                // each conditional applies, so later blocks perform only the reads that side
                // needs. Here 0x40 and 0x400 select reading showAttar and showName, while 0x20 and
                // 0x200 select the empty-string side.
                if((dirtyFlags & 0x1cL) != 0) {
                    if(vmGroupBizValueNotNull) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x1dL) != 0) {
                    if(vmGroupBizValueNotNull) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                // read vm.cd.getValue().validate == true
                vmCdValidate = androidx.databinding.ViewDataBinding.safeUnbox(vmCdValueValidate);
                // safeUnbox makes a null validate, or a missing cd value, count as false. Bit
                // 0x1000 marks the valid branch, where the button state depends on groupBiz; bit
                // 0x800 marks the invalid branch, where it is simply false.
                if((dirtyFlags & 0x1dL) != 0) {
                    if(vmCdValidate) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(vmCdValidate) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // Views 4 and 5 share this value and are shown only while cd is not valid; for
                // example, validate null or false gives VISIBLE.
                if ((dirtyFlags & 0x19L) != 0) {
                    // read vm.cd.getValue().validate ? GONE : VISIBLE
                    mboundView4Visibility = ((vmCdValidate) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> vmShowPageInt = null;
                java.lang.Integer vmShowPageIntValue = null;

                if (vm != null) {
                    // read vm.showPageInt
                    vmShowPageInt = vm.getShowPageInt();
                }
                updateLiveDataRegistration(1, vmShowPageInt);

                if (vmShowPageInt != null) {
                    // read vm.showPageInt.getValue()
                    vmShowPageIntValue = vmShowPageInt.getValue();
                }
                // A missing count unboxes to 0, which shows tv and hides view 2, and a negative
                // count hides both. For example, 3 gives tv GONE and view 2 VISIBLE.
                int showPageInt = androidx.databinding.ViewDataBinding.safeUnbox(vmShowPageIntValue);
                // read ((vm.showPageInt.getValue()) == (0))
                boolean vmShowPageIntEquals0 = ((showPageInt) == (0));
                // read ((vm.showPageInt.getValue()) > (0))
                boolean vmShowPageIntGreater0 = ((showPageInt) > (0));
                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmShowPageIntEquals0) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmShowPageIntGreater0) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // read ((vm.showPageInt.getValue()) == (0)) ? VISIBLE : GONE
                tvVisibility = ((vmShowPageIntEquals0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read ((vm.showPageInt.getValue()) > (0)) ? VISIBLE : GONE
                mboundView2Visibility = ((vmShowPageIntGreater0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x1440 is any branch that needs groupBiz fields: 0x40 for showAttar, 0x400 for showName,
        // and 0x1000 for the null check behind the enabled state.
        if ((dirtyFlags & 0x1440L) != 0) {

                if (vm != null) {
                    // read vm.groupBiz
                    vmGroupBiz = vm.getGroupBiz();
                }
            updateLiveDataRegistration(2, vmGroupBiz);


            if (vmGroupBiz != null) {
                // read vm.groupBiz.getValue()
                vmGroupBizValue = vmGroupBiz.getValue();
            }


            if ((dirtyFlags & 0x40L) != 0 && vmGroupBizValue != null) {
                    // read vm.groupBiz.getValue().showAttar
                    vmGroupBizShowAttar = vmGroupBizValue.getShowAttar();
            }
            if ((dirtyFlags & 0x400L) != 0 && vmGroupBizValue != null) {
                    // read vm.groupBiz.getValue().showName
                    vmGroupBizShowName = vmGroupBizValue.getShowName();
            }
            if ((dirtyFlags & 0x1000L) != 0) {

                    // read (vm.groupBiz.getValue()) == (null)
                    vmGroupBizValueNull = ((vmGroupBizValue) == (null));
                if((dirtyFlags & 0x1000L) != 0) {
                    if(vmGroupBizValueNull) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
        }
        // View 3 (avatar) and view 6 (name) appear only when cd is valid and a group value is
        // present.
        if ((dirtyFlags & 0x1dL) != 0) {

                // read vm.cd.getValue().validate && ((vm.groupBiz.getValue()) != (null))
                vmCdValidateAndGroupBizNotNull = ((vmCdValidate) && (vmGroupBizValueNotNull));
            if((dirtyFlags & 0x1dL) != 0) {
                if(vmCdValidateAndGroupBizNotNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x1dL) != 0) {
                if(vmCdValidateAndGroupBizNotNull) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
                // read (vm.cd.getValue().validate && ((vm.groupBiz.getValue()) != (null))) ? VISIBLE : GONE
                mboundView3Visibility = ((vmCdValidateAndGroupBizNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Without a group value, both avatar and name become empty strings rather than null.
        if ((dirtyFlags & 0x1cL) != 0) {

                // read (vm.groupBiz.getValue()) != (null) ? vm.groupBiz.getValue().showAttar : ""
                groupAvatar = ((vmGroupBizValueNotNull) ? (vmGroupBizShowAttar) : (""));
                // read (vm.groupBiz.getValue()) != (null) ? vm.groupBiz.getValue().showName : ""
                groupName = ((vmGroupBizValueNotNull) ? (vmGroupBizShowName) : (""));
        }
        // auth is read when the not-auth hint may show (0x100) or when the enabled state needs it
        // (0x20000, a valid code with a non-null group).
        if ((dirtyFlags & 0x20100L) != 0) {

                if (vmGroupBizValue != null) {
                    // read vm.groupBiz.getValue().auth
                    vmGroupBizAuth = vmGroupBizValue.getAuth();
                }
            if ((dirtyFlags & 0x100L) != 0) {

                    // read !vm.groupBiz.getValue().auth
                    vmGroupBizNotAuth = !vmGroupBizAuth;
            }
        }
        // View 7 is visible only for a valid code with a group whose auth is false.
        if ((dirtyFlags & 0x1dL) != 0) {

                // read (vm.cd.getValue().validate && ((vm.groupBiz.getValue()) != (null))) && !vm.groupBiz.getValue().auth
                boolean showMboundView7 = ((vmCdValidateAndGroupBizNotNull) ? (vmGroupBizNotAuth) : (false));
            if((dirtyFlags & 0x1dL) != 0) {
                if(showMboundView7) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                mboundView7Visibility = ((showMboundView7) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Resolves the auth input of the enabled state. With a valid code and no group it becomes
        // true; with a group it keeps the value read above; outside the valid branch it is forced
        // to false.
        if ((dirtyFlags & 0x1000L) != 0) {
                // read (vm.groupBiz.getValue()) == (null) ? true : vm.groupBiz.getValue().auth
                if (vmGroupBizValueNull) {
                    vmGroupBizAuth = true;
                }
        }
        else {
            vmGroupBizAuth = false;
        }
        // Worked cases: validate true with groupBiz null gives enabled. Validate true with auth
        // false gives disabled and shows view 7. Validate false always disables.
        if ((dirtyFlags & 0x1dL) != 0) {

                // read vm.cd.getValue().validate ? ((vm.groupBiz.getValue()) == (null) ? true : vm.groupBiz.getValue().auth) : false
                performEnabled = ((vmCdValidate) ? (vmGroupBizAuth) : (false));
        }
        // Writes are grouped by source mask so only views whose inputs changed are touched; views
        // 3 and 6 share one visibility, as do views 4 and 5.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView2.setVisibility(mboundView2Visibility);
            this.tv.setVisibility(tvVisibility);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            this.mboundView3.setVisibility(mboundView3Visibility);
            this.mboundView6.setVisibility(mboundView3Visibility);
            this.mboundView7.setVisibility(mboundView7Visibility);
            this.perform.setEnabled(performEnabled);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Passes the avatar string and the literal "group" to the module's netAvatar helper
            // for view 3; the string is empty when no group value is set.
            com.rentedex.lib_a9im.IMUtilKt.netAvatar(this.mboundView3, groupAvatar, "group");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, groupName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView4.setVisibility(mboundView4Visibility);
            this.mboundView5.setVisibility(mboundView4Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
