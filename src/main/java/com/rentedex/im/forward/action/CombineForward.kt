/*
 * Forwards a list of messages as one merged message to each target conversation, optionally
 * followed by a text note. forward encodes every source message into a shared MessageEncode list
 * once, then for each target builds a MergeMsg from that list and sends it, chaining the note
 * after the merge send. All target flows are joined and end in a success or error toast.
 * getContent builds the title text for the merged record from the first message's conversation.
 */
package com.rentedex.im.forward.action

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.MergeMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.utile.ChatHistoryUtil
import com.rentedex.lib_a9im.utile.MessageEncode
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import org.json.JSONObject

/**
 * Describe:
 * 合并转发
 */
class CombineForward : Forward {
    companion object {
        /**
         * Fills the merge message from three sources: participant names taken from the message
         * list, the "data" array of the history JSON built for the first message's conversation,
         * and the serialized encode list that is later used to rebuild the original messages.
         */
        private fun buildMergeMsg(
            msg: List<Msg<out Content>>,
            lastMsg: Msg<out Content>,
            contentDetails: ArrayList<MessageEncode>
        ): MergeMsg {
            //解析所有目标人
            val userNameList = ChatHistoryUtil.getConbimeMessageUserList(msg)
            //解析发送给数据
            val messageDataJson =
                ChatHistoryUtil.getConbimeMessageData(msg, lastMsg.targetId, lastMsg.type)
            val content = JSONObject(messageDataJson).getJSONArray(
                "data"
            ).toString()
            val detail = contentDetails.toJson()
            return MergeMsg().apply {
                this.userNameList = userNameList
                this.content = content
                this.contentDetail = detail
            }
        }

        /**
         * A blank or whitespace-only mark sends only the merge message; otherwise the note is sent
         * through nextFlow, so it goes out only after the merge send's flow continues.
         */
        private fun sendMergeAndMark(
            mark: String,
            target: ConversationOperator,
            mergeMsg: MergeMsg
        ) = if (mark.isBlank()) target.send(mergeMsg)
        else target.send(mergeMsg).nextFlow { sendMarkText(target, mark, it) }

        private fun sendMarkText(
            target: ConversationOperator,
            mark: String,
            msg: Msg<out Content>
        ): FlowAble<*> {
            val msgText = TextMsg()
            msgText.content = mark
            return target.send(msgText)
        }

        /**
         * A non-blank shareSuccessText replaces the default success string; with needToast false
         * nothing is shown.
         */
        private fun showSuccessToast(forward: CombineForward, it: Unit) {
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

    /**
     * 是否需要提示
     */
    var needToast: Boolean = true

    var shareSuccessText: String? = null

    /**
     * The supplier is invoked once, and a null supplier or null list yields FlowAble.error(). The
     * list must be non-empty, because first() throws on an empty one.
     */
    override fun forward(
        targetConversations: List<ConversationOperator>,
        function: (() -> List<Msg<out Content>>)?,
        mark: String
    ) = function?.invoke()?.run {
        //需要进行编码的数据
        val contentDetails = arrayListOf<MessageEncode>()
        // Encoding changes each message's content before its MessageEncode is taken, and it runs
        // once for all targets.
        forEach {
            //对原消息进行编码，用于还原消息
            it.content.encode()
            contentDetails.add(MessageEncode(it))
        }
        //遍历所有的目标人
        //所有的转发操作最终返回的数据
        FlowAble.line(targetConversations.map { target ->
            val lastMsg = first()
            // 构建 “合并消息” 责任链
            FlowAble.create { buildMergeMsg(this, lastMsg, contentDetails) }
                .nextFlow { sendMergeAndMark(mark, target, it) }
        }).next { showSuccessToast(this@CombineForward, it) }.catch { showErrorToast(it) }
    } ?: FlowAble.error()

    /**
     * For a message of type "group", the title is "「<forwarding>」 " followed by the group-chat
     * string with the group's name; any other type looks up the user's name instead. Both lookups
     * are synchronous, and a null supplier yields an empty string.
     */
    override fun getContent(msg: (() -> List<Msg<out Content>>)?) = msg?.invoke()?.run {
        val lastMsg: Msg<out Content> = first()
        //   转发 张三、李四、王五等人的群聊记录
        val title =
            "「" + BaseApplication.instance.applicationContext.getString(R.string.rc_combine_forwarding) + "」 " +
                    if (lastMsg.type == "group") {
                        BaseApplication.instance.applicationContext.getString(
                            R.string.rc_combine_group_chat,
                            RongUtile.getGroupInfoSync(lastMsg.targetId).i18nName
                        )
                    } else {
                        BaseApplication.instance.applicationContext.getString(
                            R.string.rc_combine_the_group_chat_of,
                            RongUtile.getUserInfoSync(lastMsg.targetId).i18nName
                        )
                    }
        title
    } ?: ""
}
