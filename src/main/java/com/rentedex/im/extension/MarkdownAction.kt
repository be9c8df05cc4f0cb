/*
 * Converts the current input text to markdown and passes the result to ReplyTextCallback, which
 * saves it into the conversation's inputText; nothing happens when hasExpired() is true.
 */
package com.rentedex.im.extension

import com.rentedex.a9common.utils.hasExpired
import com.rentedex.lib_richcontent.toMarkDown

internal class MarkdownAction(private val extension: ConversationExtension) : () -> Unit {
    override fun invoke() {
        if (!hasExpired()) {
            val editable = extension.bindView.editText.text

            editable.toMarkDown { ReplyTextCallback(extension)(it) }
        }
    }
}
