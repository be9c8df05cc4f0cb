/*
 * Base card message holding raw card JSON, an id and a list of ids. Subclasses such as AppMsg
 * replace its summary.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.CardMsgProvider
import com.rentedex.lib_a9im.R
import org.json.JSONObject

@MsgTag(
    msgType = "OA:CardMsg",
    canReply = false,
    provider = CardMsgProvider::class
)
open class CardMsg : Content() {

    var ids: List<String>? = null
    var card: JSONObject? = null
    var id: String? = null

    override fun getContentSummary(prefix: String): Spannable {
        // The colon appears only after a non-blank prefix. Prefix "Ann" gives "Ann: [label]", and
        // a blank prefix gives just "[label]".
        val left = if (prefix.isBlank()) "" else ": "
        val right = "[" + BaseApplication.getAppContext().getString(R.string.message_card) + "]"
        return SpannableString("${prefix}${left}${right}")
    }

}
