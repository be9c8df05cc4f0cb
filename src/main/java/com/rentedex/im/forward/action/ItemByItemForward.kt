/*
 * Forwards messages one at a time to each target conversation, sending each message's content as
 * it is except voice files, which are sent as text, and then appending an optional note. forward
 * builds one sequence of sends per target and joins them, ending in a success or error toast.
 * getContent builds preview text from the same supplier.
 */
package com.rentedex.im.forward.action

import com.rentedex.common.utils.FlowAble
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast

/**
 * Describe:
 * 逐条转发
 * 只有单个的消息的时候，直接解析 这个单个的消息类型转发即可，如果更多可知这一条条的转发
 * e.g. 文本消息、图片消息、文件消息。。。。
 */
open class ItemByItemForward : Forward {
    companion object {
        private fun showSuccessToast(forward: ItemByItemForward, it: Unit) {
            if (forward.needToast) {
                if (null != forward.shareSuccessText && forward.shareSuccessText!!.isNotBlank()) {
                    toast(forward.shareSuccessText, WarnType.SUCCESS)
                } else {
                    toast(R.string.message_forword_success, WarnType.SUCCESS)
                }
            }
        }

        private fun showErrorToast(it: Exception) {
            toast(R.string.forward_message_error, WarnType.DANGER)
            it.printStackTrace()
        }
    }

    var shareSuccessText: String? = null

    /**
     * 是否需要提示
     */
    var needToast: Boolean = true

    override fun forward(
        targetConversations: List<ConversationOperator>,
        function: (() -> List<Msg<out Content>>)?,
        mark: String
    ): FlowAble<Unit> {
        // The supplier is invoked again for every target, and a null result gives that target
        // FlowAble.next("") instead of any sends.
        val flow = targetConversations.map { target ->
            function?.invoke()?.let { msgs ->
                // 构建 “消息列表” 责任链
                val list: MutableList<FlowAble<*>> = mutableListOf()
                list.addAll(msgs.map {
                    // Mention and reply data are cleared on the supplied content objects
                    // themselves before they are sent.
                    it.content.mentionedInfo = null
                    it.content.replyInfo = null
                    if (it.content is VoiceFileMsg) {
                        val msg = TextMsg().also { msg ->
                            msg.content = it.content.getContentSynopsis().toString()
                        }
                        target.send(msg)
                    } else
                        target.send(it.content)
                })
                // The note is added last, so it follows the forwarded messages in that target's
                // sequence.
                if (mark.isNotBlank()) {
                    val msg = TextMsg().also {
                        it.content = mark
                    }
                    list.add(target.send(msg))
                }
                FlowAble.line(list)
            } ?: FlowAble.next("")
        }
        return FlowAble.line(flow).next { showSuccessToast(this, it) }.catch { showErrorToast(it) }
    }

    override fun getContent(msg: (() -> List<Msg<out Content>>)?) = msg?.invoke()?.run {
        // With more than one message, the summaries are joined by newlines and the trailing
        // newline is dropped, so "A" and "B" give "A\nB". A single message returns its content
        // object.
        if (size > 1) {
            StringBuilder().also {
                forEach { msg ->
                    it.append(msg.content.getContentSummary()).append("\n")
                }
            }.dropLast(1).toString()
        } else first().content
    } ?: ""
}
