/*
 * Binds one chat list row to a JsonContent. setJsonObject stores the content and schedules a
 * rebind, and executeBindings reads the target id and name, type, sent time, count, key, show text
 * and line flag. It uses them to fill the avatar, name, content and time views and to set the
 * visibility of a plain View. mDirtyFlags is guarded by the instance lock and holds two bits: 0x1
 * for new content and 0x2 for a full invalidation, and either one re-applies every view. The
 * constructor maps seven views, clears their tags and invalidates so the first pass binds.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class ItemChatListBindingImpl extends ItemChatListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_title has no binding expression, so mapBindings finds it by id and stores it in slot
        // 6.
        sViewsWithIds.put(R.id.tv_title, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView5;

    public ItemChatListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root LinearLayout at 0, the avatar and text views at 1 to 4, the plain
        // View at 5 and tv_title at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemChatListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The base class has no field for this view; the only change made to it is its visibility,
        // in executeBindings.
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.msgIvHead.setTag(null);
        this.msgTvContent.setTag(null);
        this.msgTvName.setTag(null);
        this.msgTvTime.setTag(null);
        setRootTag(root);
        // Turns the all-ones starting flags into 0x2, so the first pass binds while mJsonObject is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than BR.jsonObject is refused with false, and the binding is left
        // unchanged.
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
        this.mJsonObject = JsonObject;
        synchronized(this) {
            // Bit 0x1 alone is enough for executeBindings, which tests the mask 0x3.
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
            // Snapshot and clear under the lock, so a setJsonObject arriving mid-pass sets a new
            // bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentedex.lib_db.entity.Role.TYPE jsonObjectSenderType = null;
        java.lang.String javaLangStringMsgTvTimeAndroidStringTrueAndroidStringFalse = null;
        boolean jsonObjectLine = false;
        java.lang.String jsonObjectShowText = null;
        int jsonObjectCount = 0;
        int mboundView5AndroidViewVISIBLEAndroidViewGONE = 0;
        java.lang.String jsonObjectTargetName = null;
        com.rentedex.lib_a9im.entity.JsonContent jsonObject = mJsonObject;
        java.lang.String jsonObjectTargetId = null;
        android.text.SpannableString androidTextSpannableStringKt = null;
        java.lang.String jsonObjectKey = null;
        long jsonObjectSentTime = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // For null content the defaults remain: sent time 0, count 0, line false, and a
                // null key, text, target id, target name and type, and these still reach the
                // setters below.
                if (jsonObject != null) {
                    // read jsonObject.sentTime
                    jsonObjectSentTime = jsonObject.getSentTime();
                    // read jsonObject.key
                    jsonObjectKey = jsonObject.getKey();
                    // read jsonObject.line
                    jsonObjectLine = jsonObject.getLine();
                    // read jsonObject.count
                    jsonObjectCount = jsonObject.getCount();
                    // read jsonObject.targetId
                    jsonObjectTargetId = jsonObject.getTargetId();
                    // read jsonObject.showText
                    jsonObjectShowText = jsonObject.getShowText();
                    // read jsonObject.targetName
                    jsonObjectTargetName = jsonObject.getTargetName();
                    // read jsonObject.type
                    jsonObjectSenderType = jsonObject.getType();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(jsonObjectLine) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read com.rentedex.lib_a9im.utile.TimeUtil.INSTANCE.getMessageListFormat(jsonObject.sentTime)
                javaLangStringMsgTvTimeAndroidStringTrueAndroidStringFalse = com.rentedex.lib_a9im.utile.TimeUtil.INSTANCE.getMessageListFormat(jsonObjectSentTime);
                // read jsonObject.line ? View.VISIBLE : View.GONE
                mboundView5AndroidViewVISIBLEAndroidViewGONE = ((jsonObjectLine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.chatStr(jsonObject.count, jsonObject.key, jsonObject.showText)
                androidTextSpannableStringKt = com.rentedex.lib_a9im.utile.MatcherSearchText.INSTANCE.chatStr(jsonObjectCount, jsonObjectKey, jsonObjectShowText);
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // A line flag of true gives View.VISIBLE; false, or null content, gives View.GONE,
                // which also takes the view out of layout.
                this.mboundView5.setVisibility(mboundView5AndroidViewVISIBLEAndroidViewGONE);
                // The avatar uses the conversation target's id and the content's type, with a null
                // last argument.
                com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.msgIvHead, jsonObjectTargetId, jsonObjectSenderType, (java.lang.Boolean) null);
                // The content text is the SpannableString that chatStr builds from count, key and
                // show text, in that argument order.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvContent, androidTextSpannableStringKt);
                // The name is targetName as stored on the content, with no lookup through a Role.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTvName, jsonObjectTargetName);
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
