/*
 * Fallback for unrecognized message types, drawn by UnKnowProvider. It cannot be forwarded,
 * replied to or selected.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.UnKnowProvider
import com.rentedex.lib_a9im.R

@MsgTag(
        msgType = "RC:UnknownMsg",
        provider = UnKnowProvider::class,
        canForward = false,
        canReply = false,
        centered = false,
        canSelect = false
)
class UnknowMsg : Content() {
    var type: String = ""
    /**
     * Ignores the prefix and always returns the bracketed localized unknown-message label.
     */
    override fun getContentSummary(prefix: String): Spannable =
            SpannableString("[${BaseApplication.instance.applicationContext.getString(R.string.rc_message_unknown)}]")
}
