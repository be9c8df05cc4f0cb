/*
 * Saves the given text and the current reply message as JSON into the conversation record's
 * inputText.
 */
package com.rentedex.im.extension

import androidx.lifecycle.ViewTreeLifecycleOwner
import com.rentedex.common.utils.toJson

internal class ReplyTextCallback(private val extension: ConversationExtension) : (String) -> Unit {
    override fun invoke(text: String) {
        val replyMsg = extension.conversation?.let {
            // If the extension has no lifecycle owner, the whole callback returns early and
            // nothing is saved.
            it.getState(ViewTreeLifecycleOwner.get(extension) ?: return)?.replyMsg
        }

        replyMsg?.messageType
        extension.conversation?.conversationRO?.apply {
            // Blank text with no reply clears inputText to ""; otherwise the "text" and "replay"
            // keys are both written, even for "hi" with a null reply.
            inputText = if (text.isBlank() && replyMsg == null) {
                ""
            } else mapOf(
                "text" to text,
                "replay" to replyMsg.toJson()
            ).toJson()
            save()
        }
    }

}
