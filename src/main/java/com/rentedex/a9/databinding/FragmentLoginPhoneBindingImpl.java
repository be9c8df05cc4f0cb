/*
 * Connects a LoginVM to a phone-login screen: its account, password and phone-number prefix go
 * into text fields, and two style colors go onto several text views. Text the user types into the
 * phone and password fields is written back into the view model's account and password LiveData.
 * setVm and onFieldChange only mark what changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock, re-reads just the
 * affected LiveData, updates which LiveData each local slot observes, and pushes the new values
 * into the matching views.
 */
package com.rentedex.a9.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;

public class FragmentLoginPhoneBindingImpl extends FragmentLoginPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps views that carry no expressions to fixed slots 9 to 15 of the bindings array, so
        // the constructor can pass them to the superclass by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 9);
        sViewsWithIds.put(R.id.llPad, 10);
        sViewsWithIds.put(R.id.phone_number_wrapper, 11);
        sViewsWithIds.put(R.id.login, 12);
        sViewsWithIds.put(R.id.privacyProtocolWrapper, 13);
        sViewsWithIds.put(R.id.protocalCheck, 14);
        sViewsWithIds.put(R.id.privacyProtocol, 15);
    }
    /**
     * Root of the layout, taken from bindings slot 0; it has no expression and only has its tag
     * cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Title text whose color follows vm.style.titleColor (flag 0x2).
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Shares the hint color with btBack, btForgetPassword and register (flag 0x10).
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener passwordEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the password field's current text and stores it into vm.password. If vm or its
        // password LiveData is null, the typed text is dropped and nothing is written.
        @Override
        public void onChange() {
            // Inverse of vm.password.getValue()
            //         is vm.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEt);
            // localize variables for thread safety
            // vm.password != null
            boolean vmPasswordJavaLangObjectNull = false;
            // vm.password
            androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;



            // Reads mVm once into a local, so a setVm call on another thread cannot swap the view
            // model between the null check and the write.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmPassword = vm.getPassword();

                vmPasswordJavaLangObjectNull = (vmPassword) != (null);
                if (vmPasswordJavaLangObjectNull) {




                    vmPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Listener for the field named phone. It writes into vm.account, not into any field named
     * phone, and it follows the same null rules as the password listener.
     */
    private androidx.databinding.InverseBindingListener phoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.account.getValue()
            //         is vm.account.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // vm.account != null
            boolean vmAccountJavaLangObjectNull = false;
            // vm.account
            androidx.lifecycle.MutableLiveData<java.lang.String> vmAccount = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmAccount = vm.getAccount();

                vmAccountJavaLangObjectNull = (vmAccount) != (null);
                if (vmAccountJavaLangObjectNull) {




                    vmAccount.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public FragmentLoginPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 16 slots, 0 to 15. Slots 0 to 8 are views that bound expressions reach,
        // and slots 9 to 15 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentLoginPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observed fields: the LiveData slots 0 to 4 that onFieldChange
        // and updateLiveDataRegistration use.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag of each view that was just taken from bindings, from btBack down to
        // selectCode.
        this.btBack.setTag(null);
        this.btForgetPassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.passwordEt.setTag(null);
        this.phone.setTag(null);
        this.register.setTag(null);
        this.selectCode.setTag(null);
        // invalidateAll must run last, after every view field is assigned, because the first
        // executeBindings writes to all of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which leaves only flag 0x40. Every mask tested in
                // executeBindings includes 0x40, so a full invalidation re-reads all values and
                // also attaches the two text watchers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any change until executeBindings takes the flags and resets them to
            // zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is handled, and setVm reports that same id to notifyPropertyChanged.
        // Any other id returns false and leaves the binding unchanged.
        if (12 == variableId) {
            setVm((com.rentedex.a9.login.LoginVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets mVm before flagging 0x20. Every mask in executeBindings except the watcher branch
     * includes 0x20, so all LiveData are re-read from the new view model.
     */
    public void setVm(@Nullable com.rentedex.a9.login.LoginVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot number given to updateLiveDataRegistration. Each handler
        // sets bit 1 << slot; for example, password uses slot 2, which sets 0x4. Unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAccount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmStyleTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmPhoneNumberPre((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmStyleInputHintColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the account dirty; other field ids return false and set nothing.
     */
    private boolean onChangeVmAccount(androidx.lifecycle.MutableLiveData<java.lang.String> VmAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2. That bit is tested only by the 0x72 and 0x62 masks, so only mboundView1 is
     * recolored.
     */
    private boolean onChangeVmStyleTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4, which only the 0x64 masks test, so only passwordEt is refreshed.
     */
    private boolean onChangeVmPassword(androidx.lifecycle.MutableLiveData<java.lang.String> VmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8, which leads only to selectCode getting new text.
     */
    private boolean onChangeVmPhoneNumberPre(androidx.lifecycle.MutableLiveData<java.lang.String> VmPhoneNumberPre, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, which recolors the four views that share the hint color.
     */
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
        // Copies and clears the flags inside one lock. A change that arrives while the views are
        // being updated then sets bits for the next pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> vmAccount = null;
        com.rentedex.a9.login.LoginStyle vmStyle = null;
        java.lang.String vmPhoneNumberPreValue3 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor = null;
        java.lang.Integer vmStyleTitleColorValue = null;
        java.lang.Integer vmStyleInputHintColorValue = null;
        com.rentedex.a9.login.LoginVM vm = mVm;
        java.lang.String vmPasswordValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;
        int androidxDatabindingViewDataBindingSafeUnboxVmStyleTitleColorValue1 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPhoneNumberPre = null;
        java.lang.String vmAccountValue0 = null;
        int androidxDatabindingViewDataBindingSafeUnboxVmStyleInputHintColorValue4 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleInputHintColor = null;

        // 0x7f covers flags 0 to 6, so any pending change leads to some value being read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x72 is the title color, the hint color, vm or a full invalidation. vm.style is
            // fetched only when one of the two colors needs it.
            if ((dirtyFlags & 0x72L) != 0) {

                    if (vm != null) {
                        // read vm.style
                        vmStyle = vm.getStyle();
                    }


                    // 0x62 is the title color, vm or a full invalidation.
                    if ((dirtyFlags & 0x62L) != 0) {

                            if (vmStyle != null) {
                                // read vm.style.titleColor
                                vmStyleTitleColor = vmStyle.getTitleColor();
                            }
                            // Also called with null when vm or style is missing, so slot 1 stops
                            // tracking a LiveData that the current view model no longer supplies.
                            updateLiveDataRegistration(1, vmStyleTitleColor);

                            if (vmStyleTitleColor != null) {
                                // read vm.style.titleColor.getValue()
                                vmStyleTitleColorValue = vmStyleTitleColor.getValue();
                            }


                            // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.titleColor.getValue())
                            androidxDatabindingViewDataBindingSafeUnboxVmStyleTitleColorValue1 = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColorValue);
                    }
                    // 0x70 is the hint color, vm or a full invalidation.
                    if ((dirtyFlags & 0x70L) != 0) {


                            if (vmStyle != null) {
                                // read vm.style.inputHintColor
                                vmStyleInputHintColor = vmStyle.getInputHintColor();
                            }
                            updateLiveDataRegistration(4, vmStyleInputHintColor);


                            if (vmStyleInputHintColor != null) {
                                // read vm.style.inputHintColor.getValue()
                                vmStyleInputHintColorValue = vmStyleInputHintColor.getValue();
                            }


                            // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.inputHintColor.getValue())
                            androidxDatabindingViewDataBindingSafeUnboxVmStyleInputHintColorValue4 = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColorValue);
                    }
            }
            // 0x61 is account, vm or a full invalidation. The registration runs even with a null
            // account, which detaches slot 0.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.account
                        vmAccount = vm.getAccount();
                    }
                    updateLiveDataRegistration(0, vmAccount);


                    if (vmAccount != null) {
                        // read vm.account.getValue()
                        vmAccountValue0 = vmAccount.getValue();
                    }
            }
            // 0x64 is password, vm or a full invalidation. Slot 2 follows vm.password.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vm != null) {
                        // read vm.password
                        vmPassword = vm.getPassword();
                    }
                    updateLiveDataRegistration(2, vmPassword);


                    if (vmPassword != null) {
                        // read vm.password.getValue()
                        vmPasswordValue = vmPassword.getValue();
                    }
            }
            // 0x68 is the phone-number prefix, vm or a full invalidation. Slot 3 follows
            // vm.phoneNumberPre.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.phoneNumberPre
                        vmPhoneNumberPre = vm.getPhoneNumberPre();
                    }
                    updateLiveDataRegistration(3, vmPhoneNumberPre);


                    if (vmPhoneNumberPre != null) {
                        // read vm.phoneNumberPre.getValue()
                        vmPhoneNumberPreValue3 = vmPhoneNumberPre.getValue();
                    }
            }
        }
        // This uses the same 0x70 test as the read block, so the color holds a freshly unboxed
        // value. A missing color becomes 0, because safeUnbox maps null to the default.
        if ((dirtyFlags & 0x70L) != 0) {

            this.btBack.setTextColor(androidxDatabindingViewDataBindingSafeUnboxVmStyleInputHintColorValue4);
            this.btForgetPassword.setTextColor(androidxDatabindingViewDataBindingSafeUnboxVmStyleInputHintColorValue4);
            this.mboundView7.setTextColor(androidxDatabindingViewDataBindingSafeUnboxVmStyleInputHintColorValue4);
            this.register.setTextColor(androidxDatabindingViewDataBindingSafeUnboxVmStyleInputHintColorValue4);
        }
        // mboundView1 is the only view tied to the title color.
        if ((dirtyFlags & 0x62L) != 0) {

            this.mboundView1.setTextColor(androidxDatabindingViewDataBindingSafeUnboxVmStyleTitleColorValue1);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // vmPasswordValue is null when vm or its password LiveData is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEt, vmPasswordValue);
        }
        // Only a full invalidation attaches the watchers. setVm alone does not reinstall them, and
        // the listeners read mVm afresh on each change.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        // The field named phone shows vm.account, the same LiveData its inverse listener writes.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, vmAccountValue0);
        }
        // selectCode shows vm.phoneNumberPre; no inverse listener is attached to it.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectCode, vmPhoneNumberPreValue3);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll then replaces this with 0x40
     * before the first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.account
        flag 1 (0x2L): vm.style.titleColor
        flag 2 (0x4L): vm.password
        flag 3 (0x8L): vm.phoneNumberPre
        flag 4 (0x10L): vm.style.inputHintColor
        flag 5 (0x20L): vm
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
