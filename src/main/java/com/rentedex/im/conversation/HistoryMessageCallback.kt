package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.removeAt
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.msg.toMsgInfo
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class HistoryMessageCallback(val resolver: Resolver, val keepTarget: Boolean, val limit: Int, val sentTime: Long) : RongIMClient.ResultCallback<List<Message>>() {
    companion object {
        fun isSentAt(time: Long, it: Message) = it.sentTime == time
    }

    override fun onError(e: RongIMClient.ErrorCode) {
        // Errors give an empty page flagged hasError.
        resolver.next(MsgData(arrayListOf(), hasError = true))
    }

    override fun onSuccess(p0: List<Message>?) {
        var msgs: List<Message>? = p0
        if (!keepTarget) {
            // This drops every message sent exactly at the anchor time, not just one.
            msgs = msgs?.toMutableList()?.also { list -> list.removeAt { isSentAt(sentTime, it) } }
        }
        // Keeps the last limit messages, newest first. For example, [a,b,c,d] with limit 2 gives
        // [d,c].
        val last = msgs?.reversed()?.take(limit)?.map { it.toMsgInfo() } ?: arrayListOf()
        // Unlike MessageListCallback, hasMore is left at the MsgData default here.
        val data = MsgData(last)
        resolver.next(data)
    }
}
