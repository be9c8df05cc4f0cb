/*
 * Keeps a switch settings row in step with a SwitchSettingVM: title and content texts, and the
 * checked state of the toggle. setVm, invalidateAll and onFieldChange record changes as bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the lock,
 * rereads the affected LiveData, moves each observer to the current instance and writes the views.
 * The content view is hidden when its value is null or empty, and the checked value reaches the
 * switch through ExtentionsKt.setCheck.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;

public class ItemSettingSwitchBindingImpl extends ItemSettingSwitchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemSettingSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 to 2 hold the root and two text views; slot 3 is the toggle passed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSettingSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 title, 1 content, 2 checked.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.toggle.setTag(null);
        // Attaches this binding to the root so a later bind on the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 (0x10) is part of masks 0x19, 0x1a and 0x1c, so assigning it refreshes
                // all three targets.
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

    /**
     * Accepts only BR.vm; other ids return false. A wrong-typed object makes the cast throw.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.rentedex.lib_a9im.widget.SwitchSettingVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 3 (0x8) is in every mask, so a new or null view model rereads title, content and
     * checked and moves their observers.
     */
    public void setVm(@Nullable com.rentedex.lib_a9im.widget.SwitchSettingVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 2 is a MayUnTriggerLiveData rather than a MutableLiveData, so the cast differs from
        // the other two cases.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmContent((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmChecked((com.rentedex.common.utils.MayUnTriggerLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
        // A title change sets 0x1, so the next executeBindings matches only mask 0x19 and rewrites
        // only the title view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmContent(androidx.lifecycle.MutableLiveData<java.lang.String> VmContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmChecked(com.rentedex.common.utils.MayUnTriggerLiveData<java.lang.Boolean> VmChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing under the lock lets changes made during this pass queue bits for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentedex.lib_a9im.widget.SwitchSettingVM vm = mVm;
        java.lang.String vmTitleGetValue = null;
        java.lang.String vmContentGetValue = null;
        int vmContentVISIBLEGONE = 0;
        java.lang.Boolean vmCheckedGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {
                // read vm.title
                androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;
                if (vm != null) {
                    vmTitle = vm.getTitle();
                }
                // Observes the current title LiveData in slot 0, or drops the observer when vm or
                // title is null.
                updateLiveDataRegistration(0, vmTitle);

                if (vmTitle != null) {
                    // read vm.title.getValue()
                    vmTitleGetValue = vmTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read vm.content
                androidx.lifecycle.MutableLiveData<java.lang.String> vmContent = null;
                if (vm != null) {
                    vmContent = vm.getContent();
                }
                updateLiveDataRegistration(1, vmContent);

                if (vmContent != null) {
                    // read vm.content.getValue()
                    vmContentGetValue = vmContent.getValue();
                }

                // read vm.content.getValue().length() == 0
                boolean vmContentIsEmpty = (vmContentGetValue != null ? vmContentGetValue.length() : 0) == 0;
                if(vmContentIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

                // read vm.content.getValue().length() == 0 ? View.GONE : View.VISIBLE
                vmContentVISIBLEGONE = ((vmContentIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read vm.checked
                com.rentedex.common.utils.MayUnTriggerLiveData<java.lang.Boolean> vmChecked = null;
                if (vm != null) {
                    vmChecked = vm.getChecked();
                }
                // Observes the checked LiveData in slot 2 so toggle-state changes arrive through
                // onFieldChange as 0x4.
                updateLiveDataRegistration(2, vmChecked);

                if (vmChecked != null) {
                    // read vm.checked.getValue()
                    vmCheckedGetValue = vmChecked.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vmTitleGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Text and visibility share mask 0x1a and always change together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmContentGetValue);
            this.mboundView2.setVisibility(vmContentVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // vmCheckedGetValue can be null here, for instance when vm is null.
            com.rentedex.lib_a9im.utile.ExtentionsKt.setCheck(this.toggle, vmCheckedGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vmTitle
        flag 1 (0x2L): vmContent
        flag 2 (0x4L): vmChecked
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.content.getValue().length() == 0 ? View.GONE : View.VISIBLE
        flag 6 (0x40L): vm.content.getValue().length() == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
