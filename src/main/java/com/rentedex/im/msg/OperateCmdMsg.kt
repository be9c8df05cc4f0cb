/*
 * Command message with a cmd string, its info and a message uid. It is tagged so it cannot be
 * forwarded or selected, and its summary is empty.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag

/**
 * 操作命令消息
 * 例如：刷新未读数等
 */
@MsgTag(msgType = "OA:MsgOpeCmd", canForward = false, canSelect = false)
open class OperateCmdMsg : Content() {
    var messageUId: String = ""
    var cmd: String = ""
    var info: String = ""

    /**
     * Overrides the base class to return false for every instance.
     */
    override fun changeConversation(): Boolean {
        return false
    }

    /**
     * Returns an empty summary, so a command shows no preview text.
     */
    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("")
    }

    /**
     * String values that the cmd field may hold.
     */
    companion object {
        const val CMD_SYS_UNREAD = "sys_unread"
        const val CMD_SYS_CORNERMARKER = "sys_cornerMarker"
        const val CMD_FILE_RECEIVED = "file_received"
        const val CMD_MEETING_EDN = "meeting_end"
        const val CMD_MEETING_START = "meeting_start"
    }

}
