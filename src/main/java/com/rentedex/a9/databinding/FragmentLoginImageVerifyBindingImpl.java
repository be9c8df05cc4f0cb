/*
 * Binds a LoginVM and a LoginImageVerifyVM to an image-verification layout. The input field
 * mirrors vm.imgVerify in both directions, and the refresh image shows imgVm.image. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind, and executeBindings takes
 * and clears the bits and touches only views whose masks match. Local field 0 observes
 * vm.imgVerify and field 1 observes imgVm.image, while bits 0x4 and 0x8 mark new view models and
 * 0x10 a full rebind.
 */
package com.rentedex.a9.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.a9.R;

public class FragmentLoginImageVerifyBindingImpl extends FragmentLoginImageVerifyBinding implements com.rentedex.a9.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only cancel and done are found by id, in slots 3 and 4; the root, refresh and input
        // views take tagged slots 0 to 2, giving the array length 5 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cancel, 3);
        sViewsWithIds.put(R.id.done, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener inputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.imgVerify.getValue()
            //         is vm.imgVerify.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(input);
            // vm.imgVerify
            androidx.lifecycle.MutableLiveData<java.lang.String> vmImgVerify = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.rentedex.a9.login.LoginVM vm = mVm;
            // vm.imgVerify != null
            boolean vmImgVerifyJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmImgVerify = vm.getImgVerify();

                vmImgVerifyJavaLangObjectNull = (vmImgVerify) != (null);
                if (vmImgVerifyJavaLangObjectNull) {




                    vmImgVerify.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public FragmentLoginImageVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentLoginImageVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData fields, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.input.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refresh.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.rentedex.a9.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x10, which is in both masks, so the next pass
            // reloads the image and text and also installs the watcher and click listener.
            mDirtyFlags = 0x10L;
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
        // Id 5 routes to setImgVm and id 12 to setVm; any other id returns false without changing
        // anything.
        if (5 == variableId) {
            setImgVm((com.rentedex.a9.login.LoginImageVerifyVM) variable);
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
    public void setImgVm(@Nullable com.rentedex.a9.login.LoginImageVerifyVM ImgVm) {
        this.mImgVm = ImgVm;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0x16, so a new imgVm re-reads and re-observes the image
            // without touching the text field.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.rentedex.a9.login.LoginVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x8 falls only in mask 0x19, so a new vm re-reads imgVerify and moves the text
            // observer to it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmImgVerify((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeImgVmImage((androidx.lifecycle.MutableLiveData<android.graphics.drawable.BitmapDrawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmImgVerify(androidx.lifecycle.MutableLiveData<java.lang.String> VmImgVerify, int fieldId) {
        // Only a whole-value change reported as BR._all sets bit 0x1; onChangeImgVmImage does the
        // same with bit 0x2.
        if (fieldId == com.rentedex.a9.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImgVmImage(androidx.lifecycle.MutableLiveData<android.graphics.drawable.BitmapDrawable> ImgVmImage, int fieldId) {
        if (fieldId == com.rentedex.a9.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock keeps changes that arrive during the pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentedex.a9.login.LoginImageVerifyVM imgVm = mImgVm;
        java.lang.String vmImgVerifyGetValue = null;
        android.graphics.drawable.BitmapDrawable imgVmImageGetValue = null;
        com.rentedex.a9.login.LoginVM vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmImgVerify = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.BitmapDrawable> imgVmImage = null;

        // 0x16 = 0x10 | 0x4 | 0x2, so the image is reloaded on a full rebind, a new imgVm or a new
        // image value; for example, dirtyFlags 0x2 passes this mask but not 0x19, so only refresh
        // is redrawn.
        if ((dirtyFlags & 0x16L) != 0) {


                if (imgVm != null) {
                    // read imgVm.image
                    imgVmImage = imgVm.getImage();
                }
                // Passing a null LiveData drops the previous observer, so an old imgVm stops
                // triggering rebinds.
                updateLiveDataRegistration(1, imgVmImage);


                if (imgVmImage != null) {
                    // read imgVm.image.getValue()
                    imgVmImageGetValue = imgVmImage.getValue();
                }
        }
        // 0x19 = 0x10 | 0x8 | 0x1, so the text is re-read on a full rebind, a new vm or a new
        // imgVerify value, and the text write below uses the same mask.
        if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.imgVerify
                    vmImgVerify = vm.getImgVerify();
                }
                updateLiveDataRegistration(0, vmImgVerify);


                if (vmImgVerify != null) {
                    // read vm.imgVerify.getValue()
                    vmImgVerifyGetValue = vmImgVerify.getValue();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, vmImgVerifyGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputandroidTextAttrChanged);
            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // A missing image value reaches setImageDrawable as null, leaving refresh without a
            // drawable.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.refresh, imgVmImageGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.imgVerify
        flag 1 (0x2L): imgVm.image
        flag 2 (0x4L): imgVm
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
    flag mapping end*/
}
