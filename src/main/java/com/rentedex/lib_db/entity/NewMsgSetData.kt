/*
 * Holds a user's new-message notification preferences, all switched on by default, with a receive
 * window from 00:00 to 23:59.
 */
package com.rentedex.lib_db.entity

import java.io.Serializable

data class NewMsgSetData(
    var newMessageRemind: Boolean = true, // 是否接收新信息
    var voiceAndVideoRemind: Boolean = true, // 是否接收语音和视频提醒
    var soundRemind: Boolean = true, // 是否接收声音提醒
    var showPushContent: Boolean = true, // 是否显示推送内容
    var vibrationRemind: Boolean = true, // 是否震动提醒
    var startReceiveTime: String = "00:00",
    var endReceiveTime: String = "23:59"
) : Serializable
