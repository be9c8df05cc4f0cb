/*
 * Turns a page of history messages into MsgData for a Resolver. With an operator, messages up to
 * the clear time are dropped and hasMore is set; otherwise the page is only reversed and cut to
 * limit.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.removeAt
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.lib_db.entityrealm.ConversationRO
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class HistoryMessageCallback(val resolver: Resolver<MsgData>, val keepTarget: Boolean, val limit: Int, val sentTime: Long) : RongIMClient.ResultCallback<List<Message>>() {
    private var operator: RongConversationOperator? = null

    /**
     * A page for operator's conversation: messages up to its clear time are dropped, and hasMore is
     * reported.
     */
    internal constructor(
        operator: RongConversationOperator,
        keepSentTime: Boolean,
        limit: Int,
        resolver: Resolver<MsgData>,
        sentTime: Long
    ) : this(resolver, keepSentTime, limit, sentTime) {
        this.operator = operator
    }

    companion object {
        fun isSentAt(time: Long, it: Message) = it.sentTime == time

        private fun isSentBeforeClearTime(ro: ConversationRO?, msg: Msg<*>) = msg.sentTime <= (ro?.clearTime ?: 0L)
    }

    override fun onError(e: RongIMClient.ErrorCode) {
        // Errors give an empty page flagged fromError.
        resolver.next(MsgData(arrayListOf(), fromError = true))
    }

    override fun onSuccess(p0: List<Message>?) {
        var msgs: List<Message>? = p0
        // When keepTarget is false, every message whose sentTime equals the anchor sentTime is
        // removed before paging.
        if (!keepTarget) {
            msgs = msgs?.toMutableList()?.also { list -> list.removeAt { isSentAt(sentTime, it) } }
        }
        val operator = operator
        if (operator == null) {
            // take keeps the first limit items of the reversed list, unlike takeLast on the
            // operator path: for [a,b,c,d] with limit 2 this gives [d,c], while the other path
            // gives [b,a].
            val last = msgs?.reversed()?.take(limit)?.map { it.toMsgInfo() } ?: arrayListOf()
            val data = MsgData(last)
            resolver.next(data)
            return
        }
        val ro = operator.conversationRO
        val transform = (msgs?.reversed()?.takeLast(limit) ?: listOf()).map { it.toMsgInfo() }.toMutableList()
        // hasMore is false when removeAt returns true for messages at or before clearTime, or when
        // fewer than limit remain; without a ConversationRO the clear time counts as 0.
        val noMore = transform.removeAt { isSentBeforeClearTime(ro, it) }
                || transform.size < limit
        resolver.next(MsgData(transform, hasMore = !noMore))
    }
}
