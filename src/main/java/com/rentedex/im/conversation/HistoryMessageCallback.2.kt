package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.removeAt
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.lib_db.entityrealm.ConversationRO
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * Adapts a history query result into one MsgData page for the resolver, newest-first reversed and
 * capped at limit.
 */
internal class HistoryMessageCallback(
    private val operator: RongConversationOperator,
    private val keepSentTime: Boolean,
    private val limit: Int,
    private val resolver: Resolver<MsgData>,
    private val sentTime: Long
) : RongIMClient.ResultCallback<List<Message>>() {
    override fun onError(e: RongIMClient.ErrorCode) {
        // Errors produce an empty list flagged isError.
        resolver.next(MsgData(list = mutableListOf(), isError = true))
    }

    override fun onSuccess(list: List<Message>?) {
        val ro = operator.conversationRO
        var messages = if (keepSentTime) {
            list
        } else {
            list?.toMutableList()?.apply {
                // Unless keepSentTime is set, messages sent exactly at sentTime are dropped.
                removeAt { isSentTimeEqual(sentTime, it) }
            }
        }
        val factory: (Message) -> Msg = { it.toMsgInfo() }
        // Reversed, then the last limit items are kept; e.g. 25 results with limit 20 keep
        // reversed items 6 to 25.
        messages = messages?.reversed()?.takeLast(limit)?.toMutableList() ?: mutableListOf()
        val transform = messages.map(factory).toMutableList()
        // A page shorter than limit means there is nothing more to load.
        val noMore = transform.size < limit
                || transform.removeAt { isSentBeforeClearTime(ro, it) }
        resolver.next(MsgData(list = transform, hasMore = !noMore))
    }

    private companion object {
        /**
         * With no conversation record, clearTime counts as 0.
         */
        fun isSentBeforeClearTime(ro: ConversationRO?, msg: Msg) = msg.sentTime <= (ro?.clearTime ?: 0L)
        fun isSentTimeEqual(sentTime: Long, message: Message) = message.sentTime == sentTime
    }
}
