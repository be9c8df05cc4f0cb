/*
 * Settings notification carrying an operation name, the operating user's id and optional JSON
 * data. Its summary is empty, and it cannot be forwarded, selected or replied to.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag
import org.json.JSONObject

/**
 * 设置消息
 */

@MsgTag(msgType = "RC:PvtNtf", canForward = false, canSelect = false, canReply = false)
class SettingMsg : Content() {
    var operation: String = ""
    var operatorUserId: String = ""
    var data: JSONObject? = null

    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("")
    }

}
