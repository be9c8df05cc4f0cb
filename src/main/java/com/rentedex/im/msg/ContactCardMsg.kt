/*
 * Contact card message whose summary and synopsis both show a bracketed localized label followed
 * by userName. Only the summary adds the prefix.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.ContactCardMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(
    msgType = "OA:ContactCard",
    canReply = false,
    provider = ContactCardMsgProvider::class
)
class ContactCardMsg : Content() {

    var depart: String? = null
    var post: String? = null
    var userName: String = ""
    var userId: String = ""

    override fun getContentSummary(prefix: String): Spannable {
        val left = if (prefix.isBlank()) "" else ": "
        val right = "[" + BaseApplication.getAppContext().getString(R.string.contact_card) + "]"
        // Prefix "Ann" with userName "Bo" gives "Ann: [label]Bo", with no space between label and
        // name.
        return SpannableString("${prefix}${left}${right}$userName")
    }

    override fun getContentSynopsis(): Spannable {
        val right = "[" + BaseApplication.getAppContext().getString(R.string.contact_card) + "]"
        // Drops the prefix entirely, so userName "Bo" gives "[label]Bo".
        return SpannableString("${right}$userName")
    }

}
