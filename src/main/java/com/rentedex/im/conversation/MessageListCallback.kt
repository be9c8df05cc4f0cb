/*
 * Builds a MsgData page for the operator's conversation from the client's messages. The anchor
 * message is left out unless keepTarget is set, and the rest are reversed, cut to limit, and
 * pruned of messages up to the clear time. Errors give an empty page flagged fromError.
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

class MessageListCallback(val operator: RongConversationOperator, val keepTarget: Boolean, val limit: Int, val resolver: Resolver<MsgData>, val sentTime: Long) :
    RongIMClient.ResultCallback<List<Message>>() {
    companion object {
        fun isBeforeClearTime(cache: ConversationRO?, it: Msg<*>) = it.sentTime <= (cache?.clearTime ?: 0L)
        fun isSentAt(time: Long, it: Message) = it.sentTime == time
    }

    override fun onError(e: RongIMClient.ErrorCode) {
        resolver.next(MsgData(arrayListOf(), fromError = true))
    }

    override fun onSuccess(p0: List<Message>?) {
        val cache = operator.conversationRO
        var msgs: List<Message>? = p0
        if (!keepTarget) {
            msgs = msgs?.toMutableList()?.also { list -> list.removeAt { isSentAt(sentTime, it) } }
        }
        val last = msgs?.reversed()?.takeLast(limit)?.map { it.toMsgInfo() }?.toMutableList() ?: arrayListOf()
        // With limit 20: 20 messages, none at or before clearTime, give hasMore true; 15 left, or
        // removeAt returning true, give false. A null ConversationRO makes the clear time 0.
        val isEnd = last.removeAt { isBeforeClearTime(cache, it) } || last.size < limit
        val data = MsgData(last, hasMore = !isEnd)
        resolver.next(data)
    }
}
