/*
 * Keeps the email login screen in step with a LoginVM. It pushes the view model's account hint,
 * top padding, title color and password into the views, and copies what the user types in
 * passwordEt back into vm.password. Each change source sets one bit in mDirtyFlags, either through
 * setVm or through onFieldChange when an observed LiveData fires. requestRebind then leads to
 * executeBindings, which takes and clears the bits under the lock and refreshes only the views
 * whose mask they hit. Four LiveData fields are watched under local ids 0 to 3, which is why the
 * base constructor is given 4.
 */
package com.rentedex.a9.databinding;

import android.view.View;

import androidx.databinding.adapters.ViewBindingAdapter;

import com.rentedex.a9.R;

public class FragmentLoginEmailBindingImpl extends FragmentLoginEmailBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots 5 to 8 of the array mapBindings fills. Slots 0 to 4 have no id
     * entry here; those are the views whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.login, 6);
        sViewsWithIds.put(R.id.emailVerify, 7);
        sViewsWithIds.put(R.id.reset_password, 8);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // listeners
    private androidx.databinding.InverseBindingListener passwordEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.password
            //         is vm.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEt);
            // localize variables for thread safety
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;
            // vm.password
            androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;
            // vm.password != null
            boolean vmPasswordJavaLangObjectNull = false;
            // vm != null
            boolean vmJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmPassword = vm.getPassword();

                vmPasswordJavaLangObjectNull = (vmPassword) != (null);
                if (vmPasswordJavaLangObjectNull) {




                    vmPassword.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * All bits are set, so hasPendingBindings reports true from construction on. The constructor's
     * invalidateAll then replaces this value with 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentLoginEmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into a 9-slot array, and the private constructor
        // reads it at indexes 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLoginEmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands the base class six views by slot, in the order its constructor declares them. 4 is
        // the local field count, one slot per observed LiveData.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        this.llPad.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.passwordEt.setTag(null);
        setRootTag(root);
        // Runs last so every view field is assigned before the first rebind reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 lies inside every mask in executeBindings, so it
                // alone forces a full refresh plus the text watcher hookup.
                mDirtyFlags = 0x20L;
        }
        // Queues executeBindings through the base class instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a bit set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted, and it goes to setVm. Any other id returns false, so
        // the caller knows the variable does not belong to this layout. A value of the wrong class
        // fails the cast with ClassCastException.
        if (12 == variableId) {
            setVm((com.rentedex.a9.login.LoginVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.rentedex.a9.login.LoginVM Vm) {
        // Written outside the lock. executeBindings copies mVm to a local once, so a single pass
        // uses one view model throughout.
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 is inside masks 0x31, 0x32, 0x34 and 0x38. A new view model therefore
            // rereads and reregisters every LiveData, which moves observation off the old one.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners of this binding's own properties that variable 12 changed before the
        // rebind is queued.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is account, 1 marginTop,
        // 2 titleColor and 3 password. Returning true means a rebind is needed; unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAccount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmMarginTop((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeVmStyleTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeVmPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAccount(androidx.lifecycle.MutableLiveData<java.lang.String> VmAccount, int fieldId) {
        // Only fieldId 0 marks the account bit 0x1; any other id is ignored and returns false. The
        // three handlers below follow the same rule for bits 0x2, 0x4 and 0x8.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmMarginTop(androidx.lifecycle.MutableLiveData<java.lang.Float> VmMarginTop, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmStyleTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleTitleColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmPassword(androidx.lifecycle.MutableLiveData<java.lang.String> VmPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change that arrives while the views are being
        // updated then sets a fresh bit and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vm.account
        androidx.lifecycle.MutableLiveData<java.lang.String> vmAccount = null;
        // vm.marginTop
        androidx.lifecycle.MutableLiveData<java.lang.Float> vmMarginTop = null;
        // vm
        com.rentedex.a9.login.LoginVM vm = mVm;
        // vm.style.titleColor
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor = null;
        // vm.style
        com.rentedex.a9.login.LoginStyle vmStyle = null;
        // java.lang.String.format(mboundView3.getResources().getString(R.string.login_email_hint), vm.account.getValue())
        java.lang.String javaLangStringFormatMboundView3GetResourcesGetStringRStringLoginEmailHintVmAccountGetValue = null;
        // unboxed vm.marginTop.getValue()
        float ViewBindingAdaptersetPaddingTopLlPadVmMarginTopGetValue = 0f;
        // vm.account.getValue()
        java.lang.String vmAccountGetValue = null;
        // vm.password
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;
        // vm.style.titleColor.getValue()
        java.lang.Integer vmStyleTitleColorGetValue = null;
        // vm.password.getValue()
        java.lang.String vmPasswordGetValue = null;
        // vm.marginTop.getValue()
        java.lang.Float vmMarginTopGetValue = null;

        // 0x3f covers every bit, so this read phase is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


                // The account section runs on 0x1 (account changed), 0x10 (new vm) or 0x20
                // (invalidateAll). Example: a password edit leaves only 0x8 set, and 0x8 & 0x31 is
                // 0, so the hint is not reformatted.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (vm != null) {
                            // read vm.account
                            vmAccount = vm.getAccount();
                        }
                        // Called even with a null LiveData. The observer on slot 0 then follows
                        // the current object, or is dropped when vm or its account is gone.
                        updateLiveDataRegistration(0, vmAccount);


                        if (vmAccount != null) {
                            // read vm.account.getValue()
                            vmAccountGetValue = vmAccount.getValue();
                        }

                        // read java.lang.String.format(mboundView3.getResources().getString(R.string.login_email_hint), vm.account.getValue())
                        javaLangStringFormatMboundView3GetResourcesGetStringRStringLoginEmailHintVmAccountGetValue = java.lang.String.format(mboundView3.getResources().getString(R.string.login_email_hint), vmAccountGetValue);
                }
                if ((dirtyFlags & 0x32L) != 0) {



                        if (vm != null) {
                            // read vm.marginTop
                            vmMarginTop = vm.getMarginTop();
                        }
                        updateLiveDataRegistration(1, vmMarginTop);


                        if (vmMarginTop != null) {
                            // read vm.marginTop.getValue()
                            vmMarginTopGetValue = vmMarginTop.getValue();
                        }


                        // safeUnbox turns a missing marginTop into 0f, so the padding falls back
                        // to zero instead of throwing.
                        ViewBindingAdaptersetPaddingTopLlPadVmMarginTopGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmMarginTopGetValue);
                }
                if ((dirtyFlags & 0x34L) != 0) {


                        if (vm != null) {
                            // read vm.style
                            vmStyle = vm.getStyle();
                        }


                        // Style itself is not observed; only its titleColor LiveData is
                        // registered. Replacing the style object on the same vm is picked up only
                        // when 0x4, 0x10 or 0x20 is next set.
                        if (vmStyle != null) {
                            // read vm.style.titleColor
                            vmStyleTitleColor = vmStyle.getTitleColor();
                        }
                        updateLiveDataRegistration(2, vmStyleTitleColor);


                        if (vmStyleTitleColor != null) {
                            // read vm.style.titleColor.getValue()
                            vmStyleTitleColorGetValue = vmStyleTitleColor.getValue();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {



                        if (vm != null) {
                            // read vm.password
                            vmPassword = vm.getPassword();
                        }
                        updateLiveDataRegistration(3, vmPassword);


                        if (vmPassword != null) {
                            // read vm.password.getValue()
                            vmPasswordGetValue = vmPassword.getValue();
                        }
                }
        }
        // The write phase reuses the read masks, so each view is touched only when the value
        // computed for it was refreshed in this pass.
        if ((dirtyFlags & 0x32L) != 0) {

            ViewBindingAdapter.setPaddingTop(this.llPad, ViewBindingAdaptersetPaddingTopLlPadVmMarginTopGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // A null title color unboxes to 0, which setTextColor treats as fully transparent.
            this.mboundView2.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColorGetValue));
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, javaLangStringFormatMboundView3GetResourcesGetStringRStringLoginEmailHintVmAccountGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // This write echoes the value the inverse listener stored in vm.password back into the
            // same view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEt, vmPasswordGetValue);
        }
        // Only invalidateAll sets 0x20. The watcher carrying the inverse listener is therefore
        // attached on the first pass and on each full invalidate, not on setVm alone.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEtandroidTextAttrChanged);
        }
    }
    /* flag mapping
        0x1L: vm.account
        0x2L: vm.marginTop
        0x4L: vm.style.titleColor
        0x8L: vm.password
        0x10L: vm
        0x20L: invalidateAll
    flag mapping end*/
}
