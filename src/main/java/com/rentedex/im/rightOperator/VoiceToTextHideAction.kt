/*
 * Hides the text shown for a voice message. It clears showFont on the message's content in place,
 * then posts RefreshEvent(msg) so the conversation can redraw that message.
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

class VoiceToTextHideAction : Action {

    override fun getIcon(v: View): Any {
        return R.drawable.ic_rc_msg_translate_font
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.hide_text)
    }

    /**
     * The cast assumes the content is a VoiceFileMsg. Any other content throws ClassCastException
     * before the event is posted.
     */
    override fun onClick(v: View, msg: Msg<out Content>) {
        (msg.content as VoiceFileMsg).showFont = false
        v.findConversation()?.event(RefreshEvent(msg))
    }

}
