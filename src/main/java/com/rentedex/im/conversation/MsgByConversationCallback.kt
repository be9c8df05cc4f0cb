/*
 * Collects a conversation's messages page by page into the shared messages list, asking
 * RongConversationOperator.getMsgByConversation for the next page after each non-empty one; an
 * error, an empty page or a null page calls onDone.
 */
package com.rentedex.im.conversation

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class MsgByConversationCallback(val conversation: Conversation, val messages: ArrayList<Message>, val startUid: String, val onDone: () -> Unit) : RongIMClient.ResultCallback<MutableList<Message>?>() {

    override fun onError(p0: RongIMClient.ErrorCode) {
        onDone()
    }

    override fun onSuccess(page: MutableList<Message>?) {
        if (page.isNullOrEmpty()) {
            onDone()
            return
        }
        messages.addAll(page)
        RongConversationOperator.getMsgByConversation(conversation, messages, startUid, onDone)
    }
}
