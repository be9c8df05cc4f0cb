/*
 * Models an app notification card whose fields are filled in from outside this class. Its summary
 * reads as the prefix, then ": ", then the bracketed app name and the title, with both app name
 * and title passed through i18n.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.i18n
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.AppMsgProvider
import com.rentedex.lib_a9im.utile.RongUtile
import org.json.JSONObject

@MsgTag(
    msgType = "OA:AppMsg",
    canReply = false,
    canForward = false,
    centered = false,
    provider = AppMsgProvider::class
)
open class AppMsg : CardMsg() {

    var identification = ""

    var type = ""

    var contentJson: JSONObject? = null

    /**
     * Starts as STATUS_UNREAD; the companion constants are the only two status values defined
     * here.
     */
    var status = STATUS_UNREAD

    var titleIcon = ""

    var titleIconColor = ""

    var titleLabel: JSONObject? = null

    var pcOpenUrl = ""

    var mobileOpenUrl = ""

    var senderId = ""

    var senderName = ""

    var title = ""

    var templateId = AppTemplate.TEXT

    var messageSourceCode = ""

    var messageSourceName = ""

    var classificationList = ""

    var messageId = ""

    var messageTime = 0L

    companion object {
        const val STATUS_READ = "READ"
        const val STATUS_UNREAD = "UNREAD"
    }

    override fun getContentSummary(prefix: String): Spannable {
        // The app lookup runs synchronously on every summary call. A null localized name falls
        // back to i18n(messageSourceName).
        val name = RongUtile.getAppInfoSync(messageSourceCode).i18nName.blankAsNull()
            ?: i18n(messageSourceName)

        // With prefix "Ann", name "Docs" and title "Due", the summary is "Ann: [Docs]Due". A blank
        // name still leaves "Ann: ".
        val left = if (prefix.isBlank()) "" else ": "

        val right = if (name.isBlank()) ""
        else "[$name]${if (title.isBlank()) "" else i18n(title)}"

        return SpannableString("${prefix}${left}${right}")
    }
}
