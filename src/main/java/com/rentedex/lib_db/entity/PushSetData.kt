package com.rentedex.lib_db.entity

import java.io.Serializable

/**
 * setValue holds the raw value as text, either a boolean string or a "start-end" time range.
 */
data class PushSetData(
    var setType: String = "", // setting type RECEIVE_NEW_MESSAGE 是否接收消息 VIEW_CONTENT 是否显示推送内容  MOBILE_MUTE 免打扰  MOBILE_RECEIVE_TIME 消息接收时间
    var setValue: String =""
) : Serializable
