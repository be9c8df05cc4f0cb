/*
 * Call record content that can be neither replied to nor forwarded. Its summary takes the video or
 * voice call label from type and shows it in brackets after the prefix.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.MeetingOperateRecordMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:MeetingOperateRecord", provider = MeetingOperateRecordMsgProvider::class, canReply = false, canForward = false)
class MeetingOperateRecordMsg() : Content() {
    // 1 is a video call, anything else a voice call
    var type = 0
    var duration: Long = 0
    var state: String? = null

    override fun getContentSummary(prefix: String): Spannable {
        // Only type 1 selects the video label; the default 0 and every other value show the voice
        // label.
        val callType = BaseApplication.instance.applicationContext.getString(if (type == 1) R.string.video_call else R.string.voice_call)
        // A prefix that is blank but not empty is still added as it is, with no colon.
        val prefix1 = prefix + if (prefix.isBlank()) "" else ": "
        return SpannableString("$prefix1[$callType]")
    }
}
