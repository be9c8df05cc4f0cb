/*
 * Keeps the account login screen's views in step with a LoginVM. The password field is two-way,
 * while the account, top padding, title color and hint color flow one way from the vm. Five
 * LiveData slots each set one bit in mDirtyFlags when they change; setVm sets 0x20 and
 * invalidateAll sets 0x40. executeBindings then re-reads only the values whose masks match. The
 * account is not shown directly but is formatted into boundView3 through the login_email_hint
 * string.
 */
package com.rentedex.a9.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;

public class FragmentLoginAccountBindingImpl extends FragmentLoginAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only back (index 5) and login (index 6) are looked up by id, and neither is updated
        // here.
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.login, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * boundView2 shows the title color only.
     */
    @NonNull
    private final android.widget.TextView boundView2;
    /**
     * boundView3 shows the formatted account text in the hint color.
     */
    @NonNull
    private final android.widget.TextView boundView3;
    // writes the password field's text back into vm.password
    private androidx.databinding.InverseBindingListener passwordEtTextChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each change of passwordEt and copies its text into vm.password.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEt);
            // mVm.getPassword()
            androidx.lifecycle.MutableLiveData<java.lang.String> mVmPassword = null;
            // mVm.getPassword() != null
            boolean mVmPasswordJavaLangObjectNull = false;
            // mVm != null
            boolean mVmJavaLangObjectNull = false;
            // mVm
            com.rentedex.a9.login.LoginVM mVm = FragmentLoginAccountBindingImpl.this.mVm;



            // Edits are dropped when there is no vm or its password LiveData is null.
            mVmJavaLangObjectNull = (mVm) != (null);
            if (mVmJavaLangObjectNull) {




                mVmPassword = mVm.getPassword();

                mVmPasswordJavaLangObjectNull = (mVmPassword) != (null);
                if (mVmPasswordJavaLangObjectNull) {




                    // The write fires slot 3, sets bit 0x8 and rebinds passwordEt with the text it
                    // already holds. setText leaves matching text alone, so no loop forms.
                    mVmPassword.setValue(((java.lang.String) (text)));
                }
            }
        }
    };

    public FragmentLoginAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the bindings array size, for view indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLoginAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares five observed LiveData slots, 0 to 4. llPad is index 1 and passwordEt is index
        // 4; a different view type at those indices fails the casts.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4]
            );
        // Only the views this class updates (indices 0 to 4) have their tags cleared.
        this.llPad.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.boundView2 = (android.widget.TextView) bindings[2];
        this.boundView2.setTag(null);
        this.boundView3 = (android.widget.TextView) bindings[3];
        this.boundView3.setTag(null);
        this.passwordEt.setTag(null);
        setRootTag(root);
        // Must follow the field assignments, since the first bind reads every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask in executeBindings and is the only bit that installs the
                // password watcher, so this one value triggers a complete bind.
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
        // Only variable id 12 is routed to setVm; other ids return false.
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
            // Bit 0x20 appears in every value mask but not in the watcher mask 0x40. Swapping the
            // vm therefore refreshes all shown values without adding another watcher.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateLiveDataRegistration ids: 0 account, 1 marginTop, 2 title color, 3
        // password, 4 hint color. Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmAccount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmMarginTop((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeVmStyleTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeVmPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmStyleInputHintColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmAccount(androidx.lifecycle.MutableLiveData<java.lang.String> VmAccount, int fieldId) {
        // fieldId 0 is a value change of the LiveData. The bit plus the true result makes the base
        // class request a rebind; the handlers below use bits 0x2, 0x4, 0x8 and 0x10 the same way.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMarginTop(androidx.lifecycle.MutableLiveData<java.lang.Float> VmMarginTop, int fieldId) {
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
    private boolean onChangeVmPassword(androidx.lifecycle.MutableLiveData<java.lang.String> VmPassword, int fieldId) {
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
            // Snapshot and clear under the lock, so changes made during this pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentedex.a9.login.LoginVM vm = mVm;
        java.lang.String emailHintText = null;
        java.lang.Float vmMarginTop1 = null;
        java.lang.String vmAccount2 = null;
        com.rentedex.a9.login.LoginStyle vmStyle = null;
        java.lang.Integer vmStyleTitleColor2 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor3 = null;
        java.lang.Integer vmStyleInputHintColor2 = null;
        int vmStyleInputHintColor3 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleInputHintColor4 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmAccount3 = null;
        java.lang.String vmPassword2 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword3 = null;
        int vmStyleTitleColor4 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Float> vmMarginTop2 = null;
        float vmMarginTop3 = 0;

        // 0x7f covers bits 0 to 6.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x74 is bits 2, 4, 5 and 6: the style is read only for a color change, a new vm or a
            // full bind. A marginTop-only change (0x2) skips it.
            if ((dirtyFlags & 0x74L) != 0) {


                    if (vm != null) {
                        // read vm.style
                        vmStyle = vm.getStyle();
                    }


                if ((dirtyFlags & 0x64L) != 0) {

                        if (vmStyle != null) {
                            // read vm.style.titleColor
                            vmStyleTitleColor3 = vmStyle.getTitleColor();
                        }
                        // Re-targets slot 2 at the current titleColor LiveData; when that is null,
                        // nothing is observed in the slot.
                        updateLiveDataRegistration(2, vmStyleTitleColor3);


                        if (vmStyleTitleColor3 != null) {
                            // read vm.style.titleColor.getValue()
                            vmStyleTitleColor2 = vmStyleTitleColor3.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.titleColor.getValue())
                        vmStyleTitleColor4 = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColor2);
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        if (vmStyle != null) {
                            // read vm.style.inputHintColor
                            vmStyleInputHintColor4 = vmStyle.getInputHintColor();
                        }
                        updateLiveDataRegistration(4, vmStyleInputHintColor4);


                        if (vmStyleInputHintColor4 != null) {
                            // read vm.style.inputHintColor.getValue()
                            vmStyleInputHintColor2 = vmStyleInputHintColor4.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.style.inputHintColor.getValue())
                        vmStyleInputHintColor3 = androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColor2);
                }
            }
            // 0x61 is bits 0, 5 and 6. Example: a vm.account change sets 0x1, 0x61 & 0x1 is
            // nonzero, and the account is reread.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.account
                        vmAccount3 = vm.getAccount();
                    }
                    updateLiveDataRegistration(0, vmAccount3);


                    if (vmAccount3 != null) {
                        // read vm.account.getValue()
                        vmAccount2 = vmAccount3.getValue();
                    }


                    // read String.format(@string/login_email_hint, vm.account.getValue())
                    emailHintText = java.lang.String.format(boundView3.getResources().getString(R.string.login_email_hint), vmAccount2);
            }
            // 0x62 is bits 1, 5 and 6. A null vm or LiveData leaves the padding value at 0 through
            // safeUnbox.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (vm != null) {
                        // read vm.marginTop
                        vmMarginTop2 = vm.getMarginTop();
                    }
                    updateLiveDataRegistration(1, vmMarginTop2);


                    if (vmMarginTop2 != null) {
                        // read vm.marginTop.getValue()
                        vmMarginTop1 = vmMarginTop2.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.marginTop.getValue())
                    vmMarginTop3 = androidx.databinding.ViewDataBinding.safeUnbox(vmMarginTop1);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.password
                        vmPassword3 = vm.getPassword();
                    }
                    updateLiveDataRegistration(3, vmPassword3);


                    if (vmPassword3 != null) {
                        // read vm.password.getValue()
                        vmPassword2 = vmPassword3.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The float from vm.marginTop sets llPad's top padding, not a margin.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.llPad, vmMarginTop3);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.boundView2.setTextColor(vmStyleTitleColor4);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView3, emailHintText);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.boundView3.setTextColor(vmStyleInputHintColor3);
        }
        // passwordEt text follows vm.password, and is set to null when the vm or its LiveData is
        // missing.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEt, vmPassword2);
        }
        // Only a full bind installs the watcher, so setVm alone never adds a second one.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEtTextChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.account
        flag 1 (0x2L): vm.marginTop
        flag 2 (0x4L): vm.style.titleColor
        flag 3 (0x8L): vm.password
        flag 4 (0x10L): vm.style.inputHintColor
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
