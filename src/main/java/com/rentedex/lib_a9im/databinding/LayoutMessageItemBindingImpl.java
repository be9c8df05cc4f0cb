/*
 * Keeps one message row's views in step with a message item and a choose-mode flag, recomputing
 * only the view properties whose inputs changed. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears the mask, derives
 * visibility, text, layout direction and background from msg and chooseMode, and writes them to
 * the views. The checkbox is two-way: a user toggle is written back into msg.selectedObservable,
 * whose change notification marks the row dirty again. Bits 0x1 to 0x20 mark sources, and higher
 * bits record which side each conditional took.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.lib_a9im.BR;

public class LayoutMessageItemBindingImpl extends LayoutMessageItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cbandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of msg.selectedObservable.get()
            //         is msg.selectedObservable.set((java.lang.Boolean) checked)
            boolean checked = cb.isChecked();
            // msg
            com.rentedex.im.adapter.MessageAdapter.MsgInfoUI msg = mMsg;
            // msg.selectedObservable
            androidx.databinding.ObservableBoolean msgSelectedObservable = null;
            // msg != null
            boolean msgJavaLangObjectNull = false;

            msgJavaLangObjectNull = (msg) != (null);
            if (msgJavaLangObjectNull) {


                msgSelectedObservable = msg.getSelectedObservable();

                if (msgSelectedObservable != null) {
                    // read msg.selectedObservable.set((java.lang.Boolean) checked)
                    msgSelectedObservable.set(((boolean) (checked)));
                }
            }
        }
    };

    public LayoutMessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of 11 views indexed by binding number,
        // which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutMessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching local field ids 0 to 2 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[9]
            );
        // Clears the tags used to locate each view, now that every view is held in a field.
        this.cb.setTag(null);
        this.click.setTag(null);
        this.contentContainer.setTag(null);
        this.contentRl.setTag(null);
        this.head.setTag(null);
        this.itemBg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.name.setTag(null);
        this.time.setTag(null);
        this.vEnd.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Forces the first full pass. invalidateAll replaces the all-ones initial mask with 0x20,
        // which is part of every source mask tested in executeBindings; the branch bits then
        // follow from the values read.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: pending source bits are replaced by the single
                // full-rebind bit, which covers all of them.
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
        // Dispatches by BR id so generic callers can set either variable. A value of the wrong
        // type throws ClassCastException, and an unknown id returns false without changing
        // anything.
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

    @Override
    public void setMsg(@Nullable com.rentedex.im.adapter.MessageAdapter.MsgInfoUI Msg) {
        this.mMsg = Msg;
        synchronized(this) {
            // Bit 0x8 drives every msg-derived value; the new value only reaches the views when
            // executeBindings runs.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's msg property before the rebind is scheduled.
        notifyPropertyChanged(BR.msg);
        super.requestRebind();
    }
    @Override
    public void setChooseMode(@Nullable java.lang.Boolean ChooseMode) {
        this.mChooseMode = ChooseMode;
        synchronized(this) {
            // Bit 0x10 only affects the checks under mask 0x38: checkbox, click and vEnd
            // visibility.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.chooseMode);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isTopUnRead, 1 isRollMsg, 2
        // selectedObservable. Returning true tells the base class to schedule a rebind; an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMsgIsTopUnRead((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeMsgIsRollMsg((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeMsgSelectedObservable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMsgIsTopUnRead(androidx.databinding.ObservableBoolean MsgIsTopUnRead, int fieldId) {
        // Only whole-object notifications (BR._all) set the bit; that is what an ObservableBoolean
        // sends when its value is set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMsgIsRollMsg(androidx.databinding.ObservableBoolean MsgIsRollMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMsgSelectedObservable(androidx.databinding.ObservableBoolean MsgSelectedObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask under the lock, so a change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // msg
        com.rentedex.im.adapter.MessageAdapter.MsgInfoUI msg = mMsg;
        // chooseMode
        java.lang.Boolean chooseMode = mChooseMode;
        // msg != null
        boolean msgJavaLangObjectNull = false;
        // msg.data
        com.rentedex.im.msg.Msg msgData = null;
        // msg.showTime
        boolean msgShowTime = false;
        // msg.sender
        com.rentedex.lib_db.entity.Role msgSender = null;
        // msg.showAvatar
        boolean msgShowAvatar = false;
        // msg.showName
        boolean msgShowName = false;
        // msg.data.sentTime
        long msgDataSentTime = 0;
        // msg.data.sendByMe
        boolean msgDataSendByMe = false;
        // TimeUtil.getMessageContentFormat(msg.data.sentTime)
        java.lang.String msgDataSentTimeInt = null;
        // msg.showTime ? View.VISIBLE : View.GONE
        int msgShowTimeViewVISIBLEViewGONE = 0;
        // msg.showAvatar ? View.VISIBLE : View.GONE
        int msgShowAvatarViewVISIBLEViewGONE = 0;
        // msg.showName ? View.VISIBLE : View.GONE
        int msgShowNameViewVISIBLEViewGONE = 0;
        // msg.sender != null
        boolean msgSenderJavaLangObjectNull = false;
        // msg.sender.type
        com.rentedex.lib_db.entity.Role.TYPE msgSenderType = null;
        // msg.sender.id
        java.lang.String msgSenderId = null;
        // msg.isTopUnRead
        androidx.databinding.ObservableBoolean msgIsTopUnRead = null;
        // msg.isTopUnRead.get()
        boolean msgIsTopUnReadGet = false;
        // msg.isTopUnRead.get() ? View.VISIBLE : View.GONE
        int msgIsTopUnReadGetViewVISIBLEViewGONE = 0;
        // msg.selectedObservable
        androidx.databinding.ObservableBoolean msgSelectedObservable = null;
        // msg.selectedObservable.get()
        boolean msgSelectedObservableGet = false;
        // androidx.databinding.ViewDataBinding.safeUnbox(chooseMode)
        boolean androidxDatabindingViewDataBindingSafeUnboxChooseMode = false;
        // msg.isRollMsg
        androidx.databinding.ObservableBoolean msgIsRollMsg = null;
        // msg.isRollMsg.get()
        boolean msgIsRollMsgGet = false;
        // msg.getCanSelect()
        boolean msgGetCanSelect = false;
        // msg.selectedObservable.get() ? true : msg.isRollMsg.get()
        boolean msgSelectedObservableGetBooleanTrueMsgIsRollMsgGet = false;
        // background color of itemBg
        int itemBgColor = 0;
        // androidx.databinding.ViewDataBinding.safeUnbox(chooseMode) ? msg.getCanSelect() : false
        boolean msgGetCanSelectChooseModeMsgGetCanSelectFalse = false;
        // canSelect ? View.VISIBLE : View.GONE
        int canSelectViewVISIBLEViewGONE = 0;
        // msg.getCenter()
        boolean msgGetCenter = false;
        // canSelect ? true : msg.getCenter()
        boolean canSelectBooleanTrueMsgGetCenter = false;
        // canSelect ? true : msg.getCenter() ? View.GONE : View.VISIBLE
        int canSelectBooleanTrueMsgGetCenterViewGONEViewVISIBLE = 0;

        // Outer gate for every msg-derived read: 0x2f covers all sources except chooseMode.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x28 means msg changed or a full rebind; only then are the plain msg properties read
            // again.
            if ((dirtyFlags & 0x28L) != 0) {
                    // read msg != null
                    msgJavaLangObjectNull = (msg) != (null);
                if (msgJavaLangObjectNull) {


                    // read msg.data
                    msgData = msg.getData();
                    // read msg.showTime
                    msgShowTime = msg.getShowTime();
                    // read msg.sender
                    msgSender = msg.getSender();
                    // read msg.showAvatar
                    msgShowAvatar = msg.getShowAvatar();
                    // read msg.showName
                    msgShowName = msg.getShowName();
                }


                if ((dirtyFlags & 0x28L) != 0) {
                    if(msgShowTime) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if(msgShowAvatar) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if(msgShowName) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // With msg or msg.data null, sentTime stays 0 and sendByMe stays false, so the row
                // is laid out left to right and the time text is formatted from 0.
                if (msgData != null) {
                    // read msg.data.sentTime
                    msgDataSentTime = msgData.getSentTime();
                    // read msg.data.sendByMe
                    msgDataSendByMe = msgData.getSendByMe();
                }

                if((dirtyFlags & 0x28L) != 0) {
                    if(msgDataSendByMe) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read msg.showTime ? View.VISIBLE : View.GONE
                    msgShowTimeViewVISIBLEViewGONE = ((msgShowTime) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read msg.showAvatar ? View.VISIBLE : View.GONE
                    msgShowAvatarViewVISIBLEViewGONE = ((msgShowAvatar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read msg.showName ? View.VISIBLE : View.GONE
                    msgShowNameViewVISIBLEViewGONE = ((msgShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read msg.sender != null
                    msgSenderJavaLangObjectNull = (msgSender) != (null);
                // A null sender leaves id and type null; both are still passed to the avatar
                // helper below.
                if (msgSenderJavaLangObjectNull) {


                    // read msg.sender.type
                    msgSenderType = msgSender.getType();
                    // read msg.sender.id
                    msgSenderId = msgSender.getId();
                }
                    // read TimeUtil.getMessageContentFormat(msg.data.sentTime)
                    msgDataSentTimeInt = com.rentedex.lib_a9im.utile.TimeUtil.INSTANCE.getMessageContentFormat(msgDataSentTime);
            }
            // 0x29 means isTopUnRead changed, msg changed, or a full rebind.
            if ((dirtyFlags & 0x29L) != 0) {

                if (msg != null) {
                    // read msg.isTopUnRead
                    msgIsTopUnRead = msg.isTopUnRead();
                }
                    // Moves slot 0 onto the current observable, or onto null when msg is null, so
                    // an earlier message's observable no longer dirties this row.
                    updateRegistration(0, msgIsTopUnRead);


                if (msgIsTopUnRead != null) {
                    // read msg.isTopUnRead.get()
                    msgIsTopUnReadGet = msgIsTopUnRead.get();
                }
                if((dirtyFlags & 0x29L) != 0) {
                    if(msgIsTopUnReadGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    // read msg.isTopUnRead.get() ? View.VISIBLE : View.GONE
                    msgIsTopUnReadGetViewVISIBLEViewGONE = ((msgIsTopUnReadGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x2e includes isRollMsg because the background depends on both observables. The
            // selected value is read first because it decides whether isRollMsg is read at all.
            if ((dirtyFlags & 0x2eL) != 0) {

                if (msg != null) {
                    // read msg.selectedObservable
                    msgSelectedObservable = msg.getSelectedObservable();
                }
                    updateRegistration(2, msgSelectedObservable);


                if (msgSelectedObservable != null) {
                    // read msg.selectedObservable.get()
                    msgSelectedObservableGet = msgSelectedObservable.get();
                }
                // 0x8000 records selected true and 0x4000 selected false; the 0x4000 bit gates the
                // isRollMsg read below.
                if((dirtyFlags & 0x2eL) != 0) {
                    if(msgSelectedObservableGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }
        // safeUnbox turns a null chooseMode into false. 0x20000 records true and 0x10000 records
        // false.
        if ((dirtyFlags & 0x38L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(chooseMode)
            androidxDatabindingViewDataBindingSafeUnboxChooseMode = androidx.databinding.ViewDataBinding.safeUnbox(chooseMode);
            if((dirtyFlags & 0x38L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxChooseMode) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        // Entered when selected is false (0x4000) or chooseMode is true (0x20000); each inner part
        // has its own gate.
        if ((dirtyFlags & 0x24000L) != 0) {


            // isRollMsg is read and registered only when selected is false, because the background
            // expression short-circuits on true. Example: selected true gives bg_l4_weak without
            // touching isRollMsg; selected false with isRollMsg true gives the same color.
            if ((dirtyFlags & 0x4000L) != 0) {
                if (msg != null) {
                    // read msg.isRollMsg
                    msgIsRollMsg = msg.isRollMsg();
                }
                updateRegistration(1, msgIsRollMsg);


                if (msgIsRollMsg != null) {
                    // read msg.isRollMsg.get()
                    msgIsRollMsgGet = msgIsRollMsg.get();
                }
            }
                // getCanSelect is read only in choose mode; outside it canSelect is false whatever
                // the message says.
                if ((dirtyFlags & 0x20000L) != 0) {

                        // read msg != null
                        msgJavaLangObjectNull = (msg) != (null);
                    if (msgJavaLangObjectNull) {


                        // read msg.getCanSelect()
                        msgGetCanSelect = msg.getCanSelect();
                    }
                }
        }
        // The row background is bg_l4_weak when the row is selected or is a roll message, and
        // transparent otherwise.
        if ((dirtyFlags & 0x2eL) != 0) {


            // read msg.selectedObservable.get() ? true : msg.isRollMsg.get()
            msgSelectedObservableGetBooleanTrueMsgIsRollMsgGet = ((msgSelectedObservableGet) ? (true) : (msgIsRollMsgGet));
            if((dirtyFlags & 0x2eL) != 0) {
                if(msgSelectedObservableGetBooleanTrueMsgIsRollMsgGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read ... ? com.rentedex.lib_a9im.R.color.bg_l4_weak : android.R.color.transparent
            itemBgColor = getColorFromResource(this.itemBg, ((msgSelectedObservableGetBooleanTrueMsgIsRollMsgGet) ? (com.rentedex.lib_a9im.R.color.bg_l4_weak) : (android.R.color.transparent)));
        }
        // canSelect = chooseMode && msg.getCanSelect(). Example: chooseMode true and getCanSelect
        // true make cb and click VISIBLE; chooseMode null or false makes them GONE. The false side
        // sets 0x1000000, which gates the getCenter read.
        if ((dirtyFlags & 0x38L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(chooseMode) ? msg.getCanSelect() : false
            msgGetCanSelectChooseModeMsgGetCanSelectFalse = ((androidxDatabindingViewDataBindingSafeUnboxChooseMode) ? (msgGetCanSelect) : (false));
            if((dirtyFlags & 0x38L) != 0) {
                if(msgGetCanSelectChooseModeMsgGetCanSelectFalse) {
                        dirtyFlags |= 0x2000200L;
                }
                else {
                        dirtyFlags |= 0x1000100L;
                }
            }
            // read canSelect ? View.VISIBLE : View.GONE
            canSelectViewVISIBLEViewGONE = ((msgGetCanSelectChooseModeMsgGetCanSelectFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // getCenter is read only when canSelect is false, since vEnd is GONE whenever canSelect is
        // true.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (msg != null) {
                // read msg.getCenter()
                msgGetCenter = msg.getCenter();
            }
        }
        // vEnd is GONE when the row can be selected or msg.getCenter() is true, and VISIBLE
        // otherwise. With msg null both are false, so vEnd shows.
        if ((dirtyFlags & 0x38L) != 0) {
            // read canSelect ? true : msg.getCenter()
            canSelectBooleanTrueMsgGetCenter = ((msgGetCanSelectChooseModeMsgGetCanSelectFalse) ? (true) : (msgGetCenter));
            if((dirtyFlags & 0x38L) != 0) {
                if(canSelectBooleanTrueMsgGetCenter) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // read canSelect ? true : msg.getCenter() ? View.GONE : View.VISIBLE
            canSelectBooleanTrueMsgGetCenterViewGONEViewVISIBLE = ((canSelectBooleanTrueMsgGetCenter) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Pushes the model's selected state into the checkbox; mask 0x2c leaves out isRollMsg,
        // which does not affect the checked state.
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cb, msgSelectedObservableGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.cb.setVisibility(canSelectViewVISIBLEViewGONE);
            this.click.setVisibility(canSelectViewVISIBLEViewGONE);
            this.vEnd.setVisibility(canSelectBooleanTrueMsgGetCenterViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Installed only on a full rebind (0x20), and it stays in place across later partial
            // passes. With a null listener argument, only the inverse listener reacts to checked
            // changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb, (android.widget.CompoundButton.OnCheckedChangeListener) null, cbandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // setLayoutDirection exists only from API 17, so older builds keep the layout's own
            // direction. When msg.data.sendByMe is true, both containers are mirrored right to
            // left.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 17) {
                        this.contentContainer.setLayoutDirection(msgDataSendByMe ? android.view.View.LAYOUT_DIRECTION_RTL : android.view.View.LAYOUT_DIRECTION_LTR);
                        this.contentRl.setLayoutDirection(msgDataSendByMe ? android.view.View.LAYOUT_DIRECTION_RTL : android.view.View.LAYOUT_DIRECTION_LTR);
            }
            this.head.setVisibility(msgShowAvatarViewVISIBLEViewGONE);
                // The avatar and name helpers are called on every msg change, receiving null
                // arguments when msg or its sender is null.
                com.rentedex.lib_a9im.utile.ExtentionsKt.avatar(this.head, msgSenderId, msgSenderType, null);
            this.name.setVisibility(msgShowNameViewVISIBLEViewGONE);
                com.rentedex.lib_a9im.IMUtilKt.roleToName(this.name, msgSender);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, msgDataSentTimeInt);
            this.time.setVisibility(msgShowTimeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

            // The background drawable is rebuilt from the color resolved above whenever selection,
            // roll state or msg changes.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemBg, androidx.databinding.adapters.Converters.convertColorToDrawable(itemBgColor));
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // Shows the container at bindings[1] only while msg.isTopUnRead holds true; a null msg
            // or a null observable hides it.
            this.mboundView1.setVisibility(msgIsTopUnReadGetViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): msg.isTopUnRead
        flag 1 (0x2L): msg.isRollMsg
        flag 2 (0x4L): msg.selectedObservable
        flag 3 (0x8L): msg
        flag 4 (0x10L): chooseMode
        flag 5 (0x20L): null
        higher flags: branches taken by the conditional expressions in executeBindings
    flag mapping end*/
}
