/*
 * Notification shown centered where a message was recalled, drawn by RecallMsgProvider. Its
 * summary compares operatorId with the current user's id. On a match it uses a "you recalled"
 * string; otherwise it uses a "withdrew" string that embeds the operator's name.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.RecallMsgProvider
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.getCurrentUser
import io.rong.imkit.R

/**
 * 撤回消息
 */
@MsgTag(msgType = "RC:RcNtf", canForward = false, canSelect = false, centered = true, canReply = false,
provider = RecallMsgProvider::class)
class RecallMsg : Content() {
    var originalObjectName: String? = null
    var recallContent: String? = null
    var operatorId: String? = null
    var recallTime: Long = 0
    override fun getContentSummary(prefix: String): Spannable {
        // With no current user the left side is null, so this matches only when operatorId is also
        // null.
        val result = if (operatorId == getCurrentUser()?.id) {
            BaseApplication.instance.applicationContext.getString(R.string.rc_you_recalled_a_message)
        } else {
            // Looks up the operator synchronously, passing an empty id when operatorId is null,
            // and formats the result's i18nName into the string.
            BaseApplication.instance.applicationContext.getString(
                    R.string.rc_withdrew_a_message,
                    RongUtile.getUserInfoSync(operatorId ?: "").i18nName
            )
        }
        return SpannableString(result)
    }
}
