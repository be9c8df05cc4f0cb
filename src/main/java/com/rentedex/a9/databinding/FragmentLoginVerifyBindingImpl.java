/*
 * Binds a login verification screen to two view models. LoginVM supplies the contact-type prompt,
 * the colors from its style and the SMS code shown in the VerifyView. LoginVerifyVM supplies the
 * resend button's state and countdown and the label of the next button. Setters and LiveData
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, reads only the values whose bits are set, and writes them to
 * the views. Text typed into the VerifyView flows back into vm.smsVerify through an inverse
 * listener that is attached on the first full pass.
 */
package com.rentedex.a9.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;
import com.rentedex.a9.view.VerifyViewKt;

public class FragmentLoginVerifyBindingImpl extends FragmentLoginVerifyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are views that have an id but no binding expression, each mapped to its slot in
        // the bindings array. Slots 0 to 5 hold the tagged views that executeBindings writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 6);
        sViewsWithIds.put(R.id.llPad, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This label shows the phone-or-email prompt. Its text and its color are driven by separate
     * masks.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    private InverseBindingListener vvverifyValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.smsVerify
            //         is vm.smsVerify.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = VerifyViewKt.getVerify(vv);
            // localize variables for thread safety
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;
            // vm.smsVerify
            androidx.lifecycle.MutableLiveData<java.lang.String> vmSmsVerify = null;

            // Either the view model or its LiveData may be null, and then the typed value is
            // dropped. LiveData.setValue is a main-thread call. When the LiveData is observed, the
            // write marks bit 0x8, so the next pass pushes the same string back into vv.
            if (vm != null) {
                vmSmsVerify = vm.getSmsVerify();
                if (vmSmsVerify != null) {
                    vmSmsVerify.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public FragmentLoginVerifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has 8 view slots. mapBindings fills the tagged views by their tag index, and
        // fills back and llPad through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLoginVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed LiveData slots. These are the local field ids 0 to 4 that
        // onFieldChange dispatches on.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.rentedex.a9.view.VerifyView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The bound views carried tags only so that mapBindings could find them. Those tags are
        // cleared once the views are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.next.setTag(null);
        this.refresh.setTag(null);
        this.tvDesc.setTag(null);
        this.vv.setTag(null);
        setRootTag(root);
        // The first full pass is scheduled here, so the views never show unbound values once it
        // has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Bit 0x80 is part of every mask in
                // executeBindings, so one pass rereads every value. Replacing the pending bits
                // therefore loses nothing. This bit alone also attaches the inverse listener to
                // vv.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left in mDirtyFlags means a change that has not yet been written to the
            // views. executeBindings resets the field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 and 11 are the same variable ids that setVm and setVerifyVm pass to
        // notifyPropertyChanged. Any other id is reported back as not set, and the value is
        // ignored.
        if (12 == variableId) {
            setVm((com.rentedex.a9.login.LoginVM) variable);
        }
        else if (11 == variableId) {
            setVerifyVm((com.rentedex.a9.login.LoginVerifyVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.a9.login.LoginVM Vm) {
        // LoginVM gets no registration of its own. Later changes reach this binding only through
        // its LiveData fields, which are registered during executeBindings. Bit 0x20 is in 0xbc
        // and in every sub-mask under it, so replacing the vm rereads all LoginVM values.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setVerifyVm(@Nullable com.rentedex.a9.login.LoginVerifyVM VerifyVm) {
        // Bit 0x40 is shared by the masks 0xc3, 0xc1 and 0xc0, so every LoginVerifyVM value is
        // reread on the next pass.
        this.mVerifyVm = VerifyVm;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots passed to updateLiveDataRegistration in executeBindings: 0
        // is refreshActive, 1 is countDown, 2 is titleColor, 3 is smsVerify and 4 is
        // inputHintColor. Returning true tells the base class that a rebind is needed.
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
        // A whole-value change arrives as field id 0, and only that sets the slot's bit. Any other
        // id leaves the flags alone and returns false. The four handlers below follow the same
        // rule with bits 0x2, 0x4, 0x8 and 0x10.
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
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // then sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when a view model or LiveData is null: 0 for
        // colors and the type, null for text, and false for booleans.
        int titleColorValue = 0;
        int inputHintColorValue = 0;
        java.lang.String vmSmsVerifyGetValue = null;
        com.rentedex.a9.login.LoginVM vm = mVm;
        com.rentedex.a9.login.LoginVerifyVM verifyVm = mVerifyVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> verifyVmRefreshActive = null;
        java.lang.Boolean refreshActiveValue = null;
        java.lang.Integer verifyVmCountDownGetValue = null;
        java.lang.Integer vmStyleTitleColorGetValue = null;
        java.lang.Integer vmStyleInputHintColorGetValue = null;
        java.lang.String nextJavaLangObjectNull = null;
        boolean verifyVmRefreshActiveGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> verifyVmCountDown = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSmsVerify = null;
        int javaLangStringGetResourcesRefreshActiveColorRe = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor = null;
        android.content.res.Resources nextGetResources = null;
        java.lang.String verifyVmCountDownJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleInputHintColor = null;
        java.lang.String javaLangStringFormatVerifyVmCountDownJavaLangObjec = null;
        com.rentedex.a9.login.LoginStyle vmGetStyle = null;
        boolean vmPhone = false;
        java.lang.String vmPhoneStringMboundView1GetResourcesLoginVerifyP = null;
        int nextVerifyVmTypeValue = 0;
        android.content.res.Resources mboundView1GetResources = null;

        // 0xbc gathers every bit that needs LoginVM. That is 0x80 for a full pass, 0x20 for a new
        // vm, and the change bits for titleColor (0x4), smsVerify (0x8) and inputHintColor (0x10).
        if ((dirtyFlags & 0xbcL) != 0) {


                // vm.style is read only when a style color may have changed. 0xb4 is 0xbc without
                // the smsVerify bit.
                if ((dirtyFlags & 0xb4L) != 0) {
                        if (vm != null) {
                            // read vm.style
                            vmGetStyle = vm.getStyle();
                        }

                    if ((dirtyFlags & 0xa4L) != 0) {

                                if (vmGetStyle != null) {
                                    // read vm.style.titleColor
                                    vmStyleTitleColor = vmGetStyle.getTitleColor();
                                }
                            // Registration runs even when the LiveData is null. Passing null drops
                            // slot 2's observer on a previous vm's titleColor.
                            updateLiveDataRegistration(2, vmStyleTitleColor);

                                if (vmStyleTitleColor != null) {
                                    // read vm.style.titleColor.getValue()
                                    vmStyleTitleColorGetValue = vmStyleTitleColor.getValue();
                                }
                            // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.titleColor.getValue())
                            titleColorValue = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColorGetValue);
                    }
                    if ((dirtyFlags & 0xb0L) != 0) {

                                if (vmGetStyle != null) {
                                    // read vm.style.inputHintColor
                                    vmStyleInputHintColor = vmGetStyle.getInputHintColor();
                                }
                            updateLiveDataRegistration(4, vmStyleInputHintColor);

                                if (vmStyleInputHintColor != null) {
                                    // read vm.style.inputHintColor.getValue()
                                    vmStyleInputHintColorGetValue = vmStyleInputHintColor.getValue();
                                }
                            // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.inputHintColor.getValue())
                            inputHintColorValue = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColorGetValue);
                    }
                }
                // smsVerify is reread on a full pass, on a new vm, or on its own change bit 0x8.
                // If it is null or holds null, setVerify receives null.
                if ((dirtyFlags & 0xa8L) != 0) {

                            if (vm != null) {
                                // read vm.smsVerify
                                vmSmsVerify = vm.getSmsVerify();
                            }
                    updateLiveDataRegistration(3, vmSmsVerify);


                            if (vmSmsVerify != null) {
                                // read vm.smsVerify.getValue()
                                vmSmsVerifyGetValue = vmSmsVerify.getValue();
                            }
                }
                // 0xa0 holds only the full-pass and new-vm bits. vm.isPhone is a plain getter with
                // no observer, so a change to it alone never triggers a rebind.
                if ((dirtyFlags & 0xa0L) != 0) {



                            if (vm != null) {
                                // read vm.phone
                                vmPhone = vm.isPhone();
                            }

                    if((dirtyFlags & 0xa0L) != 0) {
                        if(vmPhone) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read vm.phone ? @string/login_verify_phone_num : @string/login_verify_email
                        mboundView1GetResources = mboundView1.getResources();
                        // Example: with vm null, vmPhone stays false, so the label shows
                        // login_verify_email.
                        vmPhoneStringMboundView1GetResourcesLoginVerifyP = ((vmPhone) ? (mboundView1GetResources.getString(R.string.login_verify_phone_num)) : (mboundView1GetResources.getString(R.string.login_verify_email)));
                }
        }
        // 0xc3 gathers the LoginVerifyVM bits: a full pass, a new verifyVm (0x40), a refreshActive
        // change (0x1) and a countDown change (0x2). refreshActive is read in all of these cases
        // because it picks the refresh button's text.
        if ((dirtyFlags & 0xc3L) != 0) {



                    if (verifyVm != null) {
                        // read verifyVm.refreshActive
                        verifyVmRefreshActive = verifyVm.getRefreshActive();
                    }
            updateLiveDataRegistration(0, verifyVmRefreshActive);


                    if (verifyVmRefreshActive != null) {
                        // read verifyVm.refreshActive.getValue()
                        refreshActiveValue = verifyVmRefreshActive.getValue();
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(verifyVm.refreshActive.getValue())
                verifyVmRefreshActiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(refreshActiveValue);
            if((dirtyFlags & 0xc1L) != 0) {
                if(verifyVmRefreshActiveGetValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Bit 0x4000 is set only when refreshActive is false. It is the only gate for reading
            // countDown below, so the countdown is neither read nor formatted while the refresh
            // button is active.
            if((dirtyFlags & 0xc3L) != 0) {
                if(verifyVmRefreshActiveGetValue) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // 0xc1 leaves out the countDown bit, so a countdown tick rewrites the text but not the
            // color. Example: a null refreshActive unboxes to false, which gives set_fc.
            if((dirtyFlags & 0xc1L) != 0) {


                    // read verifyVm.refreshActive ? @color/active_color : @color/set_fc
                    javaLangStringGetResourcesRefreshActiveColorRe = ((verifyVmRefreshActiveGetValue) ? (getColorFromResource(refresh, R.color.active_color)) : (getColorFromResource(refresh, R.color.set_fc)));
            }
            // verifyVm.type is a plain getter, read only on a full pass or when a new verifyVm is
            // set. Type 1 labels next with login. Any other value, including the 0 left by a null
            // verifyVm, gives login_next.
            if((dirtyFlags & 0xc0L) != 0) {

                    if (verifyVm != null) {
                        // read verifyVm.type
                        nextVerifyVmTypeValue = verifyVm.getType();
                    }

                if((dirtyFlags & 0xc0L) != 0) {
                    if(nextVerifyVmTypeValue == 1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read ((verifyVm.type) == (1)) ? (@string/login) : (@string/login_next)
                    nextGetResources = next.getResources();
                    nextJavaLangObjectNull = ((nextVerifyVmTypeValue == 1) ? (nextGetResources.getString(R.string.login)) : (nextGetResources.getString(R.string.login_next)));
            }
        }
        // Example: refreshActive false and countDown 30 set 0x4000 above. The pass then reads 30
        // and formats login_count_down_wrapper with it. A null countDown is handed to
        // String.format as null.
        if ((dirtyFlags & 0x4000L) != 0) {


                    if (verifyVm != null) {
                        // read verifyVm.countDown
                        verifyVmCountDown = verifyVm.getCountDown();
                    }
            updateLiveDataRegistration(1, verifyVmCountDown);


                    if (verifyVmCountDown != null) {
                        // read verifyVm.countDown.getValue()
                        verifyVmCountDownGetValue = verifyVmCountDown.getValue();
                    }


                // read String.format(@string/login_count_down_wrapper, verifyVm.countDown.getValue())
                javaLangStringFormatVerifyVmCountDownJavaLangObjec = String.format(refresh.getResources().getString(R.string.login_count_down_wrapper), verifyVmCountDownGetValue);
        }
        // While refreshActive is true, the formatted countdown stays null and the refresh button
        // shows login_get_verify instead.
        if ((dirtyFlags & 0xc3L) != 0) {


                // read verifyVm.refreshActive ? @string/login_get_verify : (String.format(@string/login_count_down_wrapper, verifyVm.countDown.getValue()))
                verifyVmCountDownJavaLangObjectNull = ((verifyVmRefreshActiveGetValue) ? (refresh.getResources().getString(R.string.login_get_verify)) : (javaLangStringFormatVerifyVmCountDownJavaLangObjec));
        }
        // batch finished
        if ((dirtyFlags & 0xa0L) != 0) {

            // All view writes come after all reads. Each write is guarded by the same mask that
            // computed its value, so a view is touched only when one of its inputs may have
            // changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmPhoneStringMboundView1GetResourcesLoginVerifyP);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            this.mboundView1.setTextColor(titleColorValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.next, nextJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.refresh, verifyVmCountDownJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.refresh.setTextColor(javaLangStringGetResourcesRefreshActiveColorRe);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            // tvDesc receives only a color from vm.style, under the inputHintColor mask 0xb0.
            this.tvDesc.setTextColor(inputHintColorValue);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // This write and the inverse listener attached below form the two directions of the
            // binding between vv and vm.smsVerify.
            com.rentedex.a9.view.VerifyViewKt.setVerify(this.vv, vmSmsVerifyGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The listener is attached only on a full pass (0x80). It reads mVm at callback time,
            // so replacing the vm needs no re-attachment.
            com.rentedex.a9.view.VerifyViewKt.setVerifyAttrChanged(this.vv, (androidx.databinding.InverseBindingListener)vvverifyValueAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
