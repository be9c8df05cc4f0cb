/*
 * Unselectable, unforwardable, unreplyable message type whose summary is always empty, whatever
 * prefix is passed.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag

@MsgTag(
    msgType = "Blank",
    canForward = false,
    canReply = false,
    canSelect = false
)
class BlankMsg : Content() {
    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("")
    }
}
