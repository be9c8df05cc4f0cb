/*
 * Handles the result of recalling a message. On success the recall notice replaces the Message's
 * content, and the converted Msg is stored and refreshed. The conversation's latest-message record
 * is rewritten when it points at the recalled message, and group file attachments are removed on
 * the server. Errors are only logged.
 */
package com.rentedex.im.conversation

import com.rentedex.common.log.logE
import com.rentedex.common.utils.toJson
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.getLatestMsg
import com.rentedex.im.msg.storeAndRefresh
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.im.msg.updateLatestMsg
import com.rentedex.lib_a9im.IMRequests
import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage

internal class RecallCallback(
    private val operator: RongConversationOperator,
    private val msg: Msg<*>,
    private val message: Message
) : RongIMClient.ResultCallback<RecallNotificationMessage>() {
    override fun onSuccess(recalled: RecallNotificationMessage?) {
        // The recalled message's original content is kept as JSON on the notice before the notice
        // becomes message.content.
        recalled?.recallContent = msg.content.toJson()
        message.content = recalled
        // objectName is read from the MessageTag annotation on the notice's class and falls back
        // to an empty string when recalled is null or has no tag.
        val objectName = recalled?.javaClass?.getAnnotation(MessageTag::class.java)?.value ?: ""
        message.objectName = objectName
        val msgInfo = message.toMsgInfo(true)
        msgInfo.storeAndRefresh()
        val conversationRO = operator.conversationRO
        val latestMsg = conversationRO?.getLatestMsg()
        // The latest message counts as the recalled one on an equal messageUId, an equal
        // storageId, or, when a latest message exists, an equal sentTime.
        if (latestMsg?.messageUId == msg.messageUId || latestMsg?.storageId == msg.storageId
            || latestMsg != null && latestMsg.sentTime == msg.sentTime
        ) {
            conversationRO?.updateLatestMsg { msgInfo }
            conversationRO?.save()
        }
        val content = msg.content
        if (operator.type == "group" && content is FileMsg) {
            // A null fileUrl is sent as an empty string, and any failure of the removal request is
            // swallowed by the empty catch.
            IMRequests.removeAttachment(content.fileUrl ?: "", operator.targetId).catch { }.observe()
        }
    }

    override fun onError(code: RongIMClient.ErrorCode?) {
        logE { "$code" }
    }
}
