/*
 * Video-conference message that stores meeting details such as links, ids, subject and times. The
 * summary uses none of these fields, only the prefix and a localized label.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.CloudMeetingMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:CloudMeeting", canReply = false, provider = CloudMeetingMsgProvider::class)
class CloudMeetingMsg : Content() {

    var confType: String? = null
    var duration: Long = 0L
    var endTime: Long = 0L
    var facilitatorType: String? = null
    var hostLink: String? = null
    var joinLink: String? = null
    var mediaTypes: String? = null
    var meetingId: String? = null
    var meetingUUID: String? = null
    var startTime: Long = 0L
    var subject: String? = null
    /**
     * Unlike the other text fields, state is non-null and starts empty.
     */
    var state: String = ""

    override fun getContentSummary(prefix: String): Spannable {
        // Same rule as CardMsg: a blank prefix yields only "[label]", and "Ann" yields "Ann:
        // [label]".
        val left = if (prefix.isBlank()) "" else ": "
        val right = "[" + BaseApplication.getAppContext().getString(R.string.videoconferencing) + "]"
        return SpannableString("${prefix}${left}${right}")
    }

}
