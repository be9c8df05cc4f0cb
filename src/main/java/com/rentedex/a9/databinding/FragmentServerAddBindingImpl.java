/*
 * Keeps an editable URL field in step with a ServerAddVM in both directions. executeBindings
 * writes vm.url into ipEt, and a text watcher installed on the first full pass sends every edit
 * back through vm.setUrl. The vm is observed as a whole. A whole-object change or a change
 * reported with field id 10 marks the text for rewriting. Setters and callbacks only set bits in
 * mDirtyFlags, and executeBindings consumes those bits under a lock.
 */
package com.rentedex.a9.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.rentedex.a9.R;

public class FragmentServerAddBindingImpl extends FragmentServerAddBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Nine views that have ids but no expressions fill slots 2 to 10. Slot 0 is the root, and
        // slot 1 holds ipEt, the only view written in executeBindings.
        sViewsWithIds.put(R.id.llPad, 2);
        sViewsWithIds.put(R.id.save, 3);
        sViewsWithIds.put(R.id.llBottom, 4);
        sViewsWithIds.put(R.id.btAddBySearch, 5);
        sViewsWithIds.put(R.id.ivSearch, 6);
        sViewsWithIds.put(R.id.tvSearch, 7);
        sViewsWithIds.put(R.id.btAddVPN, 8);
        sViewsWithIds.put(R.id.ivVPN, 9);
        sViewsWithIds.put(R.id.tvVPN, 10);
    }
    // views
    @NonNull
    private final com.rentedex.lib_titlebar.TitledLinearLayout mboundView0;
    // listeners
    private InverseBindingListener ipEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.url
            //         is vm.setUrl((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ipEt);
            // localize variables for thread safety
            // vm
            com.rentedex.a9.server.ServerAddVM vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;



            // With a null vm the typed text is dropped. Otherwise setUrl receives it. If the vm
            // then reports the change back, the next pass's setText finds equal text and leaves
            // the field and its cursor alone.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vm.setUrl(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public FragmentServerAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 view slots are the root, ipEt and the nine entries of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentServerAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 observable slot: the vm itself, in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (com.rentedex.lib_view_style.view.dialog.ClearAbleEditText) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        this.ipEt.setTag(null);
        this.mboundView0 = (com.rentedex.lib_titlebar.TitledLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The binding starts with a full pass so that both the text and the watcher get installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-pass bit. It falls inside the 0x7 mask that writes the text, and
                // it alone gates the watcher, so the watcher is installed once rather than on
                // every vm change.
                mDirtyFlags = 0x4L;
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
        // 12 is the id that setVm passes to notifyPropertyChanged. Other ids return false and are
        // ignored.
        if (12 == variableId) {
            setVm((com.rentedex.a9.server.ServerAddVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.rentedex.a9.server.ServerAddVM Vm) {
        // Registering in slot 0 replaces any observer on a previous vm, so only the current vm can
        // mark this binding dirty. A null vm simply leaves nothing observed.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 forces vm.url to be reread even when no url change was reported.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.rentedex.a9.server.ServerAddVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.rentedex.a9.server.ServerAddVM Vm, int fieldId) {
        // Field id 0 is a whole-vm change and sets bit 0x1. Field id 10 sets bit 0x2. Any other
        // property id is ignored and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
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
            // The flags are copied and cleared under the lock, so a change that arrives mid-pass
            // starts a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentedex.a9.server.ServerAddVM vm = mVm;
        java.lang.String vmUrl = null;

        // 0x7 covers a full pass, a new vm and both change bits. With a null vm, vmUrl stays null
        // and ipEt is given null text.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.url
                    vmUrl = vm.getUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter's setText leaves the view alone when the text is already equal. This
            // keeps an edit echoed back from the vm from resetting the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ipEt, vmUrl);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // All three plain text callbacks are null. Only the inverse listener is passed, so
            // edits do nothing here except update vm.url.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.ipEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, ipEtandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
