/*
 * Concrete binding for an application list row that pushes a JsonContent into the views.
 * setJsonObject or setVariable stores the value and sets dirty bit 0x1; invalidateAll sets bit
 * 0x2; both request a rebind. executeBindings later takes and clears the bits under the object
 * lock, then sets the sender name, a search-highlighted title, a formatted time and a line view's
 * visibility when either bit is set, and redraws the avatar only when bit 0x2 is set. mDirtyFlags
 * is the state shared across threads, guarded by synchronized(this).
 */
package com.rentedex.lib_a9im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class ItemApplicationListBindingImpl extends ItemApplicationListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_title is mapped to slot 6 by its id; slots 0 to 5 are filled by mapBindings from the
        // layout's binding tags, giving the seven-slot array passed below.
        sViewsWithIds.put(R.id.tv_title, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView5;

    public ItemApplicationListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemApplicationListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order fixes which view lands in which field: 1 is the Avatar, 4 the content text, 2
        // the name, 3 the time and 6 the title; the zero means no observable fields are watched.
        super(bindingComponent, root, 0
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags used for lookup leaves the views' tag slots empty once mapping is
        // done.
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.msgIvHead.setTag(null);
        this.msgTvContent.setTag(null);
        this.msgTvName.setTag(null);
        this.msgTvTime.setTag(null);
        setRootTag(root);
        // Runs last so every field is assigned before the first rebind is queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with just bit 0x2, so the first pass sets
                // the text views from the current mJsonObject and the avatar; the 0x3 test still
                // matches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still queued, including after invalidateAll
            // alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so generic callers can tell this binding lacks that
        // variable; a non-JsonContent value throws ClassCastException in the cast.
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
            // Bit 0x1 refreshes the text and visibility block only; the avatar block waits for bit
            // 0x2, so setting a new object does not redraw the avatar.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.jsonObject);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock means a setJsonObject arriving mid-pass sets
            // fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String jsonObjectSenderName = null;
        boolean jsonObjectLine = false;
        java.lang.String jsonObjectKey = null;
        com.rentedex.lib_a9im.entity.JsonContent jsonObject = mJsonObject;
        android.text.SpannableString msgTitle = null;
        long jsonObjectContentTime = 0;
        int jsonObjectLineViewVISIBLEViewGONE = 0;
        java.lang.String jsonObjectContentTitle = null;
        java.lang.String msgTime = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null object every value keeps its default: null texts, time 0 and line false,
            // so the line view is hidden and the formatters receive nulls and 0.
            if (jsonObject != null) {
                // read jsonObject.senderName
                jsonObjectSenderName = jsonObject.getSenderName();
                // read jsonObject.messageTime
                jsonObjectContentTime = jsonObject.getMessageTime();
                // read jsonObject.title
                jsonObjectContentTitle = jsonObject.getTitle();
                // read jsonObject.key
                jsonObjectKey = jsonObject.getKey();
                // read jsonObject.line
                jsonObjectLine = jsonObject.getLine();
            }


            // read MatcherSearchText.INSTANCE.matcherSearchText(jsonObject.title, jsonObject.key)
            msgTitle = com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.matcherSearchText(jsonObjectContentTitle, jsonObjectKey);
            // read TimeUtil.INSTANCE.getMessageListFormat(jsonObject.messageTime)
            msgTime = com.rentedex.lib_a9im.utile.TimeUtil.INSTANCE.getMessageListFormat(jsonObjectContentTime);
            if((dirtyFlags & 0x3L) != 0) {
                if(jsonObjectLine) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read (jsonObject.line) ? (View.VISIBLE) : (View.GONE)
            jsonObjectLineViewVISIBLEViewGONE = ((jsonObjectLine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: after setJsonObject the flags are 0x1, so 0x1 & 0x3 is nonzero and these four
        // views update, while 0x1 & 0x2 is zero and the avatar is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView5.setVisibility(jsonObjectLineViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvContent, jsonObjectSenderName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvName, msgTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvTime, msgTime);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only when bit 0x2 is set, which is after invalidateAll, and passes fixed
            // arguments that do not depend on jsonObject.
            com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.msgIvHead, "OTHER", com.rentedex.lib_db.entity.Role.TYPE.A9, null);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jsonObject
        flag 1 (0x2L): null
        flag 2 (0x4L): jsonObject.line ? View.VISIBLE : View.GONE
        flag 3 (0x8L): jsonObject.line ? View.VISIBLE : View.GONE
    flag mapping end*/
}
