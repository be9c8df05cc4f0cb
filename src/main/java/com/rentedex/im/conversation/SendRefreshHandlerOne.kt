package com.rentedex.im.conversation

import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.event.ScrollEvent
import com.rentedex.im.msg.toMsgInfo
import io.rong.extensions.RongIpcUtil
import io.rong.imlib.model.Message

internal class SendRefreshHandlerOne(
    private val message: Message,
    private val operator: RongConversationOperator
) : (Message?) -> Unit {
    override fun invoke(sentMessage: Message?) {
        if (sentMessage != null) {
            // The id is copied before toMsgInfo so the Msg passed to onNewMessage carries the
            // stored id.
            message.messageId = sentMessage.messageId
            operator.onNewMessage(message.toMsgInfo())
            operator.event(ScrollEvent())
        }
        message.sentStatus = Message.SentStatus.SENDING
        RongIpcUtil.setMessageContent(message)
        operator.event(RefreshEvent(message.toMsgInfo()))
    }
}
