/*
 * Keeps the forgot-password screen in step with two view models. A LoginVM supplies top padding
 * and two style colors as observed LiveData, while a LoginForgetPwdVM supplies two password
 * strings through plain getters. Typing into passwordEt or mboundView4 is written back through
 * setPassword and setPasswordSecond. Changes set bits in mDirtyFlags through the setters or
 * onFieldChange, and executeBindings clears them and refreshes only the matching views. Only the
 * three LiveData fields are observed, so the password strings are reread just when forgetPwdVm is
 * replaced or everything is invalidated.
 */
package com.rentedex.a9.databinding;

import android.view.View;

import androidx.databinding.adapters.ViewBindingAdapter;

import com.rentedex.a9.R;

public class FragmentLoginForgetPasswordBindingImpl extends FragmentLoginForgetPasswordBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only back and done are found by id, in slots 7 and 8. Each other slot read here belongs to a
     * view whose tag the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.done, 8);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final com.rentedex.lib_view_style.view.dialog.ClearAbleEditText mboundView4;
    // listeners
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of forgetPwdVm.passwordSecond
            //         is forgetPwdVm.setPasswordSecond((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // forgetPwdVm
            com.rentedex.a9.login.LoginForgetPwdVM vm = mForgetPwdVm;

            // forgetPwdVm != null
            boolean vmJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vm.setPasswordSecond(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for passwordEt, feeding setPassword. The local named vm holds mForgetPwdVm, not
     * mVm.
     */
    private androidx.databinding.InverseBindingListener passwordEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of forgetPwdVm.password
            //         is forgetPwdVm.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEt);
            // localize variables for thread safety
            // forgetPwdVm
            com.rentedex.a9.login.LoginForgetPwdVM vm = mForgetPwdVm;

            // forgetPwdVm != null
            boolean vmJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vm.setPassword(callbackArg_0);
            }
        }
    };
    /**
     * -1L means every bit is pending until the constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentLoginForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLoginForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count: slot 0 is marginTop, 1 titleColor and 2 inputHintColor.
        // Views go to the base constructor in its declared order: back from slot 7, done 8, llPad
        // 1, passwordEt 3, reLogin 6, verifyLogin 5.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.llPad.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.passwordEt.setTag(null);
        // reLogin and verifyLogin have their tags cleared like the private views, because
        // executeBindings sets their text color.
        this.reLogin.setTag(null);
        this.verifyLogin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 4 goes to setForgetPwdVm and 12 goes to setVm. Any other id returns false,
        // and a value of the wrong class fails its cast.
        if (4 == variableId) {
            setForgetPwdVm((com.rentedex.a9.login.LoginForgetPwdVM) variable);
        }
        else if (12 == variableId) {
            setVm((com.rentedex.a9.login.LoginVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setForgetPwdVm(com.rentedex.a9.login.LoginForgetPwdVM ForgetPwdVm) {
        this.mForgetPwdVm = ForgetPwdVm;
        synchronized(this) {
            // Bit 0x8 is part of mask 0x28 only. A new forgetPwdVm therefore rereads the two
            // password strings and leaves padding and colors untouched.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setVm(com.rentedex.a9.login.LoginVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 is in 0x31, 0x32 and 0x34, so a new LoginVM reregisters all three LiveData
            // slots but does not touch the password fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls. Each handler below marks its
        // bit only for fieldId 0 and reports false otherwise.
        switch (localFieldId) {
            case 0 :
                return onChangeVmMarginTop((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeVmStyleTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmStyleInputHintColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmMarginTop(androidx.lifecycle.MutableLiveData<java.lang.Float> VmMarginTop, int fieldId) {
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
    private boolean onChangeVmStyleTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleTitleColor, int fieldId) {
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
    private boolean onChangeVmStyleInputHintColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStyleInputHintColor, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits under the lock, so a change arriving during the view updates
        // queues its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // unboxed vm.marginTop.getValue()
        float ViewBindingAdaptersetPaddingTopLlPadVmMarginTopGetValue = 0f;
        // forgetPwdVm.passwordSecond
        java.lang.String vmPasswordSecond = null;
        // vm.style.inputHintColor
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleInputHintColor = null;
        // forgetPwdVm
        com.rentedex.a9.login.LoginForgetPwdVM forgetPwdVm = mForgetPwdVm;
        // vm
        com.rentedex.a9.login.LoginVM vm = mVm;
        // vm.style.inputHintColor.getValue()
        java.lang.Integer vmStyleInputHintColorGetValue = null;
        // forgetPwdVm.password
        java.lang.String vmPassword = null;
        // vm.style.titleColor.getValue()
        java.lang.Integer vmStyleTitleColorGetValue = null;
        // vm.style.titleColor
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStyleTitleColor = null;
        // vm.style
        com.rentedex.a9.login.LoginStyle vmStyle = null;
        // vm.marginTop.getValue()
        java.lang.Float vmMarginTopGetValue = null;
        // vm.marginTop
        androidx.lifecycle.MutableLiveData<java.lang.Float> vmMarginTop = null;

        // 0x28 means forgetPwdVm was replaced or everything was invalidated. The getters are read
        // without registering anything, so later changes inside forgetPwdVm reach the views only
        // on one of those events.
        if ((dirtyFlags & 0x28L) != 0) {



                if (forgetPwdVm != null) {
                    // read forgetPwdVm.passwordSecond
                    vmPasswordSecond = forgetPwdVm.getPasswordSecond();
                    // read forgetPwdVm.password
                    vmPassword = forgetPwdVm.getPassword();
                }
        }
        // 0x37 is every bit except 0x8, so only LoginVM work happens here. Example: a titleColor
        // change gives 0x2. 0x2 & 0x36 is nonzero and 0x2 & 0x34 is 0. 0x2 & 0x32 is nonzero and
        // 0x2 & 0x31 is 0. Only the title color is reread.
        if ((dirtyFlags & 0x37L) != 0) {


                if ((dirtyFlags & 0x36L) != 0) {


                        // vm.style is fetched once and shared by both color reads below; the style
                        // object itself is not observed.
                        if (vm != null) {
                            // read vm.style
                            vmStyle = vm.getStyle();
                        }


                        if ((dirtyFlags & 0x34L) != 0) {

                                if (vmStyle != null) {
                                    // read vm.style.inputHintColor
                                    vmStyleInputHintColor = vmStyle.getInputHintColor();
                                }
                                // Registering even a null LiveData moves or drops the observer on
                                // slot 2 when vm or its style changes.
                                updateLiveDataRegistration(2, vmStyleInputHintColor);


                                if (vmStyleInputHintColor != null) {
                                    // read vm.style.inputHintColor.getValue()
                                    vmStyleInputHintColorGetValue = vmStyleInputHintColor.getValue();
                                }
                        }
                        if ((dirtyFlags & 0x32L) != 0) {

                                if (vmStyle != null) {
                                    // read vm.style.titleColor
                                    vmStyleTitleColor = vmStyle.getTitleColor();
                                }
                                updateLiveDataRegistration(1, vmStyleTitleColor);


                                if (vmStyleTitleColor != null) {
                                    // read vm.style.titleColor.getValue()
                                    vmStyleTitleColorGetValue = vmStyleTitleColor.getValue();
                                }
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {




                        if (vm != null) {
                            // read vm.marginTop
                            vmMarginTop = vm.getMarginTop();
                        }
                        updateLiveDataRegistration(0, vmMarginTop);


                        if (vmMarginTop != null) {
                            // read vm.marginTop.getValue()
                            vmMarginTopGetValue = vmMarginTop.getValue();
                        }


                        // A null marginTop unboxes to 0f, giving zero top padding.
                        ViewBindingAdaptersetPaddingTopLlPadVmMarginTopGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmMarginTopGetValue);
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            ViewBindingAdapter.setPaddingTop(this.llPad, ViewBindingAdaptersetPaddingTopLlPadVmMarginTopGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView2.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(vmStyleTitleColorGetValue));
        }
        // Both password fields are written together because they share the 0x28 mask.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmPasswordSecond);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEt, vmPassword);
        }
        // Watchers carrying the two inverse listeners are attached only when 0x20 is set, that is
        // on the first pass and after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEtandroidTextAttrChanged);
        }
        // reLogin and verifyLogin share inputHintColor; a null color unboxes to 0, which is
        // transparent.
        if ((dirtyFlags & 0x34L) != 0) {

            this.reLogin.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColorGetValue));
            this.verifyLogin.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(vmStyleInputHintColorGetValue));
        }
    }
    /* flag mapping
        0x1L: vm.marginTop
        0x2L: vm.style.titleColor
        0x4L: vm.style.inputHintColor
        0x8L: forgetPwdVm
        0x10L: vm
        0x20L: invalidateAll
    flag mapping end*/
}
