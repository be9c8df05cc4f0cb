/*
 * Turns a page of Rong history messages into MsgData for the resolver. On success it can drop
 * messages sent at the anchor time, reverses the list, keeps at most limit entries and converts
 * each one to Msg. On error it sends an empty list flagged fromError.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.removeAt
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class HistoryPageCallback(
    private val resolver: Resolver<MsgData>,
    private val keepSentTime: Boolean,
    private val limit: Int,
    private val sentTime: Long
) : RongIMClient.ResultCallback<List<Message>>() {
    override fun onError(e: RongIMClient.ErrorCode) {
        // Errors produce an empty list flagged fromError.
        resolver.next(MsgData(mutableListOf(), fromError = true))
    }

    override fun onSuccess(list: List<Message>?) {
        // When keepSentTime is false, a mutable copy is filtered instead of the received list, and
        // messages whose sentTime equals the anchor sentTime are removed through removeAt.
        var messages = if (keepSentTime) {
            list
        } else {
            list?.toMutableList()?.apply {
                removeAt { isSentTimeEqual(sentTime, it) }
            }
        }
        val factory: (Message) -> Msg<*> = { it.toMsgInfo() }
        // The list is reversed before take, so with limit 20 and 25 results the kept 20 are the
        // last 20 in received order; a null list resolves as an empty one.
        messages = messages?.reversed()?.take(limit)
        val transform = messages?.map(factory) ?: arrayListOf()
        resolver.next(MsgData(transform))
    }

    private companion object {
        fun isSentTimeEqual(sentTime: Long, message: Message) = message.sentTime == sentTime
    }
}
