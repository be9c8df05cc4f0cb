/*
 * Keeps four VPN settings fields in two-way sync with LiveData strings on a LoginVM. A long
 * bitmask records what changed: setVm, LiveData observers and invalidateAll each set bits.
 * executeBindings takes and clears the mask, re-reads only the affected LiveData, re-registers
 * observers on them and pushes their values into the edit texts. In the other direction, one
 * InverseBindingListener per field, installed on a full refresh, copies typed text back into the
 * matching LiveData, whose change then marks that field dirty again. Every read and write of the
 * mask is synchronized on the binding.
 */
package com.rentedex.a9.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.rentedex.a9.R;
import com.rentedex.a9.login.LoginVM;

@SuppressWarnings("unchecked")
public class FragmentSetVpnBindingImpl extends FragmentSetVpnBinding {

    /**
     * There are no included layouts, so mapBindings resolves only this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding-array slots 5 to 8. Slots 0 to 4, the root and the four edit texts,
     * are not listed here; mapBindings locates them separately, and the constructor clears their
     * tags afterwards.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llPad, 5);
        sViewsWithIds.put(R.id.vpn_site_title, 6);
        sViewsWithIds.put(R.id.tv_vpn_privacy, 7);
        sViewsWithIds.put(R.id.btn_vpn_set_save, 8);
    }
    // views
    @NonNull
    private final com.rentedex.lib_titlebar.TitledLinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener etServerSetUrlandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to vm.serverVPN
            String text = TextViewBindingAdapter.getTextString(etServerSetUrl);
            LoginVM vm = mVm;
            // With no view model or a null LiveData, the typed text is dropped. setValue needs the
            // main thread, which is where text watchers fire.
            if (vm != null) {
                MutableLiveData<String> vmServerVPN = vm.getServerVPN();
                if (vmServerVPN != null) {
                    vmServerVPN.setValue(text);
                }
            }
        }
    };
    /**
     * Same write-back as the server listener, for the user name field. Each of the four listeners
     * is registered only in the 0x20 branch of executeBindings.
     */
    private InverseBindingListener etVpnSetNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to vm.userNameVPN
            String text = TextViewBindingAdapter.getTextString(etVpnSetName);
            LoginVM vm = mVm;
            if (vm != null) {
                MutableLiveData<String> vmUserNameVPN = vm.getUserNameVPN();
                if (vmUserNameVPN != null) {
                    vmUserNameVPN.setValue(text);
                }
            }
        }
    };
    /**
     * Writes the password field back under the same null checks.
     */
    private InverseBindingListener etVpnSetPwandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to vm.pwVPN
            String text = TextViewBindingAdapter.getTextString(etVpnSetPw);
            LoginVM vm = mVm;
            if (vm != null) {
                MutableLiveData<String> vmPwVPN = vm.getPwVPN();
                if (vmPwVPN != null) {
                    vmPwVPN.setValue(text);
                }
            }
        }
    };
    /**
     * Like the other three, it reads mVm at call time, so it writes into whichever view model
     * setVm stored most recently.
     */
    private InverseBindingListener etVpnSetSpaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to vm.spaVPN
            String text = TextViewBindingAdapter.getTextString(etVpnSetSpa);
            LoginVM vm = mVm;
            if (vm != null) {
                MutableLiveData<String> vmSpaVPN = vm.getSpaVPN();
                if (vmSpaVPN != null) {
                    vmSpaVPN.setValue(text);
                }
            }
        }
    };

    public FragmentSetVpnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-entry array, one entry for each index 0 to 8 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSetVpnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of LiveData slots, 0 to 3, used by updateLiveDataRegistration and
        // switched on in onFieldChange. Array entries 1 to 4 are the edit texts, 5 is llPad, 6 the
        // site title, 7 the privacy text and 8 the save button, matching sViewsWithIds.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[8]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[1]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[2]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[3]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Tags that let mapBindings find these views are cleared once the views are resolved.
        this.etServerSetUrl.setTag(null);
        this.etVpnSetName.setTag(null);
        this.etVpnSetPw.setTag(null);
        this.etVpnSetSpa.setTag(null);
        this.mboundView0 = (com.rentedex.lib_titlebar.TitledLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for the same view
        // can find it.
        setRootTag(root);
        // Sets the full-refresh flag 0x20 and requests a rebind, so the first pass fills every
        // field and installs the text watchers.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted and routed to setVm. Any other id leaves the binding
        // unchanged and returns false.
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
            // Bit 0x10 is in all four read masks but not in 0x20. A new view model therefore
            // re-reads and re-registers all four LiveData and refreshes the text, but does not
            // reinstall the watchers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        // Schedules a pass of executeBindings instead of updating the views at once.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 spa, 1 user name, 2
        // password, 3 server. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSpaVPN((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmUserNameVPN((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmPwVPN((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmServerVPN((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSpaVPN(androidx.lifecycle.MutableLiveData<java.lang.String> VmSpaVPN, int fieldId) {
        // Only field id 0 marks spa dirty, with bit 0x1. Returning true lets the base class
        // request a rebind; returning false leaves the binding alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUserNameVPN(androidx.lifecycle.MutableLiveData<java.lang.String> VmUserNameVPN, int fieldId) {
        // Same pattern with bit 0x2. For example, a change with fieldId 0 turns a clean mask into
        // 0x2, which then matches the 0x32 test in executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPwVPN(androidx.lifecycle.MutableLiveData<java.lang.String> VmPwVPN, int fieldId) {
        // Password LiveData, bit 0x4, picked up by the 0x34 tests.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmServerVPN(androidx.lifecycle.MutableLiveData<java.lang.String> VmServerVPN, int fieldId) {
        // Server LiveData, bit 0x8, picked up by the 0x38 tests.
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
        // The snapshot is taken and the mask cleared under the lock, so a change that arrives
        // while the views update sets fresh bits for a later pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSpaVPNGet = null;
        com.rentedex.a9.login.LoginVM vm = mVm;
        java.lang.String vmUserNameVPNGet = null;
        java.lang.String vmPwVPNGet = null;
        java.lang.String vmServerVPNGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSpaVPN = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmUserNameVPN = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPwVPN = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmServerVPN = null;

        // 0x3f covers flags 0 to 5; with none of them set there is nothing to read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Spa is re-read when its LiveData changed, the view model changed or a full refresh
            // was asked for: 0x31 = 0x1 | 0x10 | 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (vm != null) {
                        // read vm.spaVPN
                        vmSpaVPN = vm.getSpaVPN();
                    }
                    // Registration runs even when the LiveData is null. A missing view model thus
                    // drops the observer in slot 0, and a replaced one is observed from here on.
                    updateLiveDataRegistration(0, vmSpaVPN);


                    if (vmSpaVPN != null) {
                        // read vm.spaVPN.getValue()
                        vmSpaVPNGet = vmSpaVPN.getValue();
                    }
            }
            // Same steps for the user name: 0x32 = 0x2 | 0x10 | 0x20, slot 1.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (vm != null) {
                        // read vm.userNameVPN
                        vmUserNameVPN = vm.getUserNameVPN();
                    }
                    updateLiveDataRegistration(1, vmUserNameVPN);


                    if (vmUserNameVPN != null) {
                        // read vm.userNameVPN.getValue()
                        vmUserNameVPNGet = vmUserNameVPN.getValue();
                    }
            }
            // Password: 0x34 = 0x4 | 0x10 | 0x20, slot 2.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (vm != null) {
                        // read vm.pwVPN
                        vmPwVPN = vm.getPwVPN();
                    }
                    updateLiveDataRegistration(2, vmPwVPN);


                    if (vmPwVPN != null) {
                        // read vm.pwVPN.getValue()
                        vmPwVPNGet = vmPwVPN.getValue();
                    }
            }
            // Server URL: 0x38 = 0x8 | 0x10 | 0x20, slot 3.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (vm != null) {
                        // read vm.serverVPN
                        vmServerVPN = vm.getServerVPN();
                    }
                    updateLiveDataRegistration(3, vmServerVPN);


                    if (vmServerVPN != null) {
                        // read vm.serverVPN.getValue()
                        vmServerVPNGet = vmServerVPN.getValue();
                    }
            }
        }
        // Text is pushed only for fields whose group ran above, and the value stays null when the
        // view model or LiveData is null. TextViewBindingAdapter.setText skips a view whose text
        // already matches, so an edit written back by a listener does not echo into the field
        // again.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etServerSetUrl, vmServerVPNGet);
        }
        // Watchers are installed only on a full refresh, which invalidateAll sets; setVm alone
        // does not reinstall them.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etServerSetUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etServerSetUrlandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etVpnSetName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etVpnSetNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etVpnSetPw, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etVpnSetPwandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etVpnSetSpa, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etVpnSetSpaandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etVpnSetName, vmUserNameVPNGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etVpnSetPw, vmPwVPNGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etVpnSetSpa, vmSpaVPNGet);
        }
    }
    /**
     * The field starts with every bit set, but the constructor's invalidateAll replaces that with
     * 0x20 before any binding pass runs. Every later write happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.spaVPN
        flag 1 (0x2L): vm.userNameVPN
        flag 2 (0x4L): vm.pwVPN
        flag 3 (0x8L): vm.serverVPN
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
