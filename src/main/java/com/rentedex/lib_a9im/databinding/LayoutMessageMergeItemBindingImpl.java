/*
 * Binds one merged chat-message row to a MessageAdapter.MsgInfoUI item and a chooseMode flag: it
 * shows the avatar, name, formatted time, top-unread strip, selection checkbox, end spacer and
 * highlight colour, and lays the row out right-to-left when the message was sent by me. Setters
 * and observable callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes those bits, recomputes only the values whose inputs changed, and pushes them to the
 * views. Checkbox edits flow back into msg.selectedObservable through the inverse listener, which
 * marks the row dirty again.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.rentedex.common.utils.CommonKt;
import com.rentedex.im.adapter.MessageAdapter;
import com.rentedex.im.msg.Msg;
import com.rentedex.lib_a9im.BR;
import com.rentedex.lib_a9im.IMUtilKt;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.utile.ExtentionsKt;

/**
 * Views come from the tagged layout; all UI state is derived from mMsg and mChooseMode, which the
 * generated base class declares.
 */
public class LayoutMessageMergeItemBindingImpl extends LayoutMessageMergeItemBinding  {

    /**
     * Both tables stay null because the layout has no included layouts and no untagged views with
     * ids, so every bound view is found by its binding tag.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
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
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cbandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes cb.isChecked() back into msg.selectedObservable
            boolean chbandroidCheckedmsgSelectedObservable = cb.isChecked();
            // Reads mMsg at the moment of the click; if no message or no selectedObservable is
            // bound, the checked state is dropped and nothing is written back.
            MessageAdapter.MsgInfoUI msg = mMsg;
            if (msg != null) {
                ObservableBoolean msgSelectedObservable = msg.getSelectedObservable();
                if (msgSelectedObservable != null) {
                    msgSelectedObservable.set((chbandroidCheckedmsgSelectedObservable));
                }
            }
        }
    };
    /**
     * Bits 0x1, 0x2 and 0x4 mark the isTopUnRead, isRollMsg and selectedObservable observables;
     * 0x8 marks msg, 0x10 marks chooseMode and 0x20 marks full invalidation. Higher bits are only
     * branch markers set inside executeBindings. The initial -1 is replaced by 0x20 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LayoutMessageMergeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The tagged layout holds 11 bound views, so mapBindings fills slots 0 to 10 of the array
        // that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutMessageMergeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots: updateRegistration uses 0 for isTopUnRead, 1
        // for isRollMsg and 2 for selectedObservable, and onFieldChange switches on the same
        // numbers.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (com.rentedex.lib_a9im.widget.Avatar) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[9]
            );
        // Clears the binding tags that mapBindings used to locate each view, so the views no
        // longer carry them.
        this.cb.setTag(null);
        this.click.setTag(null);
        this.contentContainer.setTag(null);
        this.head.setTag(null);
        this.itemBg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.name.setTag(null);
        this.time.setTag(null);
        this.vEnd.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so every view gets a value before it is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is inside every mask that executeBindings tests,
                // so the next pass recomputes everything, and it is the only bit that installs the
                // checkbox listener.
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
        // Setting a new message does not register its observables here; updateRegistration in the
        // next executeBindings moves the listeners to the new message's fields.
        this.mMsg = Msg;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.msg);
        super.requestRebind();
    }
    @Override
    public void setChooseMode(@Nullable java.lang.Boolean ChooseMode) {
        this.mChooseMode = ChooseMode;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.chooseMode);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The case numbers match the slot numbers given to updateRegistration, so each
                // observable change dirties only its own bit.
                return onChangeMsgIsTopUnRead((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeMsgIsRollMsg((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeMsgSelectedObservable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMsgIsTopUnRead(androidx.databinding.ObservableBoolean MsgIsTopUnRead, int fieldId) {
        // ObservableBoolean reports every set() with BR._all as the field id, so any change to
        // isTopUnRead marks bit 0x1 and asks for a rebind.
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
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are being updated sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageAdapter.MsgInfoUI msg = mMsg;
        java.lang.Boolean chooseMode = mChooseMode;
        java.lang.String msgDataSenderUserId = null;
        int topUnReadVisibility = 0;
        boolean selectedObservableGet = false;
        int layoutDirection = 0;
        int timeVisibility = 0;
        int headVisibility = 0;
        int nameVisibility = 0;
        java.lang.String msgTime = null;
        // 0x2f covers every bit tied to msg, so a change to chooseMode alone skips all msg reads.
        if ((dirtyFlags & 0x2fL) != 0) {
            // 0x28 means msg was replaced or everything was invalidated; the plain getters read
            // here are not observable, so only these two bits refresh them.
            if ((dirtyFlags & 0x28L) != 0) {
                Msg msgData = null;
                boolean msgShowTime = false;
                boolean msgShowAvatar = false;
                boolean msgShowName = false;
                if (msg != null) {
                    msgData = msg.getData();
                    msgShowTime = msg.getShowTime();
                    msgShowAvatar = msg.getShowAvatar();
                    msgShowName = msg.getShowName();
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (msgShowTime) {
                            // These high bits record which branch a condition took. Only 0x4000,
                            // 0x20000 and 0x1000000 are tested again below, to skip reads that a
                            // short-circuit makes unnecessary.
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (msgShowName) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                long msgDataSentTime = 0;
                boolean msgSentByMe = false;
                // With no message data, the sender id stays null and the sent time stays 0, and
                // both are still passed on to the avatar, name and date formatter.
                if (msgData != null) {
                    msgDataSenderUserId = msgData.getSenderUserId();
                    msgDataSentTime = msgData.getSentTime();
                    msgSentByMe = msgData.getSendByMe();
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (msgSentByMe) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read msg.showTime ? View.VISIBLE : View.GONE
                timeVisibility = ((msgShowTime) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read !msg.showAvatar
                boolean msgHideAvatar = !msgShowAvatar;
                // read msg.showName ? View.VISIBLE : View.GONE
                nameVisibility = ((msgShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if ((dirtyFlags & 0x28L) != 0) {
                    if (msgHideAvatar) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // The time text is formatted on every msg refresh even when showTime hides the
                // view.
                msgTime = CommonKt.formatMessageDate(msgDataSentTime);
                // read !msg.showAvatar ? View.GONE : View.VISIBLE
                headVisibility = ((msgHideAvatar) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read msg.data.sendByMe ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR
                layoutDirection = ((msgSentByMe) ? (android.view.View.LAYOUT_DIRECTION_RTL) : (android.view.View.LAYOUT_DIRECTION_LTR));
            }
            if ((dirtyFlags & 0x29L) != 0) {
                ObservableBoolean msgIsTopUnRead = null;
                if (msg != null) {
                    msgIsTopUnRead = msg.isTopUnRead();
                }
                // Moves slot 0's listener to the current message's isTopUnRead; a null value
                // leaves the slot with nothing to observe.
                updateRegistration(0, msgIsTopUnRead);
                boolean msgIsTopUnReadGet = false;
                if (msgIsTopUnRead != null) {
                    msgIsTopUnReadGet = msgIsTopUnRead.get();
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    if (msgIsTopUnReadGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                // read msg.isTopUnRead.get() ? View.VISIBLE : View.GONE
                topUnReadVisibility = ((msgIsTopUnReadGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x2e also includes bit 0x2 for isRollMsg, because the highlight computed later
            // depends on both the selection and the roll flag.
            if ((dirtyFlags & 0x2eL) != 0) {
                ObservableBoolean msgSelectedObservable = null;
                if (msg != null) {
                    msgSelectedObservable = msg.getSelectedObservable();
                }
                // Keeps slot 2 on the current selectedObservable, so clicks made through the
                // inverse listener come back as a dirty bit 0x4.
                updateRegistration(2, msgSelectedObservable);
                if (msgSelectedObservable != null) {
                    selectedObservableGet = msgSelectedObservable.get();
                }
                if ((dirtyFlags & 0x2eL) != 0) {
                    if (selectedObservableGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }
        boolean chooseModeUnboxed = false;
        if ((dirtyFlags & 0x38L) != 0) {
            // read ViewDataBinding.safeUnbox(chooseMode)
            chooseModeUnboxed = ViewDataBinding.safeUnbox(chooseMode);
            // The result is recorded as 0x20000 (true) or 0x10000 (false); only the true marker
            // lets msg.canSelect be read below.
            if ((dirtyFlags & 0x38L) != 0) {
                if (chooseModeUnboxed) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        boolean msgIsRollMsgGet = false;
        boolean msgCanSelect = false;
        // isRollMsg is read only when the item is not selected (0x4000), because the highlight
        // short-circuits to true when it is. canSelect is read only when chooseMode is true
        // (0x20000). Slot 1 is registered only on passes where the item is unselected.
        if ((dirtyFlags & 0x24000L) != 0) {
            if ((dirtyFlags & 0x4000L) != 0) {
                ObservableBoolean msgIsRollMsg = null;
                if (msg != null) {
                    msgIsRollMsg = msg.isRollMsg();
                }
                updateRegistration(1, msgIsRollMsg);
                if (msgIsRollMsg != null) {
                    msgIsRollMsgGet = msgIsRollMsg.get();
                }
            }
            if ((dirtyFlags & 0x20000L) != 0 && msg != null) {
                msgCanSelect = msg.getCanSelect();
            }
        }
        int itemBgColor = 0;
        if ((dirtyFlags & 0x2eL) != 0) {
            // read msg.selectedObservable.get() ? true : msg.isRollMsg.get()
            boolean itemHighlighted = ((selectedObservableGet) ? (true) : (msgIsRollMsgGet));
            if ((dirtyFlags & 0x2eL) != 0) {
                if (itemHighlighted) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // read itemHighlighted ? R.color.gray_e1 : android.R.color.transparent
            itemBgColor = ((itemHighlighted) ? (ViewDataBinding.getColorFromResource(this.itemBg, R.color.gray_e1)) : (ViewDataBinding.getColorFromResource(this.itemBg, android.R.color.transparent)));
        }
        int selectVisibility = 0;
        boolean chooseModeCanSelect = false;
        if ((dirtyFlags & 0x38L) != 0) {
            // read safeUnbox(chooseMode) ? msg.canSelect : false
            chooseModeCanSelect = ((chooseModeUnboxed) ? (msgCanSelect) : (false));
            if ((dirtyFlags & 0x38L) != 0) {
                if (chooseModeCanSelect) {
                        dirtyFlags |= 0x2000080L;
                }
                else {
                        // 0x1000000 marks chooseModeCanSelect as false, the only case in which
                        // msg.center matters for hideEnd.
                        dirtyFlags |= 0x1000040L;
                }
            }
            selectVisibility = ((chooseModeCanSelect) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        boolean msgCenter = false;
        if ((dirtyFlags & 0x1000000L) != 0 && msg != null) {
            msgCenter = msg.getCenter();
        }
        int endVisibility = 0;
        if ((dirtyFlags & 0x38L) != 0) {
            // read chooseModeCanSelect ? true : msg.center
            boolean hideEnd = ((chooseModeCanSelect) ? (true) : (msgCenter));
            if ((dirtyFlags & 0x38L) != 0) {
                if (hideEnd) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            endVisibility = ((hideEnd) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // CompoundButtonBindingAdapter.setChecked does nothing when the box already has that
            // state, which stops the loop of inverse listener, then observable, then rebind, then
            // setChecked.
            CompoundButtonBindingAdapter.setChecked(this.cb, selectedObservableGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.cb.setVisibility(selectVisibility);
            this.click.setVisibility(selectVisibility);
            this.vEnd.setVisibility(endVisibility);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The inverse listener is attached only on a full invalidation (bit 0x20), so
            // rebinding a new msg reuses the same listener, which reads mMsg when it fires.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // View.setLayoutDirection exists only from API 17, so older builds keep the layout's
            // own direction.
            if (getBuildSdkInt() >= 17) {
                this.contentContainer.setLayoutDirection(layoutDirection);
                this.mboundView5.setLayoutDirection(layoutDirection);
            }
            this.head.setVisibility(headVisibility);
            // The avatar and the displayed name are both looked up from the sender user id, which
            // is null when the message has no data.
            ExtentionsKt.avatar(this.head, msgDataSenderUserId, null, null);
            this.name.setVisibility(nameVisibility);
            IMUtilKt.userIdToName(this.name, msgDataSenderUserId);
            TextViewBindingAdapter.setText(this.time, msgTime);
            this.time.setVisibility(timeVisibility);
        }
        if ((dirtyFlags & 0x2eL) != 0) {
            // The computed colour int is wrapped in a ColorDrawable before it is set as the item
            // background.
            ViewBindingAdapter.setBackground(this.itemBg, Converters.convertColorToDrawable(itemBgColor));
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // mboundView1 is the strip that is shown only while isTopUnRead is true.
            this.mboundView1.setVisibility(topUnReadVisibility);
        }
    }
}
