/*
 * Follows one outgoing Rong IM message through its send lifecycle and passes each stage to the
 * operator as message records and UI events. onAttached records non-media messages as SENDING and
 * scrolls the list. onError marks the message FAILED and rejects the resolver. onSuccess marks it
 * SENT with progress 100 and resolves it. At each stage the SDK Message is also written through
 * RongIpcUtil.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.im.event.ProgressEvent
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.event.ScrollEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo

import io.rong.extensions.RongIpcUtil
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.GroupNotificationMessage
import io.rong.message.MediaMessageContent

class SendMessageCallback(
    private val operator: RongConversationOperator,
    private val content: Content,
    private val resolver: Resolver<Msg<out Content>>
) : IRongCallback.ISendMessageCallback {

    /**
     * Media messages skip the record and scroll steps but still get the RongIpcUtil write.
     * onSuccess or onError later pass the same message to onNewMessage with its final status.
     */
    override fun onAttached(message: Message) {
        // 媒体消息不在这里添加记录.
        if (message.content is MediaMessageContent) {
        } else {
            // 发送开始添加进入一条消息记录. 这里拿到融云给的 message 对象，直接转一下
            operator.onNewMessage(message.toMsgInfo().apply {
                // 这时候的状态是 正在发送. 这和源消息可能有一些不一样
                sentStatus = Message.SentStatus.SENDING.value
            })

            // 通知列表滚动.
            operator.event(ScrollEvent())
        }

        // 标记一下消息.
        RongIpcUtil.setMessageContent(message)
    }

    /**
     * Either argument may be null: reconnect runs only when a code is present, and the local
     * update only when a message is present. The resolver is rejected in every case, and its text
     * falls back from the code's message to its numeric value to "send failed".
     */
    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        // 发送失败. 需要检测失败原因.
        // 1. 判断是否断开连接了. 然后重连一下.
        errorCode?.let { operator.reconnectByCode(it) }

        // 2.更新消息的发送状态.
        message?.let {
            // 1.更新数据源.
            it.toMsgInfo().apply {
                // 特殊消息特殊处理.
                if (message.content is GroupNotificationMessage) {
                    // Only group notifications are set to progress 100 on failure; other messages
                    // keep the progress that toMsgInfo produced.
                    progress = 100
                }

                // 更新消息状态.
                sentStatus = Message.SentStatus.FAILED.value
            }.also { msg ->
                // 更新状态.
                operator.event(RefreshEvent(msg))
                // Here RefreshEvent fires before onNewMessage, while onAttached calls onNewMessage
                // before its ScrollEvent.
                operator.onNewMessage(msg)

                // Update local message.
                message.sentStatus = Message.SentStatus.FAILED
                // The SDK Message is set to FAILED first, so the IPC write agrees with the
                // converted info.
                RongIpcUtil.setMessageContent(message)
            }
        }

        // 3.回调错误消息.
        resolver.error(Exception(errorCode?.message ?: errorCode?.value?.toString() ?: "send failed"))
    }

    /**
     * For media messages, the converted content takes localPath from the content that was sent.
     * Both contents must be MediaMsg, or the casts throw. Afterwards the events fire, the resolver
     * completes, and only then is onNewMessage called.
     */
    override fun onSuccess(message: Message) {
        // 1. 先处理数据. 转换成标准模式数据.
        // 1.1 拿到源 message 消息.
        message.toMsgInfo().apply {
            // 最后成功后需要记录本地的路径. 我们需要把他进行赋值一下.
            if (message.content is MediaMessageContent) {
                (this@SendMessageCallback.content as MediaMsg).run {
                    (this@apply.content as MediaMsg).localPath = localPath
                }
            }
            // This is set for every message type, so ProgressEvent always reports completion.
            progress = 100
            sentStatus = Message.SentStatus.SENT.value
        }.also { info ->
            // 2. 完成进度发送给本地通知
            operator.event(ProgressEvent(info))
            // 3. 刷新 UI.
            operator.event(RefreshEvent(info))

            // 处理一下源消息.
            message.apply {
                // SENT is copied onto the SDK Message before the IPC write, matching onError.
                sentStatus = Message.SentStatus.SENT
                RongIpcUtil.setMessageContent(this)
            }
            // 4.回调结果.
            resolver.next(info)
            // 消息维护到本地部分.
            operator.onNewMessage(info)
        }
    }
}
