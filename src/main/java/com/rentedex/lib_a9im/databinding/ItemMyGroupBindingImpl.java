/*
 * Binds a group row, where the GroupData item's id drives the avatar, loaded with the Group role
 * type. setItem and invalidateAll set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings takes and clears those bits and touches the avatar only when bit 0x1 or 0x2 is
 * set.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class ItemMyGroupBindingImpl extends ItemMyGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The name view is located by its id into slot 2 rather than by position tag, so it is not
        // among the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.name, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMyGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 is the root LinearLayout, 1 the avatar and 2 the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMyGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[1]
            , (android.widget.TextView) bindings[2]
        );
        this.iv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone means a full refresh, and it passes the 0x3 test in
                // executeBindings.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable is handled; any other id returns false, and a value of the wrong
        // type fails the cast.
        if (BR.item == variableId) {
            setItem((com.rentedex.lib_db.entity.NetModel.GroupData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.rentedex.lib_db.entity.NetModel.GroupData Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps a pending invalidateAll bit alive alongside the item bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so there is nothing here to observe.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen together under the lock, so updates that arrive
            // mid-bind are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemId = null;
        com.rentedex.lib_db.entity.NetModel.GroupData item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemId null, and the avatar call below still runs with it.
                if (item != null) {
                    // read item.id
                    itemId = item.getId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, setItem(group) sets 0x1; 0x1 & 0x3 is 1, so the avatar reloads from
            // that group's id.
            com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.iv, itemId, com.rentedex.lib_db.entity.Role.TYPE.Group, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
