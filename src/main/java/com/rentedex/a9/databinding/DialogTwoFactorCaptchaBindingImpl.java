/*
 * Keeps the two-factor captcha dialog's views in step with a LoginVM and a TowVerifyVM by means of
 * a bitmask of dirty flags. The setters and the LiveData change callbacks OR bits into mDirtyFlags
 * and then request a rebind. executeBindings later takes and clears the mask under the lock,
 * re-reads only the values whose bits are set, re-registers the LiveData it reads and pushes
 * colours, text and the verify value to the views. The refresh label switches between a fixed
 * prompt and a formatted countdown according to refreshActive. Edits made in the VerifyView flow
 * back into vm.smsVerify through an inverse listener.
 */
package com.rentedex.a9.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;

public class DialogTwoFactorCaptchaBindingImpl extends DialogTwoFactorCaptchaBinding  {

    /**
     * No included layouts are used; the remaining slots of the bindings array (0 to 4) are views
     * that carry binding expressions in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts back and llPad into slots 5 and 6 of the bindings array so they are located by id
        // even though nothing is bound to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.llPad, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public DialogTwoFactorCaptchaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings sizes the array at 7, one slot per view for indices 0 to 6, and the private
        // constructor below casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogTwoFactorCaptchaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 5 matches the local field ids 0 to 4 that onFieldChange and
        // updateLiveDataRegistration use.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.rentedex.a9.view.VerifyView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags used to locate bound views are cleared once the views are captured, leaving the
        // tag free for other uses.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.refresh.setTag(null);
        this.vv.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Invalidating here makes the first executeBindings treat every value as changed and
        // install the inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned rather than ORed because flag 7 (0x80) appears in every
                // mask executeBindings tests, so it alone forces a full pass, e.g. 0x80 & 0xbc is
                // non-zero. It also replaces the all-ones starting value.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists until executeBindings copies and zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 12 and 11 are the same numbers passed to notifyPropertyChanged for vm and
        // verifyVm; any other id returns false so callers can tell the variable is not declared
        // here.
        if (12 == variableId) {
            setVm((com.rentedex.a9.login.LoginVM) variable);
        }
        else if (11 == variableId) {
            setVerifyVm((com.rentedex.a9.dialog.TowVerifyVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.rentedex.a9.login.LoginVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Flag 5 (0x20) is part of the masks 0xbc, 0xb4, 0xa4, 0xb0 and 0xa8, so replacing vm
            // refreshes every vm-derived view and moves the LiveData registrations to the new
            // model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setVerifyVm(@Nullable com.rentedex.a9.dialog.TowVerifyVM VerifyVm) {
        this.mVerifyVm = VerifyVm;
        synchronized(this) {
            // Flag 6 (0x40) is part of 0xc3 and 0xc1, so a new verifyVm recomputes both the
            // refresh text and its colour.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the first argument of updateLiveDataRegistration in
        // executeBindings; each case sets that field's flag, and unknown ids return false so no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVerifyVmRefreshActive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVerifyVmCountDown((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmStyleTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeVmSmsVerify((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmStyleInputHintColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVerifyVmRefreshActive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VerifyVmRefreshActive, int fieldId) {
        // Only field id 0 marks the flag; any other id leaves the mask untouched and reports no
        // change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVerifyVmCountDown(androidx.lifecycle.MutableLiveData<java.lang.Integer> VerifyVmCountDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStyleTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSmsVerify(androidx.lifecycle.MutableLiveData<java.lang.String> VmSmsVerify, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStyleInputHintColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleInputHintColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and zeroing under the lock means a change that arrives during binding
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSmsVerifyGetValue = null;
        com.rentedex.a9.login.LoginStyle vmStyle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> verifyVmRefreshActive = null;
        java.lang.Boolean verifyVmRefreshActiveGetValue = null;
        java.lang.Integer vmStyleInputHintColorGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValue = false;
        int vmStyleTitleColorGetValueInt = 0;
        com.rentedex.a9.login.LoginVM vm = mVm;
        java.lang.Integer verifyVmCountDownGetValue = null;
        int vmStyleInputHintColorGetValueInt = 0;
        int refreshTextColor = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> verifyVmCountDown = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSmsVerify = null;
        java.lang.Integer vmStyleTitleColorGetValue = null;
        java.lang.String verifyVmCountDownGetValueInt03String = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValueRefreshAndroidStringLoginGetVerifyRefreshAndroidStringLoginCountDownWrapper = null;
        com.rentedex.a9.dialog.TowVerifyVM verifyVm = mVerifyVm;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleInputHintColor = null;

        // 0xbc covers flags 2, 3, 4, 5 and 7, i.e. everything read from vm; 0xb4 below narrows
        // this to the values reached through vm.style.
        if ((dirtyFlags & 0xbcL) != 0) {


            if ((dirtyFlags & 0xb4L) != 0) {

                    // read vm.style
                if (vm != null) {
                    vmStyle = vm.getStyle();
                }


                if ((dirtyFlags & 0xa4L) != 0) {

                        // read vm.style.titleColor
                        vmStyleTitleColor = null;
                    if (vmStyle != null) {
                        // read vm.style.titleColor
                        vmStyleTitleColor = vmStyle.getTitleColor();
                    }
                    // The registration moves observation to the current LiveData, or drops it when
                    // the value is null, so a new vm or style is what triggers later updates.
                    updateLiveDataRegistration(2, vmStyleTitleColor);
                    if(vmStyleTitleColor != null) {
                        // read vm.style.titleColor.getValue()
                        vmStyleTitleColorGetValue = vmStyleTitleColor.getValue();
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.titleColor.getValue())
                        vmStyleTitleColorGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColorGetValue);
                }
                if ((dirtyFlags & 0xb0L) != 0) {

                        // read vm.style.inputHintColor
                        vmStyleInputHintColor = null;
                    if (vmStyle != null) {
                        // read vm.style.inputHintColor
                        vmStyleInputHintColor = vmStyle.getInputHintColor();
                    }
                    updateLiveDataRegistration(4, vmStyleInputHintColor);
                    if(vmStyleInputHintColor != null) {
                        // read vm.style.inputHintColor.getValue()
                        vmStyleInputHintColorGetValue = vmStyleInputHintColor.getValue();
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.inputHintColor.getValue())
                        vmStyleInputHintColorGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColorGetValue);
                }
            }
            // 0xa8 covers flags 3, 5 and 7, which are exactly the cases in which smsVerify must be
            // re-read and pushed to vv.
            if ((dirtyFlags & 0xa8L) != 0) {

                    // read vm.smsVerify
                if (vm != null) {
                    vmSmsVerify = vm.getSmsVerify();
                }
                updateLiveDataRegistration(3, vmSmsVerify);
                if(vmSmsVerify != null) {
                    // read vm.smsVerify.getValue()
                    vmSmsVerifyGetValue = vmSmsVerify.getValue();
                }
            }
        }
        // 0xc3 covers flags 0, 1, 6 and 7; a countDown change alone (0x2) also enters, because the
        // refresh text depends on refreshActive as well.
        if ((dirtyFlags & 0xc3L) != 0) {



                // read verifyVm.refreshActive
            if (verifyVm != null) {
                verifyVmRefreshActive = verifyVm.getRefreshActive();
            }
            updateLiveDataRegistration(0, verifyVmRefreshActive);
            if(verifyVmRefreshActive != null) {
                // read verifyVm.refreshActive.getValue()
                verifyVmRefreshActiveGetValue = verifyVmRefreshActive.getValue();
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(verifyVm.refreshActive.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(verifyVmRefreshActiveGetValue);
            // Derived flags are ORed into the local copy only, to steer the later branches. For
            // example, if only countDown changed (0x2), 0x2 & 0xc1 is zero, so no colour flag is
            // set and the colour is left alone, while 0x2 & 0xc3 is non-zero, so 0x400 or 0x800 is
            // set.
            if((dirtyFlags & 0xc1L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xc3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                // read safeUnbox(verifyVm.refreshActive.getValue()) ? @color/active_color : @color/set_fc
                refreshTextColor = getColorFromResource(refresh, androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValue ? R.color.active_color : R.color.set_fc);
            }
        }

        // countDown is read, registered and formatted only when 0x400 was set, i.e. when
        // refreshActive is false and the label will show the countdown.
        if ((dirtyFlags & 0x400L) != 0) {



                // read verifyVm.countDown
            if (verifyVm != null) {
                verifyVmCountDown = verifyVm.getCountDown();
            }
            updateLiveDataRegistration(1, verifyVmCountDown);
            if(verifyVmCountDown != null) {
                // read verifyVm.countDown.getValue()
                verifyVmCountDownGetValue = verifyVmCountDown.getValue();
            }


                // format @string/login_count_down_wrapper with verifyVm.countDown.getValue()
            verifyVmCountDownGetValueInt03String = java.lang.String.format(refresh.getResources().getString(R.string.login_count_down_wrapper), verifyVmCountDownGetValue);
        }
        if ((dirtyFlags & 0xc3L) != 0) {






            // True shows the fixed login_get_verify text; false shows the formatted countdown
            // string built above.
            if (androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValue) {

                    // read @string/login_get_verify
                    androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValueRefreshAndroidStringLoginGetVerifyRefreshAndroidStringLoginCountDownWrapper = refresh.getResources().getString(R.string.login_get_verify);


            } else {

                    // formatted @string/login_count_down_wrapper
                    androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValueRefreshAndroidStringLoginGetVerifyRefreshAndroidStringLoginCountDownWrapper = verifyVmCountDownGetValueInt03String;
            }
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            // mboundView1 takes vm.style.titleColor and mboundView2 takes vm.style.inputHintColor,
            // each only when its own mask bit or vm changed.
            this.mboundView1.setTextColor(vmStyleTitleColorGetValueInt);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            this.mboundView2.setTextColor(vmStyleInputHintColorGetValueInt);
        }
        if ((dirtyFlags & 0xc3L) != 0) {

            // Going through TextViewBindingAdapter.setText rather than setText directly skips the
            // write when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.refresh, androidxDatabindingViewDataBindingSafeUnboxVerifyVmRefreshActiveGetValueRefreshAndroidStringLoginGetVerifyRefreshAndroidStringLoginCountDownWrapper);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.refresh.setTextColor(refreshTextColor);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // Pushes vm.smsVerify into vv; the listener installed below carries changes the other
            // way.
            com.rentedex.a9.view.VerifyViewKt.setVerify(this.vv, vmSmsVerifyGetValue);
        }
        // The inverse listener is attached only on a full invalidation (flag 7), not on every
        // value change.
        if ((dirtyFlags & 0x80L) != 0) {

            com.rentedex.a9.view.VerifyViewKt.setVerifyAttrChanged(this.vv, vvverifyValueAttrChanged);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener vvverifyValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.smsVerify
            java.lang.String verifyValue = com.rentedex.a9.view.VerifyViewKt.getVerify(vv);
            // localize variables for thread safety
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;
            if (vm != null) {
                // vm.smsVerify
                androidx.lifecycle.MutableLiveData<java.lang.String> vmSmsVerify = vm.getSmsVerify();
                if (vmSmsVerify != null) {
                    vmSmsVerify.setValue(verifyValue);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): verifyVm.refreshActive
        flag 1 (0x2L): verifyVm.countDown
        flag 2 (0x4L): vm.style.titleColor
        flag 3 (0x8L): vm.smsVerify
        flag 4 (0x10L): vm.style.inputHintColor
        flag 5 (0x20L): vm
        flag 6 (0x40L): verifyVm
        flag 7 (0x80L): all bindings invalidated
        flag 8 (0x100L): refresh text color when not active
        flag 9 (0x200L): refresh text color when active
        flag 10 (0x400L): refresh text shows count down
        flag 11 (0x800L): refresh text shows get verify
    flag mapping end*/
}
