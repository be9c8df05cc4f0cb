package com.rentedex.im.conversation

import com.rentedex.common.android.getFileTruePath
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.event.ProgressEvent
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.event.ScrollEvent
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.lib_a9im.message.VideoMessage
import io.rong.IMKitRequest
import io.rong.extensions.RongIpcUtil
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import io.rong.message.MediaMessageContent
import java.io.File

internal class SendUploadCallback(
    private val message: Message,
    private val operator: RongConversationOperator,
    private val content: MediaMessageContent
) : (Message?) -> FlowAble<String> {
    override fun invoke(sentMessage: Message?): FlowAble<String> {
        if (sentMessage != null) {
            message.messageId = sentMessage.messageId
            operator.onNewMessage(message.toMsgInfo())
            operator.event(ScrollEvent())
        }
        message.sentStatus = Message.SentStatus.SENDING
        RongIpcUtil.setMessageContent(message)
        operator.event(RefreshEvent(message.toMsgInfo()))
        // Without a mediaUrl the local path is resolved with getFileTruePath; a missing file
        // yields an error FlowAble with "no file".
        return if (content.mediaUrl == null) {
            val file = File(getFileTruePath(content.localPath))
            if (file.exists()) {
                val name = file.name.substringBeforeLast(".")
                val type = FileTypeUtil.getTrueType(file)
                // The name gets the detected type as its extension: "a.tmp" detected as "png"
                // becomes "a.png". A blank type, or a name already containing the type, keeps the
                // name.
                val fileName = if (type.isBlank() || file.name.contains(type)) file.name else "$name.$type"
                content.name = fileName
                IMKitRequest.uploadA9FileToId(file) { sent: Long, total: Long ->
                    contract(sent, total)
                }
            } else {
                FlowAble.error(Exception("no file"))
            }
        } else {
            // A mediaUrl with a null path is emitted as an empty string.
            FlowAble.next(content.mediaUrl.path ?: "")
        }
    }

    private fun contract(sent: Long, total: Long) {
        // Percent: 512 of 1024 gives 50; a total of 0 gives 100; anything above 99 is capped at
        // 99.
        val onERCProgress: (Long, Long) -> Unit = { sent, total ->
            var percent = if (total != 0L) (sent * 100 / total).toInt() else 100
            percent = if (percent > 99) 99 else percent
            if (content is FileMessage && content !is VideoMessage) {
                content.progress = percent
                content.size = total
            }
            val msg = message.toMsgInfo()
            val iterator = ConversationOperator.cancelMsgList.iterator()
            while (iterator.hasNext()) {
                val cal = iterator.next()
                // The matching cancel entry is removed before throwing, so one cancel entry stops
                // one progress call.
                if (cal.equalTo(msg)) {
                    iterator.remove()
                    throw Exception("cancel")
                }
            }
            if (msg.progress != percent) {
                msg.progress = percent
                operator.event(ProgressEvent(msg))
            }
        }
        onERCProgress(sent, total)
    }
}
