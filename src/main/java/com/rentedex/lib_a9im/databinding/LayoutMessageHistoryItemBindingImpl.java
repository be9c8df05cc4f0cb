/*
 * Implements the message history item binding. The root is a LinearLayout holding a CheckBox shown
 * only in choose mode, plus an avatar, a sender name and a formatted sent time, all taken from a
 * MsgInfoUI. The two setters and the ObservableBoolean registered at slot 0 set bits in
 * mDirtyFlags, and executeBindings copies and clears them, then recomputes only the groups whose
 * mask overlaps. The checkbox binding is two-way: its checked state comes from
 * msg.selectedObservable, and the listener installed on the first pass writes user toggles back
 * into that observable. The 0x8 bit set by invalidateAll forces every group to run, including the
 * listener setup.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.R;

public class LayoutMessageHistoryItemBindingImpl extends LayoutMessageHistoryItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // ll_title and content_container have ids but no expressions. Mapping them to indexes 5
        // and 6 lets mapBindings place them in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 5);
        sViewsWithIds.put(R.id.content_container, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.CheckBox mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mMsg.selectedObservable
            //         is mMsg.getSelectedObservable().set((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView1.isChecked();
            // localize variables for thread safety
            // mMsg.getSelectedObservable()
            androidx.databinding.ObservableBoolean mMsgSelected = null;
            // mMsg != null
            boolean mMsgJavaLangObjectNull = false;
            // mMsg
            com.rentedex.im.adapter.MessageAdapter.MsgInfoUI mMsg = LayoutMessageHistoryItemBindingImpl.this.mMsg;



            mMsgJavaLangObjectNull = (mMsg) != (null);
            if (mMsgJavaLangObjectNull) {


                mMsgSelected = mMsg.getSelectedObservable();

                if (mMsgSelected != null) {
                    mMsgSelected.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    public LayoutMessageHistoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 7 views: root 0, checkbox 1, avatar 2, name 3, time 4, ll_title 5,
        // content_container 6. These match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMessageHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field is msg.selectedObservable, at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[6]
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Only the five views that carry expressions have their binding tags cleared.
        this.ivHead.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        this.name.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 overlaps every mask below (0xb, 0xc and 0xa), and it alone gates the
                // listener setup.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This reports true whenever any bit is set, for example between a setter call and the
        // next executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.msg == variableId) {
            setMsg((com.rentedex.im.adapter.MessageAdapter.MsgInfoUI) variable);
        }
        else if (BR.chooseMode == variableId) {
            setChooseMode((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChooseMode(@Nullable java.lang.Boolean ChooseMode) {
        this.mChooseMode = ChooseMode;
        synchronized(this) {
            // 0x4 appears only in mask 0xc. Changing chooseMode therefore re-runs the checkbox
            // visibility and nothing else.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.chooseMode);
        super.requestRebind();
    }
    public void setMsg(@Nullable com.rentedex.im.adapter.MessageAdapter.MsgInfoUI Msg) {
        this.mMsg = Msg;
        synchronized(this) {
            // 0x2 is in masks 0xa and 0xb, so a new msg refreshes the header fields and the
            // checked state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.msg);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMsgSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all counts as a change. It sets 0x1, which lies only in mask 0xb.
     */
    private boolean onChangeMsgSelected(androidx.databinding.ObservableBoolean MsgSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String msgDataGetSenderUserId = null;
        com.rentedex.lib_db.entity.Role.TYPE senderEntityGetType = null;
        long msgDataGetSentTime = 0;
        boolean MsgSelectedGet = false;
        boolean chooseModeGet = false;
        com.rentedex.im.msg.Msg msgData = null;
        java.lang.String getFormatMessageDate = null;
        com.rentedex.lib_db.entity.Role senderEntity = null;
        java.lang.String senderEntityGetId = null;
        androidx.databinding.ObservableBoolean msgSelected = null;
        int chooseModeViewVISIBLEViewGONE = 0;
        java.lang.Boolean chooseMode = mChooseMode;
        com.rentedex.im.adapter.MessageAdapter.MsgInfoUI msg = mMsg;

        // 0xb is selected (0x1) | msg (0x2) | invalidate (0x8). For example, a selection change
        // sets 0x1: 0x1 & 0xb = 0x1 but 0x1 & 0xa = 0, so only the check state is redone.
        if ((dirtyFlags & 0xbL) != 0) {



                if (msg != null) {
                    // read msg.selectedObservable
                    msgSelected = msg.getSelectedObservable();
                }
                // This runs even when msgSelected is null, so slot 0 always tracks the current
                // msg's observable.
                updateRegistration(0, msgSelected);


                if (msgSelected != null) {
                    // read msg.selectedObservable.get()
                    MsgSelectedGet = msgSelected.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(chooseMode)
                chooseModeGet = androidx.databinding.ViewDataBinding.safeUnbox(chooseMode);
            if((dirtyFlags & 0xcL) != 0) {
                if(chooseModeGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read chooseMode ? View.VISIBLE : View.GONE
                chooseModeViewVISIBLEViewGONE = ((chooseModeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xa is msg | invalidate. A selection-only change skips re-reading the sender and the
        // time.
        if ((dirtyFlags & 0xaL) != 0) {



                if (msg != null) {
                    // read msg.data
                    msgData = msg.getData();
                    // read msg.sender
                    senderEntity = msg.getSender();
                }


                // If msgData is null, sentTime stays 0 and formatMessageDate is still called with
                // 0.
                if (msgData != null) {
                    // read msg.data.senderUserId
                    msgDataGetSenderUserId = msgData.getSenderUserId();
                    // read msg.data.sentTime
                    msgDataGetSentTime = msgData.getSentTime();
                }
                // If sender is null, the id and type stay null and are passed that way to avatar.
                if (senderEntity != null) {
                    // read msg.sender.id
                    senderEntityGetId = senderEntity.getId();
                    // read msg.sender.type
                    senderEntityGetType = senderEntity.getType();
                }


                // read com.rentedex.common.utils.CommonKt.formatMessageDate(msg.data.sentTime)
                getFormatMessageDate = com.rentedex.common.utils.CommonKt.formatMessageDate(msgDataGetSentTime);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView1.setVisibility(chooseModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.ivHead, senderEntityGetId, senderEntityGetType, null);
            com.rentedex.lib_a9im.IMUtilKt.userIdToName(this.name, msgDataGetSenderUserId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, getFormatMessageDate);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // This runs for a selection change, a new msg or a full invalidation. A null msg
            // leaves MsgSelectedGet false.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, MsgSelectedGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Neither setter sets 0x8, so the listener is installed only on a full invalidation.
            // Passing a null OnCheckedChangeListener leaves the inverse-binding listener as the
            // only one.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView1androidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): msg.selectedObservable
        flag 1 (0x2L): msg
        flag 2 (0x4L): chooseMode
        flag 3 (0x8L): null
        flag 4 (0x10L): chooseMode ? View.VISIBLE : View.GONE (false)
        flag 5 (0x20L): chooseMode ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
