/*
 * Defines a centered app message that can't be replied to or forwarded. Unlike AppMsg, its summary
 * ignores the prefix and passes the title through without i18n.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.utils.blankAsNull
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.A9AppMsgProvider
import com.rentedex.lib_a9im.utile.RongUtile

@MsgTag(
    msgType = "OA:A9AppMsg",
    canReply = false,
    canForward = false,
    centered = true,
    provider = A9AppMsgProvider::class
)
class A9AppMsg : AppMsg() {

    override fun getContentSummary(prefix: String): Spannable {
        val name = RongUtile.getAppInfoSync(messageSourceCode).i18nName.blankAsNull()
                ?: messageSourceName
        // If the looked-up i18nName is null, messageSourceName is used instead. A blank name
        // empties the whole summary, and a blank title is dropped. For example, name "Docs" with
        // title "Due" gives "[Docs]Due".
        val spannable = if (name.isBlank()) ""
        else "[$name]${if (title.isBlank()) "" else title}"

        return SpannableString(spannable)
    }
}
