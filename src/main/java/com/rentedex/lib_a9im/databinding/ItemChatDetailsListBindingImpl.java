/*
 * Binds one chat-detail list row to a JsonContent. setJsonObject stores the content, raises dirty
 * bit 0x1 and asks for a rebind. executeBindings later reads the sent time, sender, key and show
 * text to fill the avatar, name, content and time views. mDirtyFlags is guarded by the instance
 * lock and holds two bits: 0x1 for new content and 0x2 for a full invalidation, and either one
 * re-applies every view. The constructor maps six views, clears their tags and invalidates, so the
 * first pass binds even before any content is set.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class ItemChatDetailsListBindingImpl extends com.rentedex.lib_a9im.databinding.ItemChatDetailsListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // tv_title has no binding expression, so mapBindings finds it by id rather than by tag and
        // stores it in slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemChatDetailsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root LinearLayout, 1 to 4 are the avatar and the three text views,
        // and 5 is tv_title from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemChatDetailsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // The tags served only to locate views during mapBindings; they are cleared once each view
        // is held in a field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.msgIvHead.setTag(null);
        this.msgTvContent.setTag(null);
        this.msgTvName.setTag(null);
        this.msgTvTime.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first executeBindings runs the full
        // update while mJsonObject is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is dropped; 0x2 alone already makes
                // executeBindings re-read everything.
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
        // Only BR.jsonObject is accepted; any other id returns false, so a caller setting
        // variables by id can tell this layout has no such variable.
        boolean variableSet = true;
        if (BR.jsonObject == variableId) {
            setJsonObject((com.rentedex.lib_a9im.entity.JsonContent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setJsonObject(@Nullable com.rentedex.lib_a9im.entity.JsonContent JsonObject) {
        // The field is written outside the lock and only the flag update is synchronized;
        // observers of the bindable property are told before the rebind is requested.
        this.mJsonObject = JsonObject;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.jsonObject);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setJsonObject arriving during this
            // pass sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringMsgTvTimeAndroidStringTrueAndroidStringFalse = null;
        android.text.SpannableString androidTextSpannableStringKt = null;
        com.rentedex.lib_a9im.entity.JsonContent jsonObject = mJsonObject;
        java.lang.String jsonObjectSenderId = null;
        long jsonObjectSentTime = 0;
        java.lang.String jsonObjectShowText = null;
        com.rentedex.lib_db.entity.Role jsonObject2Sender = null;
        java.lang.String jsonObjectKey = null;
        com.rentedex.lib_db.entity.Role.TYPE jsonObjectSenderType = null;
        com.rentedex.lib_db.entity.Role jsonObjectSender = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null content the locals keep their defaults: sent time 0 and a null sender,
                // key and show text, and these are still passed to the formatter and setters
                // below.
                if (jsonObject != null) {
                    // read jsonObject.sentTime
                    jsonObjectSentTime = jsonObject.getSentTime();
                    // read jsonObject.sender
                    jsonObjectSender = jsonObject.getSender();
                    // read jsonObject.key
                    jsonObjectKey = jsonObject.getKey();
                    // read jsonObject.showText
                    jsonObjectShowText = jsonObject.getShowText();
                }


                // read com.rentedex.lib_a9im.utile.TimeUtil.INSTANCE.getMessageListFormat(jsonObject.sentTime)
                javaLangStringMsgTvTimeAndroidStringTrueAndroidStringFalse = com.rentedex.lib_a9im.utile.TimeUtil.INSTANCE.getMessageListFormat(jsonObjectSentTime);
                // read com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.matcherSearchText(jsonObject.showText, jsonObject.key)
                androidTextSpannableStringKt = com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.matcherSearchText(jsonObjectShowText, jsonObjectKey);
                // read jsonObject.getSender()
                jsonObject2Sender = jsonObjectSender;

            // Sender id and type stay null when the content has no sender, so the avatar call then
            // receives nulls.
            if((jsonObjectSender) != null) {


                // read jsonObject.sender.id
                jsonObjectSenderId = jsonObject2Sender.getId();
                // read jsonObject.sender.type
                jsonObjectSenderType = jsonObject2Sender.getType();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // All four views update together whenever bit 0x1 or 0x2 was set; here the
                // avatar's last argument is Boolean.FALSE.
                com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.msgIvHead, jsonObjectSenderId, jsonObjectSenderType, java.lang.Boolean.FALSE);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvContent, androidTextSpannableStringKt);
                com.rentedex.lib_a9im.IMUtilKt.roleToName(this.msgTvName, jsonObject2Sender);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvTime, javaLangStringMsgTvTimeAndroidStringTrueAndroidStringFalse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jsonObject
        flag 1 (0x2L): null
    flag mapping end*/
}
