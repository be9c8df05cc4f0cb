/*
 * Concrete binding for the conversation base layout, which has no variables or expressions to
 * evaluate. A static table maps each of the fourteen view ids to a slot. The public constructor
 * has mapBindings walk the view tree and fill a fifteen-slot array with the root in slot 0. The
 * private constructor then hands the slots to the superclass in its field order. Dirty-flag
 * tracking still runs, but executeBindings has nothing to write, so a rebind only clears the flag.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.R;

public class FragmentConversationBaseBindingImpl extends FragmentConversationBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Values are array slots for mapBindings. Slot 0 is reserved for the root, which is why
        // numbering starts at 1 and the array size passed below is 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.recycler, 2);
        sViewsWithIds.put(R.id.unReadShadow, 3);
        sViewsWithIds.put(R.id.unRead, 4);
        sViewsWithIds.put(R.id.newMsg, 5);
        sViewsWithIds.put(R.id.toBottom, 6);
        sViewsWithIds.put(R.id.fl_top_message, 7);
        sViewsWithIds.put(R.id.view_line, 8);
        sViewsWithIds.put(R.id.view_more, 9);
        sViewsWithIds.put(R.id.ll_top_message, 10);
        sViewsWithIds.put(R.id.content_container, 11);
        sViewsWithIds.put(R.id.iv_top_close, 12);
        sViewsWithIds.put(R.id.extension, 13);
        sViewsWithIds.put(R.id.multi_select_extension, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentConversationBaseBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentConversationBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 0 is the count of observed local fields, consistent with onFieldChange never
        // reporting a change. Slots are read in superclass parameter order, not table order; for
        // example, contentContainer comes from slot 11.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[11]
            , (com.rentedex.im.extension.ConversationExtension) bindings[13]
            , (com.rentedex.common.view.ShadowViewCard) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (com.rentedex.im.extension.MultiSelectExtension) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (com.rentedex.lib_view_style.view.other.EmptyRecyclerView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout root carries for data binding. setRootTag then attaches this
        // binding to the root so it can later be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding as pending. requestRebind schedules
                // executeBindings, which resets the flag to zero.
                mDirtyFlags = 0x1L;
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
        // Nothing is stored; every variable id and value is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        // Shares the lock on this with invalidateAll and hasPendingBindings, so a flag write and a
        // read never interleave.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
