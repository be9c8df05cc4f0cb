/*
 * Shows a voice message's recognized text when that text exists, and otherwise shows a warning
 * toast. On click, the code reads the text from the voice content, sets the content's showFont
 * flag, and sends a RefreshEvent to the view's conversation so that message is redrawn.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast

/**
 * 语音转文字
 */
class VoiceToTextShowAction : Action {
    override fun getIcon(v: View): Any {
    return R.drawable.ic_rc_msg_translate_font
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.turn_text)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        val msgContent = msg.content
        // Any content other than VoiceFileMsg counts as having no text, so it ends in the warning
        // branch.
        val text = if (msgContent is VoiceFileMsg) {
            msgContent.recognizedText
        } else {
            null
        }
        if (text.isNullOrBlank()) {
            toast(v.getString(R.string.unrecognized_text), WarnType.DANGER)
        } else {
            (msg.content as VoiceFileMsg).showFont = true
            // If no conversation is found from the view, the flag is set but nothing is redrawn.
            v.findConversation()?.event(RefreshEvent(msg))
        }
    }
}
