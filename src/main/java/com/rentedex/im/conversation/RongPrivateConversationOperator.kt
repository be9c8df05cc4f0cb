/*
 * Adapts the base conversation operator to one-to-one chats. It builds the title-bar buttons,
 * wires title and executive-mode events, keeps and persists the newest sent time of incoming
 * messages, and sends read receipts. bindHost creates the RongConversationFragment2 and calls
 * bindTitle, whose event subscriptions wait until that fragment's view exists. Loaded pages
 * (getMessageList) and live messages (onNewMessage) both advance lastReadTime and notify listeners
 * held in each owner's PrivateConversationState; onReadChange and cancelOnReadChange add or remove
 * those listeners. The companion object holds the click, call and event handlers, which receive
 * the operator as a parameter.
 */
package com.rentedex.im.conversation

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.a9common.utils.isAppDocPlugin
import com.rentedex.a9common.utils.isExecutiveMode
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.event.ExecutiveModeEvent
import com.rentedex.im.event.TitleChangeEvent
import com.rentedex.im.extension.plugin.AddTaskPlugin
import com.rentedex.im.extension.plugin.AssociatedDocumentsPlugin
import com.rentedex.im.extension.plugin.FilePlugin
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.fragment.CreateMeetingFragment
import com.rentedex.im.fragment.PersonFragment
import com.rentedex.im.fragment.RongConversationFragment2
import com.rentedex.im.msg.CallStartMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.ReadMsg
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.utile.ConversationIconTitle
import com.rentedex.lib_a9im.utile.conversationIconTitle
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList

/**
 * Both constructor arguments go straight to the base class; type is also part of the lastReadTime
 * storage key and, uppercased, selects the Rong ConversationType for read receipts.
 */
class RongPrivateConversationOperator(targetId: String, type: String) :
    RongConversationOperator(targetId, type) {

    companion object {
        private fun openPersonFragment(
            fragment: RongConversationFragment2,
            operator: RongPrivateConversationOperator,
            v: ImageView
        ) {
            // Closes the soft keyboard before PersonFragment is pushed with this chat's targetId.
            v.hideKeyboard()
            PadBaseActivity.startFragment(fragment, PersonFragment::class.java,
                Intent().also {
                    it.putExtra("targetId", operator.targetId)
                })
        }

        private fun showCallOptions(
            fragment: RongConversationFragment2,
            operator: RongPrivateConversationOperator,
            anchor: ImageView
        ) {
            // The expiry check comes first: when hasExpired() is true, only the reminder toast
            // appears, and neither the call menu nor the meeting page opens.
            if (hasExpired()) {
                BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder).toast()
                return
            }
            // With meeting support, a two-entry menu offers voice and video calls; without it, the
            // button opens CreateMeetingFragment, passing targetId and type.
            if (MeetingUtils.isSupport()) {
                // With no top activity, the menu is silently not shown.
                val activity = topActivity ?: return
                val options = arrayListOf<OptionDialog.Option>()
                // 语音通话
                options.add(
                    OptionDialog.Option(
                        BaseApplication.instance.applicationContext.getString(R.string.voice_call),
                        textColor = BaseApplication.instance.applicationContext.getColorSafety(R.color.text_ultrastrong),
                    ) {
                        observeConversationTitle(operator, activity)
                    }.also {
                        it.icon = anchor.getDrawableSafety(R.drawable.vs_phone)
                    }
                )
                // 视频通话
                options.add(
                    OptionDialog.Option(
                        BaseApplication.instance.applicationContext.getString(R.string.video_call),
                        textColor = BaseApplication.instance.applicationContext.getColorSafety(R.color.text_ultrastrong)
                    ) {
                        observeVideoTitle(operator, activity)
                    }.also {
                        it.icon = anchor.getDrawableSafety(R.drawable.vs_video)
                    }
                )
                OptionDialog(activity, options).show()
            } else {
                // 发起会议
                PadBaseActivity.startFragment(
                    fragment,
                    CreateMeetingFragment::class.java,
                    Intent()
                        .putExtra("targetId", operator.targetId)
                        .putExtra("type", operator.type)
                )
            }
        }

        /**
         * Resolves the conversation's display name on the main dispatcher, then starts the voice
         * call with that name.
         */
        private fun observeConversationTitle(
            operator: RongPrivateConversationOperator,
            activity: Activity
        ) {
            conversationIconTitle(operator.targetId, operator.type, false)
                .observe(Dispatchers.Main) {
                    startMeetingCall(activity, operator, it)
                }
        }

        private fun startMeetingCall(
            activity: Activity,
            operator: RongPrivateConversationOperator,
            data: ConversationIconTitle
        ) {
            // Differs from startVideoMeetingCall only in passing false as the fourth argument and
            // in the label of the CallStartMsg sent afterwards.
            MeetingUtils.callMeeting(
                activity,
                operator.targetId,
                data.name,
                false
            ).observe {
                // When the call flow emits, a CallStartMsg labelled with the voice_call string is
                // sent into this conversation.
                sendVoiceCallStart(operator, it)
            }
        }

        private fun sendVoiceCallStart(
            operator: RongPrivateConversationOperator,
            it: Unit
        ) {
            operator.send(CallStartMsg(BaseApplication.instance.applicationContext.getString(R.string.voice_call)))
                .observe()
        }

        private fun onTitleChangeEvent(
            fragment: EventFragment,
            layout: TitledLinearLayout,
            it: TitleChangeEvent
        ) {
            // The TextView update is posted through runOnUiThread, so the title is only changed on
            // the UI thread.
            fragment.runOnUiThread {
                applyTitleChange(it, layout)
            }
        }

        private fun applyTitleChange(
            event: TitleChangeEvent,
            layout: TitledLinearLayout
        ) {
            // A blank title is ignored, so the current title stays.
            if (event.title.isNotBlank()) {
                layout.titleTv.text = event.title
            }
        }

        private fun onExecutiveModeEvent(
            fragment: EventFragment,
            layout: TitledLinearLayout,
            operator: RongPrivateConversationOperator,
            it: ExecutiveModeEvent
        ) {
            fragment.runOnUiThread {
                updateMeetingButtonVisibility(layout, operator)
            }
        }

        private fun updateMeetingButtonVisibility(
            layout: TitledLinearLayout,
            operator: RongPrivateConversationOperator
        ) {
            // Finds the meeting button by the tag set in bindHost. For a self-chat the button is
            // never added, so nothing matches and visibility is left alone.
            val createMeetingBut = layout.rightLL.children
                .firstOrNull { it.tag === "private_meeting" }

            if (createMeetingBut != null) {
                // The meeting button is hidden while executive mode applies to this target and
                // shown otherwise.
                createMeetingBut.isVisible =
                    !isExecutiveMode(operator.targetId, "private", true)
            }
        }

        private fun markMessagesRead(
            operator: RongPrivateConversationOperator,
            it: MsgData
        ): MsgData {
            // Each loaded message not sent by me and newer than lastReadTime raises it and
            // notifies every listener in every state. Example: lastReadTime 100 and incoming
            // messages at 120 and 150: listeners get 120, then 150. The MsgData itself is returned
            // unchanged.
            for (msg in it.msgs) {
                if (!msg.sendByMe && msg.sentTime > operator.lastReadTime) {
                    operator.updateLastReadTime(msg.sentTime)
                    operator.states.forEach { (_, s) ->
                        val state = s as PrivateConversationState
                        for (action in state.onReadActions) {
                            action.onChange(operator.lastReadTime)
                        }
                    }
                }
            }
            return it
        }

        /**
         * Order is fixed: the file plugin always comes first, the associated-documents plugin
         * follows only when isAppDocPlugin() is true, then one AddTaskPlugin per ability.
         */
        private fun buildPendingPlugins(exts: ArrayList<MessageExtApp>): List<Plugin> {
            val plugins = mutableListOf<Plugin>()
            plugins.add(
                FilePlugin(
                    BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.a9_file)
                )
            )
            if (isAppDocPlugin()) {
                plugins.add(
                    AssociatedDocumentsPlugin(
                        BaseApplication.instance.applicationContext
                            .getDrawableSafety(R.drawable.ic_associated_documents)
                    )
                )
            }
            // At most the first 8 abilities are used; with 10 abilities and the document plugin
            // enabled, the list holds 1 + 1 + 8 = 10 plugins, and an empty list leaves only the
            // fixed entries.
            exts.take(8).forEach { app ->
                plugins.add(AddTaskPlugin(app))
            }
            return plugins
        }

        private fun observeVideoTitle(
            operator: RongPrivateConversationOperator,
            activity: Activity
        ) {
            conversationIconTitle(operator.targetId, operator.type, false)
                .observe(Dispatchers.Main) {
                    startVideoMeetingCall(activity, operator, it)
                }
        }

        private fun startVideoMeetingCall(
            activity: Activity,
            operator: RongPrivateConversationOperator,
            data: ConversationIconTitle
        ) {
            MeetingUtils.callMeeting(
                activity,
                operator.targetId,
                data.name
            ).observe {
                sendVideoCallStart(operator, it)
            }
        }

        private fun sendVideoCallStart(
            operator: RongPrivateConversationOperator,
            it: Unit
        ) {
            operator.send(CallStartMsg(BaseApplication.instance.applicationContext.getString(R.string.video_call)))
                .observe()
        }
    }

    /** 初始化私聊界面
     */
    override fun bindHost(titleLL: TitledLinearLayout): Fragment {
        // 10dp of vertical padding inside each 42dp square leaves 22dp of height for the icon.
        val padding = 10.dpToPx()
        var rightBut: ImageView? = null

        // The meeting button exists only when MeetingUtils.isSupportMeeting(true) holds; otherwise
        // rightBut stays null and no call handler is attached.
        if (MeetingUtils.isSupportMeeting(true)) {
            rightBut = ImageView(titleLL.context)
            rightBut.layoutParams = LinearLayout.LayoutParams(42.dpToPx(), 42.dpToPx()).also {
                it.gravity = Gravity.CENTER
            }
            rightBut.setPadding(0, padding, 0, padding)
        }

        // 如果不是和自己聊天的话 显示开启会议按钮
        if (rightBut != null) {
            rightBut.tag = "private_meeting"
            // The button is tagged and given an image even when not added. If currentUser is null
            // the comparison is true, so the button is added.
            if (targetId != currentUser?.id) {
                titleLL.rightLL.addView(rightBut)
            }
            rightBut.setImageResource(R.drawable.vs_create_meeting)
        }

        val more = ImageView(titleLL.context)
        more.layoutParams = LinearLayout.LayoutParams(42.dpToPx(), 42.dpToPx()).also {
            it.gravity = Gravity.CENTER
        }

        more.setPadding(0, padding, 0, padding)
        // The meeting button, when present, is added before the more button, so it comes first in
        // rightLL.
        titleLL.rightLL.addView(more)
        more.setImageResource(R.drawable.ic_more_icon)

        titleLL.titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val fragment = RongConversationFragment2()

        // Subscriptions are set up before the fragment is returned, so events that arrive after
        // its view is created update this title bar.
        bindTitle(titleLL, fragment)

        more.throttleFirstClick {
            openPersonFragment(fragment, this, it)
        }

        rightBut?.throttleFirstClick { showCallOptions(fragment, this, it) }
        return fragment;
    }

    override fun bindTitle(titleLL: TitledLinearLayout, fragment: EventFragment) {
        val titleAction: (TitleChangeEvent) -> Unit = { onTitleChangeEvent(fragment, titleLL, it) }
        if (fragment != null) {
            // Registering inside doOnViewCreated delays the title subscription until the
            // fragment's view has been created.
            fragment.doOnViewCreated {
                onEventInternal(fragment, TitleChangeEvent::class.java) { titleAction(it as TitleChangeEvent) }
            }
        } else {
            onEventInternal(fragment, TitleChangeEvent::class.java) { titleAction(it as TitleChangeEvent) }
        }

        // Executive-mode events follow the same pattern and re-evaluate the meeting button's
        // visibility.
        val executiveModeAction: (ExecutiveModeEvent) -> Unit =
            { onExecutiveModeEvent(fragment, titleLL, this, it) }
        if (fragment != null) {
            fragment.doOnViewCreated {
                onEventInternal(fragment, ExecutiveModeEvent::class.java) {
                    executiveModeAction(it as ExecutiveModeEvent)
                }
            }
        } else {
            onEventInternal(fragment, ExecutiveModeEvent::class.java) {
                executiveModeAction(it as ExecutiveModeEvent)
            }
        }
    }

    /** 创建状态缓存
     */
    override fun createState() = PrivateConversationState()

    /**
     * Requests the app abilities for the "PLUS_MSG" key and maps the returned list into the plugin
     * list.
     */
    override fun getPendingPlugins(): FlowAble<List<Plugin>> {
        return IMRequests.getAppAbilityList("PLUS_MSG")
            .next { exts ->
                buildPendingPlugins(exts)
            }
    }

    ///////////////////////////////////////////////////
    // Read state observation
    ///////////////////////////////////////////////////
    private var _lastReadTime: Long = 0L

    /**
     * Only moves forward: a time not greater than the current one is dropped. A newer time is kept
     * in memory and stored in DataManager under "lastReadTime" + targetId + type, e.g.
     * "lastReadTimeu1private" for targetId "u1" and type "private".
     */
    private fun updateLastReadTime(time: Long) {
        if (time > _lastReadTime) {
            _lastReadTime = time
            DataManager.set("lastReadTime" + targetId + type, time)
        }
    }

    val lastReadTime: Long
        get() {
            // A value of 0 or less means not yet loaded. The stored value is read, with 0 as the
            // default, and every access repeats the read until a positive time exists.
            if (_lastReadTime <= 0) {
                _lastReadTime = DataManager.getLong("lastReadTime" + targetId + type, 0L)
            }

            return _lastReadTime
        }

    /**
     * Declared as a fun interface so callers can pass a lambda; the same instance must be passed
     * to cancelOnReadChange to remove it.
     */
    fun interface ReadStateChangeListener {
        fun onChange(time: Long)
    }

    /**
     * 监听已读时间的变化
     *
     * @param owner 生命周期持有者，在该生命周期的范围内会一次监听此变化
     * @param action 监听函数
     */
    fun onReadChange(owner: LifecycleOwner?, action: ReadStateChangeListener) {
        // A null owner neither registers the listener nor calls it.
        if (owner == null) return

        (getState(owner) as? PrivateConversationState)?.onReadActions?.add(action)
        // The listener is called at once with the current time, even when the owner's state is not
        // a PrivateConversationState and the listener was not stored.
        action.onChange(lastReadTime)
    }

    /**
     * 取消监听已读时间的变化
     *
     * @param owner 生命周期持有者
     * @param action 创建监听时传入的 Action 参数
     */
    fun cancelOnReadChange(owner: LifecycleOwner?, action: ReadStateChangeListener) {
        // A null owner is ignored; removal goes through the list in the owner's
        // PrivateConversationState.
        if (owner == null) return
        (getState(owner) as? PrivateConversationState)?.onReadActions?.remove(action)
    }

    ///////////////////////////////////////////////////
    // Message data loader
    ///////////////////////////////////////////////////
    override fun getMessageList(
        time: Long,
        count: Int,
        owner: LifecycleOwner,
        isLoadMore: Boolean,
        direction: String,
        types: List<Class<out Content>>?,
        hasMore: Boolean,
        filter: ((Msg<out Content>) -> Boolean)?
    ): FlowAble<MsgData> {
        // Every emitted page passes through markMessagesRead, so loading history advances
        // lastReadTime and notifies listeners.
        return super.getMessageList(time, count, owner, isLoadMore, direction, types, hasMore, filter)
            .next { markMessagesRead(this, it) }
    }

    ///////////////////////////////////////////////////
    // New message observation
    ///////////////////////////////////////////////////
    override fun onNewMessage(msg: Msg<out Content>) {
        super.onNewMessage(msg)

        // Applies the same forward-only rule as markMessagesRead to a single live message before
        // the read receipt is considered.
        if (!msg.sendByMe && msg.sentTime > lastReadTime) {
            updateLastReadTime(msg.sentTime)
            states.forEach { (_, s) ->
                val state = s as PrivateConversationState
                for (action in state.onReadActions) {
                    action.onChange(lastReadTime)
                }
            }
        }

        // Receipts still go through shouldReadMsg, so a ReadMsg never produces one.
        readMsg(msg)

    }

    ///////////////////////////////////////////////////
    // Send read status
    ///////////////////////////////////////////////////
    override fun shouldReadMsg(msg: Msg<out Content>, force: Boolean): Boolean {
        // Messages whose content is a ReadMsg are never acknowledged, so read-state messages do
        // not trigger further receipts.
        if (msg.content is ReadMsg) return false
        return super.shouldReadMsg(msg, force)
    }

    override fun readMsg(msg: Msg<out Content>, force: Boolean) {
        if (!shouldReadMsg(msg, force)) return

        // The conversation type comes from type.uppercase(), e.g. "private" to PRIVATE; valueOf
        // throws IllegalArgumentException when no constant matches. The receipt carries the
        // message's sentTime.
        RongIMClient.getInstance().sendReadReceiptMessage(
            Conversation.ConversationType.valueOf(type.uppercase()),
            targetId,
            msg.sentTime
        )

        // The base readMsg runs only after the Rong read receipt has been requested.
        super.readMsg(msg, force)
    }
}
