/*
 * Meeting content registered under its message type, with replies turned off. Its summary shows
 * the localized videoconferencing label in brackets after an optional sender prefix.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.MeetingMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:Meeting", provider = MeetingMsgProvider::class, canReply = false)
class MeetingMsg : Content() {
    var title: String? = null
    var confId: String? = null
    var startTime: Long = 0
    var duration: Long = 0
    var state: String = ""

    override fun getContentSummary(prefix: String): Spannable {
        val name = BaseApplication.instance.applicationContext.getString(R.string.videoconferencing)
        // A blank prefix gets no separator, so prefix "A" gives "A: [name]" and prefix "" gives
        // "[name]".
        val prefix1 = prefix + if (prefix.isBlank()) "" else ": "
        return SpannableString("$prefix1[$name]")
    }
}
