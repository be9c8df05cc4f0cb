/*
 * Recall command message whose fields describe the target message and its conversation. Its
 * summary is always empty.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag

/**
 * 撤回指令消息
 */
@MsgTag(msgType = "RC:RcCmd", canForward = false, canSelect = false)
class RecallCmdMsg : Content() {
    /**
     * These setters are private, so code outside this class can read these fields but not assign
     * them.
     */
    var channelId: String? = null
        private set
    var conversationType = 0
        private set
    var targetId: String? = null
        private set
    var isAdmin = false
        private set
    var isDelete = false
        private set
    /**
     * A val that starts as an empty string and is never reassigned by Kotlin code.
     */
    val messageUId: String = ""
    var sentTime: Long = 0
        private set

    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("")
    }

}
