/*
 * Shows a conversation's app messages, loading older and newer pages through the conversation
 * operator, and adds a "read all" bar above nothing else in the root layout. Conversation events
 * keep the list in step: unread-state events flip matching app messages to READ, single-message
 * events redraw one row, and full-refresh events reload the list and the bar. When the bar is
 * tapped, everything is marked read on the server, a non-persisted "sys_unread" command is sent
 * through the current user's private conversation, and the bar is drawn again.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.Event
import com.rentedex.im.event.RefreshAllEvent
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.event.SysAppUnreadEvent
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.OperateCmdNoPersistedMsg
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.getCurrentUser
import kotlinx.coroutines.Dispatchers

class A9ConversationFragment : BaseConversationFragment() {
    lateinit var readAll: TextView

    /**
     * Paging only differs from loadPre by the extra "After" argument passed to the same message
     * query.
     */
    override fun loadMore(time: Long, count: Int, forward: Boolean): FlowAble<MsgData> {
        return conversation.getMessageList(time, count, this, forward, "After")
    }

    override fun loadPre(time: Long, count: Int, forward: Boolean): FlowAble<MsgData> {
        logD{"--loadPre--"}
        return conversation.getMessageList(time, count, this, forward)
    }

    override fun onResume() {
        super.onResume()
        // The unread count can change while the fragment is hidden, so the bar is recomputed each
        // time it comes back.
        renderReadAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A message matches when its identification equals the event's, or when the event's
        // identification is blank and the message is still UNREAD; so a blank event marks every
        // unread app message read.
        onConversationEvent<SysAppUnreadEvent>(conversation, this) { event ->
            adapter.findMsgsWithFilter { (it.content as? AppMsg)?.identification == event.identification ||
                    (event.identification.isBlank() && (it.content as? AppMsg)?.status == "UNREAD") }
                .forEach {
                    (it.content as? AppMsg)?.status = "READ"
                    adapter.refresh(it)
            }
        }

        val rl = this.bindView.root as ViewGroup
        // The bar is built in code, starts hidden and is added as the last child of the root view.
        TextView(context).apply {
            setBackgroundColor(getColorSafety(R.color.fill_weak))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_HORIZONTAL
            padding(0, 12.dp)
            setTextColor(getColorSafety(R.color.interactive_primary))
            setTextSp(14F)
        }.also { readAll = it }
        readAll.visibility = View.GONE
        rl.addView(readAll)

        // The input extension area is hidden, so this view offers no composing controls.
        bindView.extension.visibility = View.GONE
        bindView.recycler.emptyView.setHint(getString(R.string.no_app_msg_hint))

        onConversationEvent<RefreshEvent>(conversation, viewLifecycleOwner) {
            val message = it.msg
            adapter.refresh(message)
        }

        onConversationEvent<RefreshAllEvent>(conversation, viewLifecycleOwner) {
            refresh()
            renderReadAll()
        }
        val waterMark = Watermark.instance.setBackGroundColor(resources.getColor(R.color.liner_fill_otherfold_start))
        waterMark.showWatermark(bindView.rlContent)
    }

    // Registers once the owner's view exists when it is an EventFragment, otherwise at once
    private inline fun <reified T : Event> onConversationEvent(
        operator: ConversationOperator,
        owner: LifecycleOwner,
        crossinline action: (T) -> Unit
    ) {
        // For an EventFragment owner the subscription waits until its view exists; any other owner
        // subscribes straight away.
        val eventFragment = owner as? EventFragment
        if (eventFragment != null) {
            eventFragment.doOnViewCreated {
                operator.onEventInternal(owner, T::class.java) { action(it as T) }
            }
        } else {
            operator.onEventInternal(owner, T::class.java) { action(it as T) }
        }
    }

    fun renderReadAll() {
        // Both guards just skip rendering, so calls from onResume or refresh events before setup
        // are harmless.
        if (!conversationInitialized) return
        val convRO = conversation.getConversationRO() ?: return

        // With an appUnreadCount of 3 the bar is shown and its text is formatted with 3; at 0 it
        // is hidden.
        readAll.visibility = if(convRO.appUnreadCount > 0) View.VISIBLE else View.GONE
        readAll.text = BaseApplication.instance.applicationContext
            .getString(R.string.app_read_all, convRO.appUnreadCount)
        // The click listener is installed again on every render, so it always uses the latest
        // conversation snapshot.
        readAll.throttleFirstClick {
            A9MessageManager.readAllContent(convRO.targetId, convRO.subType).with(this).observe(Dispatchers.Main) {
                val userId = getCurrentUser()?.id ?: ""
                val operator = ConversationOperator.getConversation(userId, "private")
                // The command names this conversation's target id and type in JSON, then the bar
                // is redrawn so it hides once the count reaches zero.
                val content = OperateCmdNoPersistedMsg().apply {
                    cmd = "sys_unread"
                    info = mapOf("targetId" to conversation.targetId, "type" to conversation.type).toJson()
                }
                operator.send(content).observe()
                renderReadAll()
            }
        }
    }
}
