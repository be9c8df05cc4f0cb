/*
 * Binds the login-start layout's views to a LoginVM. The VM's LiveData supplies the text of the
 * account, phone, password and prefix fields and two text colors, and edits in the account, phone
 * and password fields are written back into that LiveData. Each pending change is a bit in
 * mDirtyFlags: setVm, invalidateAll and LiveData changes routed through onFieldChange set bits and
 * request a rebind. executeBindings later takes and clears all bits under the lock, re-reads only
 * the VM paths whose bits are set, and pushes those values into the views.
 */
package com.rentedex.a9.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.rentedex.a9.R;

/**
 * The views whose tags are cleared in the constructor are handed in by index of the array
 * mapBindings builds, so this table and the constructor's indices must agree.
 */
public class FragmentLoginStartBindingImpl extends FragmentLoginStartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Maps each id-found view to its slot in the bindings array; these take slots 12 to 22,
        // while slots 0 to 11 hold the bound views the constructor clears tags on.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webview_container, 12);
        sViewsWithIds.put(R.id.llPadRoom, 13);
        sViewsWithIds.put(R.id.llPad, 14);
        sViewsWithIds.put(R.id.phone_number_wrapper, 15);
        sViewsWithIds.put(R.id.ll_sms_retrive, 16);
        sViewsWithIds.put(R.id.next, 17);
        sViewsWithIds.put(R.id.privacyProtocolWrapper, 18);
        sViewsWithIds.put(R.id.protocalCheck, 19);
        sViewsWithIds.put(R.id.privacyProtocol, 20);
        sViewsWithIds.put(R.id.ll_register, 21);
        sViewsWithIds.put(R.id.go_register, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables

    @Override
    public void setVm(@Nullable com.rentedex.a9.login.LoginVM Vm) {
        // Sets flag 5 (0x20), which is part of every read mask in executeBindings, so a new VM
        // causes every VM-derived value to be re-read and its LiveData re-registered.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Property id 12 is the same id that setVariable accepts for the vm.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener accountEtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change, because executeBindings hands this listener to setTextWatcher.
        @Override
        public void onChange() {
            // Inverse of Vm.account.value
            //         is Vm.account.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(accountEt);
            // localize variables for thread safety
            // Vm != null
            boolean VmJavaLangObjectNull = false;
            // Vm.account != null
            boolean VmAccountJavaLangObjectNull = false;
            // Vm
            com.rentedex.a9.login.LoginVM Vm = mVm;
            // Vm.account
            MutableLiveData<java.lang.String> VmAccount = null;


            VmJavaLangObjectNull = (Vm) != (null);
            if (VmJavaLangObjectNull) {


                VmAccount = Vm.getAccount();

                VmAccountJavaLangObjectNull = (VmAccount) != (null);
                if (VmAccountJavaLangObjectNull) {
                    // Vm.account.setValue((java.lang.String) callbackArg_0)
                    VmAccount.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the account listener, but for passEt and Vm.password; the write back then
     * sets flag 0x4 and refreshes passEt.
     */
    private InverseBindingListener passEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Vm.password.value
            //         is Vm.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(passEt);
            // localize variables for thread safety
            // Vm != null
            boolean VmJavaLangObjectNull = false;
            // Vm.password != null
            boolean VmPasswordJavaLangObjectNull = false;
            // Vm
            com.rentedex.a9.login.LoginVM Vm = mVm;
            // Vm.password
            MutableLiveData<java.lang.String> VmPassword = null;


            // A null VM or null LiveData means the edit is not stored anywhere.
            VmJavaLangObjectNull = (Vm) != (null);
            if (VmJavaLangObjectNull) {


                VmPassword = Vm.getPassword();

                VmPasswordJavaLangObjectNull = (VmPassword) != (null);
                if (VmPasswordJavaLangObjectNull) {
                    // Vm.password.setValue((java.lang.String) callbackArg_0)
                    VmPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The phone field also writes into Vm.account, so phone and accountEt share one value: typing
     * in phone sets flag 0x1 and the next pass puts the same text into accountEt.
     */
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Vm.account.value
            //         is Vm.account.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // Vm != null
            boolean VmJavaLangObjectNull = false;
            // Vm.account != null
            boolean VmAccountJavaLangObjectNull = false;
            // Vm
            com.rentedex.a9.login.LoginVM Vm = mVm;
            // Vm.account
            MutableLiveData<java.lang.String> VmAccount = null;


            VmJavaLangObjectNull = (Vm) != (null);
            if (VmJavaLangObjectNull) {


                VmAccount = Vm.getAccount();

                VmAccountJavaLangObjectNull = (VmAccount) != (null);
                if (VmAccountJavaLangObjectNull) {
                    // Vm.account.setValue((java.lang.String) callbackArg_0)
                    VmAccount.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * The 23 is the size of the bindings array, covering slots 0 to 22 used by the constructor.
     */
    public FragmentLoginStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * The 5 is the number of LiveData observer slots, matching ids 0 to 4 used by
     * updateLiveDataRegistration and onFieldChange; each bindings index fills the superclass field
     * in the same argument position.
     */
    private FragmentLoginStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[12]
            );
        // These bound views carried layout tags used to locate them; once they are in fields, the
        // tags are reset to null.
        this.accountEt.setTag(null);
        this.btForgetPassword.setTag(null);
        this.btVerifyCode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.passEt.setTag(null);
        this.phone.setTag(null);
        this.register.setTag(null);
        this.selectCode.setTag(null);
        this.tvRegister.setTag(null);
        this.tvSetServer.setTag(null);
        // Ties the root view to this binding object.
        setRootTag(root);
        // Sets flag 0x40 and schedules the first pass, which also attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: flag 0x40 is in every mask, so this one bit alone makes
                // the next pass do all work (0x7f & 0x40 is nonzero, and likewise for 0x61, 0x62,
                // 0x64, 0x68 and 0x70).
                mDirtyFlags = 0x40L;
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
        if (12 == variableId) {
            setVm((com.rentedex.a9.login.LoginVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmAccount((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmStyleTitleColor((MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmPassword((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmPhoneNumberPre((MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmStyleInputHintColor((MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * For LiveData only fieldId 0 is reported, meaning the value changed; that marks flag 0x1 for
     * the account text.
     */
    private boolean onChangeVmAccount(MutableLiveData<java.lang.String> VmAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 0x2 so the next pass re-reads the title color.
     */
    private boolean onChangeVmStyleTitleColor(MutableLiveData<java.lang.Integer> VmStyleTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 0x4 so the next pass refreshes passEt.
     */
    private boolean onChangeVmPassword(MutableLiveData<java.lang.String> VmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 0x8 so the next pass refreshes selectCode.
     */
    private boolean onChangeVmPhoneNumberPre(MutableLiveData<java.lang.String> VmPhoneNumberPre, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 0x10 so the next pass recolors the six hint-colored views.
     */
    private boolean onChangeVmStyleInputHintColor(MutableLiveData<java.lang.Integer> VmStyleInputHintColor, int fieldId) {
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
        // Flags are copied and zeroed under the lock, so a change that arrives during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field name VmAccount
        MutableLiveData<java.lang.String> VmAccount = null;
        // field name VmStyleTitleColor
        MutableLiveData<java.lang.Integer> VmStyleTitleColor = null;
        // field name VmPassword
        MutableLiveData<java.lang.String> VmPassword = null;
        // field name VmStyleInputHintColorInt
        int VmStyleInputHintColorInt = 0;
        // field name VmPhoneNumberPreValue
        java.lang.String VmPhoneNumberPreValue = null;
        // field name VmStyleTitleColorInt
        int VmStyleTitleColorInt = 0;
        // field name VmAccountValue
        java.lang.String VmAccountValue = null;
        // variable name Vm
        com.rentedex.a9.login.LoginVM Vm = mVm;
        // field name VmStyleInputHintColor
        MutableLiveData<java.lang.Integer> VmStyleInputHintColor = null;
        // variable name Vm.style
        com.rentedex.a9.login.LoginStyle VmStyle = null;
        // field name VmPasswordValue
        java.lang.String VmPasswordValue = null;
        // field name VmPhoneNumberPre
        MutableLiveData<java.lang.String> VmPhoneNumberPre = null;
        // field name VmStyleInputHintColorInteger
        java.lang.Integer VmStyleInputHintColorInteger = null;
        // field name VmStyleTitleColorInteger
        java.lang.Integer VmStyleTitleColorInteger = null;

        // 0x7f covers all seven flags; with none set, nothing is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x72 is the two style colors (0x2, 0x10) plus vm and full refresh; Vm.style is
            // fetched once and shared by both color reads.
            if ((dirtyFlags & 0x72L) != 0) {

                if (Vm != null) {
                    // read Vm.style
                    VmStyle = Vm.getStyle();
                }
                // 0x62 is title color, vm or full refresh.
                if ((dirtyFlags & 0x62L) != 0) {

                    if (VmStyle != null) {
                        // read Vm.style.titleColor
                        VmStyleTitleColor = VmStyle.getTitleColor();
                    }
                    // Registers this LiveData under slot 1 so its changes reach
                    // onChangeVmStyleTitleColor; passing null clears the slot.
                    updateLiveDataRegistration(1, VmStyleTitleColor);


                    // If the style, LiveData or value is null, safeUnbox yields 0, so the color
                    // applied is 0.
                    if (VmStyleTitleColor != null) {
                        // read Vm.style.titleColor.value
                        VmStyleTitleColorInteger = VmStyleTitleColor.getValue();
                    }


                    // read safeUnbox(Vm.style.titleColor.value)
                    VmStyleTitleColorInt = androidx.databinding.ViewDataBinding.safeUnbox(VmStyleTitleColorInteger);
                }
                // 0x70 is input hint color, vm or full refresh; as with the title color, a null
                // anywhere gives color 0.
                if ((dirtyFlags & 0x70L) != 0) {

                    if (VmStyle != null) {
                        // read Vm.style.inputHintColor
                        VmStyleInputHintColor = VmStyle.getInputHintColor();
                    }
                    // Slot 4 routes later changes to onChangeVmStyleInputHintColor.
                    updateLiveDataRegistration(4, VmStyleInputHintColor);


                    if (VmStyleInputHintColor != null) {
                        // read Vm.style.inputHintColor.value
                        VmStyleInputHintColorInteger = VmStyleInputHintColor.getValue();
                    }


                    // read safeUnbox(Vm.style.inputHintColor.value)
                    VmStyleInputHintColorInt = androidx.databinding.ViewDataBinding.safeUnbox(VmStyleInputHintColorInteger);
                }
            }
                // 0x61 is account, vm or full refresh.
                if ((dirtyFlags & 0x61L) != 0) {

                    if (Vm != null) {
                        // read Vm.account
                        VmAccount = Vm.getAccount();
                    }
                    // Slot 0 routes later changes to onChangeVmAccount.
                    updateLiveDataRegistration(0, VmAccount);


                    if (VmAccount != null) {
                        // read Vm.account.value
                        VmAccountValue = VmAccount.getValue();
                    }
                }
                // 0x64 is password, vm or full refresh.
                if ((dirtyFlags & 0x64L) != 0) {

                    if (Vm != null) {
                        // read Vm.password
                        VmPassword = Vm.getPassword();
                    }
                    // Slot 2 routes later changes to onChangeVmPassword.
                    updateLiveDataRegistration(2, VmPassword);


                    if (VmPassword != null) {
                        // read Vm.password.value
                        VmPasswordValue = VmPassword.getValue();
                    }
                }
                // 0x68 is phone prefix, vm or full refresh.
                if ((dirtyFlags & 0x68L) != 0) {

                    if (Vm != null) {
                        // read Vm.phoneNumberPre
                        VmPhoneNumberPre = Vm.getPhoneNumberPre();
                    }
                    // Slot 3 routes later changes to onChangeVmPhoneNumberPre.
                    updateLiveDataRegistration(3, VmPhoneNumberPre);


                    if (VmPhoneNumberPre != null) {
                        // read Vm.phoneNumberPre.value
                        VmPhoneNumberPreValue = VmPhoneNumberPre.getValue();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x61L) != 0) {

            // setText leaves a field alone when its text already matches, so the value just typed
            // and stored by an inverse listener does not reset the cursor or loop back.
            TextViewBindingAdapter.setText(this.accountEt, VmAccountValue);
            TextViewBindingAdapter.setText(this.phone, VmAccountValue);
        }
        // Watchers are attached only on a full refresh, that is, on the first pass after
        // construction, not on every rebind.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.accountEt, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, accountEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passEt, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        // The same masks that gated the reads gate the writes, so a view is only touched when its
        // value was just read.
        if ((dirtyFlags & 0x70L) != 0) {

            this.btForgetPassword.setTextColor(VmStyleInputHintColorInt);
            this.btVerifyCode.setTextColor(VmStyleInputHintColorInt);
            this.mboundView9.setTextColor(VmStyleInputHintColorInt);
            this.register.setTextColor(VmStyleInputHintColorInt);
            this.tvRegister.setTextColor(VmStyleInputHintColorInt);
            this.tvSetServer.setTextColor(VmStyleInputHintColorInt);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.mboundView2.setTextColor(VmStyleTitleColorInt);
        }
        // With a null VM or LiveData, passEt is set to null text.
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.passEt, VmPasswordValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // selectCode shows the phone prefix as plain text; it has no inverse listener, so
            // edits there are not stored.
            TextViewBindingAdapter.setText(this.selectCode, VmPhoneNumberPreValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.account
        flag 1 (0x2L): vm.style.titleColor
        flag 2 (0x4L): vm.password
        flag 3 (0x8L): vm.phoneNumberPre
        flag 4 (0x10L): vm.style.inputHintColor
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
