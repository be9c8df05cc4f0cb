/*
 * Read-status notification that carries the last message send time. Its summary is always empty,
 * and it cannot be forwarded, selected or replied to.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag

/**
 * 已读状态消息
 */

@MsgTag(msgType = "RC:ReadNtf", canForward = false, canSelect = false, canReply = false)
class ReadMsg : Content() {
    var lastMessageSendTime = 0L

    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("")
    }
}
