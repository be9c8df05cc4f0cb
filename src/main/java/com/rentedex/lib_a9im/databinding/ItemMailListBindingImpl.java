/*
 * Binds one mail-list row from a JsonContent item to the views of the layout. The item supplies an
 * avatar id, a name, an org2path text, a search key and a line flag, and executeBindings pushes
 * them into the avatar, two text views and a divider view. setJsonObject and invalidateAll record
 * pending work as bits in mDirtyFlags under the object lock and then request a rebind.
 * executeBindings later takes and clears those bits in one locked step and updates the views only
 * when bit 0x1 or 0x2 is set. The name and org2path texts both pass through MatcherSearchText with
 * the same key.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;

public class ItemMailListBindingImpl extends ItemMailListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView4;

    public ItemMailListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array by position: 0 is the root LinearLayout, 1 the
        // avatar, 2 the name text, 3 the content text and 4 the divider view. No included layouts
        // or id-only views are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMailListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.msgIvHead.setTag(null);
        this.msgTvContent.setTag(null);
        this.msgTvName.setTag(null);
        setRootTag(root);
        // Ends construction with every view marked for its first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a full refresh is bit 0x2 alone, which is
                // enough because executeBindings tests the mask 0x3.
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
        // Only the jsonObject variable is accepted; any other id returns false and changes
        // nothing. A value of the wrong type fails the cast with ClassCastException.
        if (BR.jsonObject == variableId) {
            setJsonObject((com.rentedex.lib_a9im.entity.JsonContent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setJsonObject(@Nullable com.rentedex.lib_a9im.entity.JsonContent JsonObject) {
        this.mJsonObject = JsonObject;
        synchronized(this) {
            // Bit 0x1 marks the item as changed, and the OR keeps any bit already pending from
            // invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.jsonObject);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so no observable is watched and no field
        // change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step, so a setter that runs during the view
        // updates sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String jsonObjectOrg2path = null;
        java.lang.String jsonObjectName = null;
        java.lang.String jsonObjectId = null;
        boolean jsonObjectLine = false;
        com.rentedex.lib_a9im.entity.JsonContent jsonObject = mJsonObject;
        java.lang.String jsonObjectKey = null;

        // The mask 0x3 covers both causes of a rebind. After setJsonObject the flags are 0x1 and
        // after invalidateAll they are 0x2; either value AND 0x3 is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every text stays null and line stays false, so the views are
                // rebound from nulls and the divider is hidden.
                if (jsonObject != null) {
                    // read jsonObject.org2path
                    jsonObjectOrg2path = jsonObject.getOrg2path();
                    // read jsonObject.key
                    jsonObjectKey = jsonObject.getKey();
                    // read jsonObject.line
                    jsonObjectLine = jsonObject.getLine();
                    // read jsonObject.id
                    jsonObjectId = jsonObject.getId();
                    // read jsonObject.name
                    jsonObjectName = jsonObject.getName();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(jsonObjectLine) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        android.text.SpannableString jsonObjectOrg2pathMatcherSearchText = null;
        int jsonObjectLineViewVISIBLEViewGONE = 0;
        android.text.SpannableString jsonObjectNameMatcherSearchText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                jsonObjectOrg2pathMatcherSearchText = com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.matcherSearchText(jsonObjectOrg2path, jsonObjectKey);
                // the divider is shown only for items with a line
                if(!jsonObjectLine) {
                    // 8 is View.GONE; the default 0 is View.VISIBLE, so a row with line true keeps
                    // its divider.
                    jsonObjectLineViewVISIBLEViewGONE = 8;
                }

                jsonObjectNameMatcherSearchText = com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.matcherSearchText(jsonObjectName, jsonObjectKey);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView4.setVisibility(jsonObjectLineViewVISIBLEViewGONE);
            // The avatar is loaded from the item's id, with null as the second argument and false
            // as the third.
            com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.msgIvHead, jsonObjectId, null, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvContent, jsonObjectOrg2pathMatcherSearchText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvName, jsonObjectNameMatcherSearchText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jsonObject
        flag 1 (0x2L): null
        flag 2 (0x4L): jsonObject.line ? View.VISIBLE : View.GONE
        flag 3 (0x8L): jsonObject.line ? View.VISIBLE : View.GONE
    flag mapping end*/
}
