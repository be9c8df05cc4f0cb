/*
 * Call-start message whose summary is a fixed literal followed directly by type, ignoring the
 * prefix.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag

@MsgTag(msgType = "RC:CallStart")
class CallStartMsg(
    val type: String
) : Content() {

    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("\u60f3\u4e0e\u60a8$type")
    }
}
