/*
 * Binds a LoginVM to a phone-and-password login layout. It copies the account, password, phone
 * prefix and two style colours into views, and copies edits in the phone and password fields back
 * into the view model. Each setter and LiveData callback only ORs a bit into mDirtyFlags and calls
 * requestRebind. executeBindings later takes and clears those bits under the lock and refreshes
 * only the views whose mask matches. Observed LiveData use local field ids 0 to 4, which
 * onFieldChange maps to bits 0x1 to 0x10, while bit 0x20 marks a new vm and bit 0x40 a full
 * rebind.
 */
package com.rentedex.a9.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.a9.R;

public class FragmentLoginGxPhoneBindingImpl extends FragmentLoginGxPhoneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.llPad, 8);
        sViewsWithIds.put(R.id.phone_number_wrapper, 9);
        sViewsWithIds.put(R.id.btBack, 10);
        sViewsWithIds.put(R.id.btForgetPassword, 11);
        sViewsWithIds.put(R.id.login, 12);
        sViewsWithIds.put(R.id.protocalCheck, 13);
        sViewsWithIds.put(R.id.privacyProtocol, 14);
        sViewsWithIds.put(R.id.tv_more, 15);
        sViewsWithIds.put(R.id.ll_change_login, 16);
        sViewsWithIds.put(R.id.iv_change, 17);
        sViewsWithIds.put(R.id.tv_change, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Kept in this class rather than the base; it comes from tagged slot 5 and is coloured with
     * the hint colour in executeBindings.
     */
    @NonNull
    private final android.widget.TextView labelText;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener passwordEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.password.getValue()
            //         is vm.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEt);
            // vm.password != null
            boolean vmPasswordJavaLangObjectNull = false;
            // vm.password
            androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmPassword = vm.getPassword();

                vmPasswordJavaLangObjectNull = (vmPassword) != (null);
                if (vmPasswordJavaLangObjectNull) {




                    // Setting the value fires the observer registered in executeBindings, which
                    // sets bit 0x4 and schedules a pass that writes the same text back to
                    // passwordEt.
                    vmPassword.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same round trip for the phone field, whose text is stored in vm.account; a null vm or
     * account LiveData leaves the model unchanged.
     */
    private androidx.databinding.InverseBindingListener phoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.account.getValue()
            //         is vm.account.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phone);
            // vm.account != null
            boolean vmAccountJavaLangObjectNull = false;
            // vm.account
            androidx.lifecycle.MutableLiveData<java.lang.String> vmAccount = null;
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmAccount = vm.getAccount();

                vmAccountJavaLangObjectNull = (vmAccount) != (null);
                if (vmAccountJavaLangObjectNull) {




                    vmAccount.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public FragmentLoginGxPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 19-slot array from the root, with index 0 the root itself and
        // indices 1 to 18 matching the tags and the sViewsWithIds entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentLoginGxPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed up is the number of observed LiveData local fields, matching cases 0 to 4
        // in onFieldChange and the ids given to updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the binding markers mapBindings used to locate these views.
        this.passwordEt.setTag(null);
        this.phone.setTag(null);
        this.register.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectCode.setTag(null);
        this.labelText = (android.widget.TextView) bindings[5];
        this.labelText.setTag(null);
        this.tvTitle.setTag(null);
        // invalidateAll comes last so the first pass it queues sees every view field already
        // assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing replaces any pending bits with 0x40 alone; every mask in
            // executeBindings includes 0x40, so the next pass still refreshes every view, and this
            // is the only case that installs the text watchers.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; executeBindings resets the flags to 0 when
            // it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted and routed to setVm; any other id changes nothing and
        // reports false.
        if (12 == variableId) {
            setVm((com.rentedex.a9.login.LoginVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.a9.login.LoginVM Vm) {
        // The vm is stored before bit 0x20 is set so the scheduled pass reads it; 0x20 is in every
        // mask except the watcher-only 0x40 check, so all values are re-read and each LiveData
        // observer moves to the new vm's objects, or is dropped when vm is null.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration; an unknown id returns false
        // and marks nothing dirty.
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
    private boolean onChangeVmAccount(androidx.lifecycle.MutableLiveData<java.lang.String> VmAccount, int fieldId) {
        // Only a whole-value change reported as BR._all marks bit 0x1 and returns true; any other
        // field id returns false and schedules nothing.
        if (fieldId == com.rentedex.a9.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The remaining handlers repeat this pattern with bits 0x2, 0x4, 0x8 and 0x10 for title
     * colour, password, phone prefix and hint colour, matching the flag mapping below.
     */
    private boolean onChangeVmStyleTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleTitleColor, int fieldId) {
        if (fieldId == com.rentedex.a9.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPassword(androidx.lifecycle.MutableLiveData<java.lang.String> VmPassword, int fieldId) {
        if (fieldId == com.rentedex.a9.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPhoneNumberPre(androidx.lifecycle.MutableLiveData<java.lang.String> VmPhoneNumberPre, int fieldId) {
        if (fieldId == com.rentedex.a9.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStyleInputHintColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleInputHintColor, int fieldId) {
        if (fieldId == com.rentedex.a9.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change arriving while views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer vmStyleInputHintColorGetValue = null;
        java.lang.String vmPhoneNumberPreGetValue = null;
        java.lang.String vmPasswordGetValue = null;
        com.rentedex.a9.login.LoginStyle vmStyle = null;
        java.lang.String vmAccountGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleInputHintColor = null;
        com.rentedex.a9.login.LoginVM vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor = null;
        java.lang.Integer vmStyleTitleColorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPhoneNumberPre = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmAccount = null;

        // 0x7f is the union of all seven bits; each nested mask joins one value's own bit with
        // 0x20 and 0x40, for example 0x61 = 0x40 | 0x20 | 0x1 for the account.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x72 joins both style colour bits with 0x20 and 0x40, so vm.style is fetched only
            // when one of its colours or the vm changed.
            if ((dirtyFlags & 0x72L) != 0) {
                    if (vm != null) {
                        // read vm.style
                        vmStyle = vm.getStyle();
                    }


                if ((dirtyFlags & 0x62L) != 0) {

                        if (vmStyle != null) {
                            // read vm.style.titleColor
                            vmStyleTitleColor = vmStyle.getTitleColor();
                        }
                        // Registering even a null LiveData matters, because passing null drops the
                        // observer left from an earlier vm or style, so stale objects stop
                        // flagging this binding.
                        updateLiveDataRegistration(1, vmStyleTitleColor);


                        if (vmStyleTitleColor != null) {
                            // read vm.style.titleColor.getValue()
                            vmStyleTitleColorGetValue = vmStyleTitleColor.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.titleColor.getValue())
                    vmStyleTitleColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColorGetValue);
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        if (vmStyle != null) {
                            // read vm.style.inputHintColor
                            vmStyleInputHintColor = vmStyle.getInputHintColor();
                        }
                        updateLiveDataRegistration(4, vmStyleInputHintColor);


                        if (vmStyleInputHintColor != null) {
                            // read vm.style.inputHintColor.getValue()
                            vmStyleInputHintColorGetValue = vmStyleInputHintColor.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.inputHintColor.getValue())
                    vmStyleInputHintColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColorGetValue);
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.account
                        vmAccount = vm.getAccount();
                    }
                // Example: a change to vm.account alone gives dirtyFlags 0x1, which passes 0x7f
                // and 0x61 but no other mask, so only the phone field's text is read and
                // rewritten.
                updateLiveDataRegistration(0, vmAccount);


                if (vmAccount != null) {
                    // read vm.account.getValue()
                    vmAccountGetValue = vmAccount.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vm != null) {
                        // read vm.password
                        vmPassword = vm.getPassword();
                    }
                updateLiveDataRegistration(2, vmPassword);


                if (vmPassword != null) {
                    // read vm.password.getValue()
                    vmPasswordGetValue = vmPassword.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.phoneNumberPre
                        vmPhoneNumberPre = vm.getPhoneNumberPre();
                    }
                updateLiveDataRegistration(3, vmPhoneNumberPre);


                if (vmPhoneNumberPre != null) {
                    // read vm.phoneNumberPre.getValue()
                    vmPhoneNumberPreGetValue = vmPhoneNumberPre.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // labelText and register share the hint colour and turn transparent when it is unset,
            // since safeUnbox then gives 0.
            this.labelText.setTextColor(vmStyleInputHintColorGetValue);
            this.register.setTextColor(vmStyleInputHintColorGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEt, vmPasswordGetValue);
        }
        // The watchers are attached only on the full 0x40 pass, so a new vm reuses them; they read
        // mVm at each change and follow vm swaps without being reinstalled.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, vmAccountGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectCode, vmPhoneNumberPreGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Bit 0x2 is the only LiveData bit that reaches the title colour write.
            this.tvTitle.setTextColor(vmStyleTitleColorGetValue);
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
