/*
 * Fills a group list row from a JsonContent. The avatar gets the group image for the object's id,
 * the name text is built from the name and the search key, the content text comes from num, and a
 * divider view is shown or hidden by line. setJsonObject stores the object, sets bit 0x1 and
 * requests a rebind. executeBindings copies and clears the bits under the lock; if any bit is set,
 * it recomputes every value and updates all four views together. No fields are observed, so a
 * later edit to the same object shows only after setJsonObject or invalidateAll runs again.
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;

public class ItemGroupListBindingImpl extends ItemGroupListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView4;

    public ItemGroupListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the avatar, 2 the name, 3 the content and 4 the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemGroupListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots. The array index order differs from the parameter order here:
        // bindings[3] is the content view and bindings[2] is the name view.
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
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit and lies inside the 0x3 mask used by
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the jsonObject id is accepted; any other id returns false.
        if (BR.jsonObject == variableId) {
            setJsonObject((com.rentedex.lib_a9im.entity.JsonContent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJsonObject(@Nullable com.rentedex.lib_a9im.entity.JsonContent JsonObject) {
        this.mJsonObject = JsonObject;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.jsonObject);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so there is never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String jsonObjectId = null;
        java.lang.String personStrJsonObjectNum = null;
        boolean jsonObjectLine = false;
        android.text.SpannableString matcherSearchTextJsonObjectName = null;
        com.rentedex.lib_a9im.entity.JsonContent jsonObject = mJsonObject;
        int jsonObjectNum = 0;
        java.lang.String jsonObjectKey = null;
        java.lang.String jsonObjectName = null;
        int jsonObjectLineViewVISIBLEViewGONE = 0;

        // 0x3 covers both a newly set object and a full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {


            // If the object is null, the defaults stay in place: num 0, line false and null
            // strings. The helpers are then called with 0, or with null and null, and the divider
            // is hidden.
            if (jsonObject != null) {
                // read jsonObject.num
                jsonObjectNum = jsonObject.getNum();
                // read jsonObject.key
                jsonObjectKey = jsonObject.getKey();
                // read jsonObject.line
                jsonObjectLine = jsonObject.getLine();
                // read jsonObject.id
                jsonObjectId = jsonObject.getId();
                // read jsonObject.name
                jsonObjectName = jsonObject.getName();
            }
            // Records in the local copy which side of the line test was taken: 0x8 for visible and
            // 0x4 for gone.
            if((dirtyFlags & 0x3L) != 0) {
                if(jsonObjectLine) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.personStr(jsonObject.num)
            personStrJsonObjectNum = com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.personStr(jsonObjectNum);


            // read jsonObject.line ? View.VISIBLE : View.GONE
            jsonObjectLineViewVISIBLEViewGONE = ((jsonObjectLine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.matcherSearchText(jsonObject.name, jsonObject.key)
            matcherSearchTextJsonObjectName = com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.matcherSearchText(jsonObjectName, jsonObjectKey);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // GONE also removes the divider's space from the row's layout.
            this.mboundView4.setVisibility(jsonObjectLineViewVISIBLEViewGONE);
            // The avatar helper receives the object id, the group role type and true.
            com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.msgIvHead, jsonObjectId, com.rentedex.lib_db.entity.Role.TYPE.Group, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvContent, personStrJsonObjectNum);
            // The name is set from the SpannableString that matcherSearchText returned for the
            // name and key.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvName, matcherSearchTextJsonObjectName);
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
