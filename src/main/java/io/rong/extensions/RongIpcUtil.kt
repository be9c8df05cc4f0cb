/*
 * Wraps RongIMClient calls that store message content as an extra and insert outgoing messages,
 * turning callback results into FlowAble streams where a result is needed. setMessageContent
 * ignores both success and failure. updateInsertOutgoingMessage first deletes the stored message.
 * Once the deletion callback reports through resolver.next, it inserts a new copy with the same
 * target, content and sent status.
 */
package io.rong.extensions

import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJSONObject
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

object RongIpcUtil {
    /**
     * 将消息内容写入消息扩展数据
     */
    fun setMessageContent(message: Message) {
        // Encodes the content to bytes, turns them into a JSON object and adds objectName, so the
        // extra records both the payload and its type.
        val json = String(message.content.encode()).toJSONObject()
        json.put("objectName", message.objectName)
        RongIMClient.getInstance().setMessageExtra(message.messageId, json.toString(), object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(aBoolean: Boolean?) {

            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {

            }
        })
    }

    /**
     * Inserts the message as SENDING and emits the stored message on success; the !! throws if
     * success arrives with null. An error code becomes its message, or an empty string when the
     * code is null.
     */
    fun insertOutgoingMessage(message: Message) = FlowAble.createAsync { resolver ->
            RongIMClient.getInstance().insertOutgoingMessage(message.conversationType, message.targetId, Message.SentStatus.SENDING, message.content, object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(p0: Message?) {
                    resolver.next(p0!!)
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    resolver.error(p0?.message ?: "")
                }
            })
    }

    fun updateInsertOutgoingMessage(message: Message) {
        FlowAble.createAsync { resolver ->
            RongIMClient.getInstance().deleteMessages(intArrayOf(message.messageId), object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                    resolver.next(p0 ?: false)
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    // A failed delete also emits false rather than an error, so the reinsert below
                    // still runs.
                    resolver.next(false)
                }

            })
        }.observe {
            RongIMClient.getInstance().insertOutgoingMessage(message.conversationType, message.targetId, message.sentStatus, message.content, null)
        }
    }
}
