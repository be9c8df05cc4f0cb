/*
 * Only onTextChanged does any work; the before and after hooks are empty. On each change it
 * refreshes the send state from the field's current text and asks the conversation to scroll. It
 * also adjusts the edit panel's rounding to the line count.
 */
package com.rentedex.im.extension

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import com.rentedex.common.android.setRound
import com.rentedex.im.event.ScrollEvent
import com.rentedex.im.util.AtManager
import com.rentedex.lib_view_style.view.toast.toast

/**
 * 输入框Text监听，1、改变输入框按钮状态 2、@ 3、表情处理
 */
class MessageTextWatcher(private val extension: ConversationExtension) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence counts as length 0; the toast only warns, and the text is left as is.
        if ((sequence?.length ?: 0) >= 20000) {
            "单次最多可以输入20000字符".toast()
        }
        // Only a conversation whose type string is exactly "group" passes edits on to AtManager.
        if (extension.conversation?.conversationRO?.conversationType == "group") {
            AtManager.onTextEdit(
                extension.bindView.editText,
                start,
                count,
                sequence.toString()
            )
        }
        // The send state is read from the field's current text, not from the callback's sequence.
        extension.changeType(0, extension.bindView.editText.text.isNotBlank())
        extension.conversation?.event(ScrollEvent(true))
        // Multi-line input gets a corner radius of 18; a single line gets 20.
        if (extension.bindView.editText.lineCount > 1) {
            extension.bindView.editPanel.setRound(18f)
        } else {
            extension.bindView.editPanel.setRound(20f)
        }
        if (extension.emojiActive) {
            // A fresh SpannableStringBuilder built from the text is passed, and only while the
            // emoji panel is active.
            extension.emojiAdapter?.isEmoji(SpannableStringBuilder(extension.bindView.editText.text))
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
