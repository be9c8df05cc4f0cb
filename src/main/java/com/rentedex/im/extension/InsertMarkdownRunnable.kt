/*
 * Fills the input field with markdown content, moves the caret to the end, focuses the field and
 * shows the keyboard.
 */
package com.rentedex.im.extension

import com.rentedex.common.android.focusAndShowInput
import com.rentedex.lib_richcontent.markDown

internal class InsertMarkdownRunnable(private val extension: ConversationExtension, private val content: String) : Runnable {
    override fun run() {
        extension.bindView.editText.apply {
            extension.bindView.editText.markDown(content, false)
            // The caret goes after the inserted content, using the new text length.
            setSelection(text.length)

            requestFocus()
            // The current type is kept; only the flag for non-blank, sendable text is refreshed.
            extension.changeType(
                extension.type,
                text.isNotBlank()
            )
            focusAndShowInput(extension.bindView.editText)
        }
    }
}
