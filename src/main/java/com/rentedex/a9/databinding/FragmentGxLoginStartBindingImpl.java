/*
 * Keeps the login start screen's views in step with a LoginVM. Account and password text flow both
 * ways, and the title and hint colors flow from vm.style into several text views. Each observed
 * LiveData sits in a numbered slot, and a change in that slot sets one bit in mDirtyFlags; setVm
 * sets bit 0x10 and invalidateAll sets bit 0x20. After requestRebind, executeBindings snapshots
 * and clears the flags, then re-reads only the values whose masks match. Edits travel the other
 * way through the two inverse listeners, which write into the vm's LiveData and so come back as a
 * dirty bit.
 */
package com.rentedex.a9.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;

/**
 * Views passed to super are reached as accountEt, passEt, register, tvSetServer and tvTitle. The
 * root layout and boundView5 are kept here because only this class updates them.
 */
public class FragmentGxLoginStartBindingImpl extends FragmentGxLoginStartBinding {

    /**
     * No layouts are included, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their index in the bindings array. The views at indices 7 to 20 are only
     * looked up, never updated here; the updated views sit at indices 0 to 6.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webview_container, 7);
        sViewsWithIds.put(R.id.llPadRoom, 8);
        sViewsWithIds.put(R.id.llPad, 9);
        sViewsWithIds.put(R.id.btVerifyCode, 10);
        sViewsWithIds.put(R.id.btForgetPassword, 11);
        sViewsWithIds.put(R.id.next, 12);
        sViewsWithIds.put(R.id.privacyProtocolWrapper, 13);
        sViewsWithIds.put(R.id.protocalCheck, 14);
        sViewsWithIds.put(R.id.privacyProtocol, 15);
        sViewsWithIds.put(R.id.tv_register, 16);
        sViewsWithIds.put(R.id.tv_more, 17);
        sViewsWithIds.put(R.id.ll_change_login, 18);
        sViewsWithIds.put(R.id.iv_change, 19);
        sViewsWithIds.put(R.id.tv_change, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The view at index 5, which has no id, only receives the input hint color.
     */
    @NonNull
    private final android.widget.TextView boundView5;
    // writes the account field's text back into vm.account
    private androidx.databinding.InverseBindingListener accountEtTextChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after each text change of accountEt; getTextString gives the field's current
            // text as a String.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(accountEt);
            // mVm.getAccount()
            androidx.lifecycle.MutableLiveData<java.lang.String> mVmAccount = null;
            // mVm != null
            boolean mVmJavaLangObjectNull = false;
            // mVm.getAccount() != null
            boolean mVmAccountJavaLangObjectNull = false;
            // mVm
            com.rentedex.a9.login.LoginVM mVm = FragmentGxLoginStartBindingImpl.this.mVm;



            // With no vm, or a vm whose account LiveData is null, the typed text is dropped rather
            // than stored.
            mVmJavaLangObjectNull = (mVm) != (null);
            if (mVmJavaLangObjectNull) {




                mVmAccount = mVm.getAccount();

                mVmAccountJavaLangObjectNull = (mVmAccount) != (null);
                if (mVmAccountJavaLangObjectNull) {




                    // setValue fires the slot 0 observer, which sets bit 0x1 and rebinds accountEt
                    // with the same text. TextViewBindingAdapter.setText leaves a field alone when
                    // its text already matches, so typing does not loop.
                    mVmAccount.setValue(((java.lang.String) (text)));
                }
            }
        }
    };
    // writes the password field's text back into vm.password
    private androidx.databinding.InverseBindingListener passEtTextChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path as the account listener, but for passEt and vm.password (slot 2, bit 0x4).
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passEt);
            // mVm.getPassword()
            androidx.lifecycle.MutableLiveData<java.lang.String> mVmPassword = null;
            // mVm.getPassword() != null
            boolean mVmPasswordJavaLangObjectNull = false;
            // mVm != null
            boolean mVmJavaLangObjectNull = false;
            // mVm
            com.rentedex.a9.login.LoginVM mVm = FragmentGxLoginStartBindingImpl.this.mVm;



            mVmJavaLangObjectNull = (mVm) != (null);
            if (mVmJavaLangObjectNull) {




                mVmPassword = mVm.getPassword();

                mVmPasswordJavaLangObjectNull = (mVmPassword) != (null);
                if (mVmPasswordJavaLangObjectNull) {




                    mVmPassword.setValue(((java.lang.String) (text)));
                }
            }
        }
    };

    /**
     * 21 is the size of the bindings array, one entry per view index 0 to 20. mapBindings walks
     * root and fills the array using the view tags and sViewsWithIds.
     */
    public FragmentGxLoginStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentGxLoginStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of observed LiveData slots, ids 0 to 3, used by onFieldChange and
        // updateLiveDataRegistration. Each cast picks a view by its index in the bindings array.
        super(bindingComponent, root, 4
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            );
        // The tags of the updated views are cleared once they are found; the root instead gets
        // this binding through setRootTag.
        this.accountEt.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.boundView5 = (android.widget.TextView) bindings[5];
        this.boundView5.setTag(null);
        this.passEt.setTag(null);
        this.register.setTag(null);
        this.tvSetServer.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Forces the first full bind. It must come after every view field above is assigned, since
        // the rebind reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value with only bit
                // 0x20. Every mask in executeBindings includes 0x20, so one pass updates all
                // views, and 0x20 is the only bit that installs the text watchers.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a LiveData, setVm or invalidateAll, counts as pending
            // until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted; any other id returns false and changes nothing. A value
        // of the wrong type throws ClassCastException at the cast.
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
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 is in every value mask, so a new vm refreshes all text and colors. It does
            // not reinstall the watchers, which read mVm each time they fire.
            mDirtyFlags |= 0x10L;
        }
        // Announces the vm property change to anything observing this binding.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration: 0 account, 1 title
        // color, 2 password, 3 hint color. Any other slot returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAccount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmStyleTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmStyleInputHintColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAccount(androidx.lifecycle.MutableLiveData<java.lang.String> VmAccount, int fieldId) {
        // fieldId 0 means the LiveData's value changed. Setting the bit and returning true makes
        // the base class schedule a rebind; the three handlers below follow the same pattern with
        // bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStyleTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPassword(androidx.lifecycle.MutableLiveData<java.lang.String> VmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStyleInputHintColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleInputHintColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change that arrives during
            // this pass then sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmAccount = null;
        java.lang.Integer vmStyleTitleColor = null;
        com.rentedex.a9.login.LoginStyle vmStyle = null;
        java.lang.String vmPassword = null;
        int vmStyleInputHintColor1 = 0;
        int vmStyleTitleColor1 = 0;
        java.lang.Integer vmStyleInputHintColor = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmAccount1 = null;
        com.rentedex.a9.login.LoginVM vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor2 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword2 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleInputHintColor2 = null;

        // 0x3f covers bits 0 to 5; when none is set, nothing is read and no view is touched.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x3a is bits 1, 3, 4 and 5, so vm.style is fetched only for a color change, a new vm
            // or a full bind. Example: if only the account changed (0x1), then 0x3a & 0x1 is 0 and
            // the style is skipped.
            if ((dirtyFlags & 0x3aL) != 0) {
                    if (vm != null) {
                        // read vm.style
                        vmStyle = vm.getStyle();
                    }


                if ((dirtyFlags & 0x32L) != 0) {

                        if (vmStyle != null) {
                            // read vm.style.titleColor
                            vmStyleTitleColor2 = vmStyle.getTitleColor();
                        }
                        // Points the slot 1 observer at the current titleColor LiveData, or at
                        // nothing when the vm, style or LiveData is null. Later color changes then
                        // set bit 0x2.
                        updateLiveDataRegistration(1, vmStyleTitleColor2);


                        if (vmStyleTitleColor2 != null) {
                            // read vm.style.titleColor.getValue()
                            vmStyleTitleColor = vmStyleTitleColor2.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.titleColor.getValue())
                        vmStyleTitleColor1 = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColor);
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (vmStyle != null) {
                            // read vm.style.inputHintColor
                            vmStyleInputHintColor2 = vmStyle.getInputHintColor();
                        }
                        updateLiveDataRegistration(3, vmStyleInputHintColor2);


                        if (vmStyleInputHintColor2 != null) {
                            // read vm.style.inputHintColor.getValue()
                            vmStyleInputHintColor = vmStyleInputHintColor2.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.inputHintColor.getValue())
                        vmStyleInputHintColor1 = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColor);
                }
            }
            // 0x31 is bits 0, 4 and 5: the account text is reread only for its own change, a new
            // vm or a full bind.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (vm != null) {
                        // read vm.account
                        vmAccount1 = vm.getAccount();
                    }
                    updateLiveDataRegistration(0, vmAccount1);


                    if (vmAccount1 != null) {
                        // read vm.account.getValue()
                        vmAccount = vmAccount1.getValue();
                    }
            }
            // 0x34 does the same for the password, using bit 2.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (vm != null) {
                        // read vm.password
                        vmPassword2 = vm.getPassword();
                    }
                    updateLiveDataRegistration(2, vmPassword2);


                    if (vmPassword2 != null) {
                        // read vm.password.getValue()
                        vmPassword = vmPassword2.getValue();
                    }
            }
        }
        // vmAccount is null here when the vm or its account LiveData is absent, and it is passed
        // to setText as is.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountEt, vmAccount);
        }
        // Runs only on a full bind, so each field gets its watcher once. The listener objects are
        // fields of this class and look up mVm when they fire.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.accountEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, accountEtTextChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passEtTextChanged);
        }
        // One hint color is applied to three views: boundView5, register and tvSetServer.
        if ((dirtyFlags & 0x38L) != 0) {

            this.boundView5.setTextColor(vmStyleInputHintColor1);
            this.register.setTextColor(vmStyleInputHintColor1);
            this.tvSetServer.setTextColor(vmStyleInputHintColor1);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passEt, vmPassword);
        }
        // The title color reaches only tvTitle.
        if ((dirtyFlags & 0x32L) != 0) {

            this.tvTitle.setTextColor(vmStyleTitleColor1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.account
        flag 1 (0x2L): vm.style.titleColor
        flag 2 (0x4L): vm.password
        flag 3 (0x8L): vm.style.inputHintColor
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
