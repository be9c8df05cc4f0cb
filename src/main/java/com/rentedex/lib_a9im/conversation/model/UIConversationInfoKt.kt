/*
 * Reads conversation flags from the record's settings map. Reminding is off only when
 * messageDisturb is exactly "false". A meeting is any non-blank meetingInfo, whose videoId and
 * videoName fields supply the id and title, or "" when there is none.
 */
package com.rentedex.lib_a9im.conversation.model

import com.rentedex.common.utils.toJSONObject
import com.rentedex.lib_db.entityrealm.ConversationRO

fun ConversationRO.isRemind(): Boolean {
    val isRemind = settings["messageDisturb"]
    // For example, "false" gives false, while "False", "no" or a missing key gives true.
    return !(isRemind?.toBooleanStrictOrNull() == false)
}
fun ConversationRO.isMeeting():Boolean {
    val meetingInfoStr = settings["meetingInfo"]
    return !meetingInfoStr.isNullOrBlank()
}
fun ConversationRO.getConfId():String {
    val meetingInfoStr = settings["meetingInfo"]
    return if (!meetingInfoStr.isNullOrBlank()) {
        val json = toJSONObject(meetingInfoStr)
        json.optString("videoId")
    }else{
        ""
    }
}
fun ConversationRO.getConfTitle():String {
    val meetingInfoStr = settings["meetingInfo"]
    return if (!meetingInfoStr.isNullOrBlank()) {
        val json = toJSONObject(meetingInfoStr)
        json.optString("videoName")
    }else{
        ""
    }
}
