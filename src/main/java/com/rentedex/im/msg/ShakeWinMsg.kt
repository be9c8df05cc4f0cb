/*
 * Centered shake-window notice whose parties come from JSON in extra, not from fields. The summary
 * reads userId and toId from that JSON. It picks sender text, receiver text or nothing, depending
 * on the current user's role.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.toJSONObject
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.ShakeWinMsgProvider
import com.rentedex.lib_a9im.R
import com.rentedex.lib_db.entity.getCurrentUser

@MsgTag(
        msgType = "OA:ShakeWinMessage",
        provider = ShakeWinMsgProvider::class,
        canForward = false,
        canSelect = false,
        canReply = false,
        centered = true
)
class ShakeWinMsg : Content() {

    override fun getContentSummary(prefix: String): Spannable {
        // This is null when extra is null, and then every optString below yields null.
        val json = extra?.toJSONObject()
        return when {
            // The sender check runs first, so a self-addressed shake shows the sender text. With
            // no current user and no extra, both sides are null, so this branch matches.
            getCurrentUser()?.id == json?.optString("userId") -> {
                SpannableString(
                        BaseApplication.instance.applicationContext.getString(R.string.i_send_shake_win_msg)
                )
            }
            // Receiver text formats the userName from the JSON through i18n.
            getCurrentUser()?.id == json?.optString("toId") -> {
                SpannableString(
                        BaseApplication.instance.applicationContext.getString(
                                R.string.some_one_send_shake_win_msg_to_me,
                                json?.optString("userName")?.i18n()
                        )
                )

            }
            else -> {
                // Any other user gets an empty summary.
                SpannableString("")
            }
        }
    }

}
