/*
 * Converts a page of remote Rong messages into MsgData. It can drop the first result, then
 * reverses the rest, converts each to Msg and removes messages sent at or before the
 * conversation's clear time. It then reports the page's boundary sentTime and whether a full page
 * came back. Errors log and resolve an empty page with hasPre and hasMore false.
 */
package com.rentedex.im.conversation

import com.rentedex.common.log.logE
import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.removeAt
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.lib_db.entityrealm.ConversationRO
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

internal class RemoteMessageCallback(
    private val operator: RongConversationOperator,
    private val sentTime: Long,
    private val limit: Int,
    private val direction: String,
    private val keepFirst: Boolean,
    private val resolver: Resolver<MsgData>
) : RongIMClient.ResultCallback<List<Message>>() {
    override fun onError(e: RongIMClient.ErrorCode) {
        logE { "Get rong remote message error : $e" }
        resolver.next(MsgData(mutableListOf(), hasPre = false, hasMore = false, fromError = true))
    }

    override fun onSuccess(list: List<Message>?) {
        // When keepFirst is false, the first element of a copy is dropped; an empty or null list
        // passes through unchanged.
        var messages = if (keepFirst) {
            list
        } else {
            list?.toMutableList()?.apply {
                removeFirstOrNull()
            }
        }
        val factory: (Message) -> Msg<*> = { it.toMsgInfo() }
        messages = messages?.reversed()
        val transform = messages?.map(factory)?.toMutableList() ?: mutableListOf()
        val ro: ConversationRO? = operator.conversationRO
        // A missing conversation or clearTime counts as 0; with clearTime 1000, a message sent at
        // 1000 is removed along with earlier ones.
        transform.removeAt { isSentBeforeClearTime(ro, it) }
        // Size is checked after the clear-time filter, so a full page that lost any message
        // reports no more and leaves lastMoreTime as it was.
        if (transform.size == limit) {
            operator.lastMoreTime = 0L
        }
        // For "Pre" the time comes from the first message after reversal, otherwise from the last;
        // an empty page falls back to the requested sentTime.
        val time = if (direction == "Pre") transform.firstOrNull()?.sentTime else transform.lastOrNull()?.sentTime
        val hasMore = transform.size == limit
        // The same flag is passed as both hasPre and hasMore.
        resolver.next(MsgData(transform, time ?: sentTime, hasMore, hasMore))
    }

    private companion object {
        fun isSentBeforeClearTime(ro: ConversationRO?, msg: Msg<*>) = msg.sentTime <= (ro?.clearTime ?: 0L)
    }
}
