/*
 * Holds the content of a voice-file message, registered under the "OA:VoiceFileMsg" type with its
 * provider; the tag allows multi-select but not reply or forward. Both text previews use fixed
 * localized strings, so the duration and recognized text never appear in them.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.VoiceFileMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:VoiceFileMsg", provider = VoiceFileMsgProvider::class, multiCanSelect = true, canReply = false, canForward = false)
class VoiceFileMsg:MediaMsg() {
    override var fileUrl: String? = null
    var type: String? = null
    var duration:Int=0
    var recognizedText:String?=null
    var showFont:Boolean=false
    var progress:Int=0
    override fun getContentSynopsis(): Spannable {
        return SpannableString(BaseApplication.getAppContext().getString(R.string.rc_message_content_voice))
    }
    /**
     * The ": " separator is added only for a non-blank prefix: prefix "Sender" gives "Sender:
     * [voice text]", and a blank prefix gives just "[voice text]".
     */
    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("$prefix${if(prefix.isNotBlank()) ": " else ""}" + "[${BaseApplication.getAppContext().getString(R.string.voice)}]")
    }
}
