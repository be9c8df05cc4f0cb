/*
 * Applies notification settings to NewMsgSetData, either from a list of typed server settings or
 * from a JSON object; the mute setting goes to a shared listener instead of a field.
 */
package com.rentedex.lib_db.entity

import org.json.JSONObject

const val PUSH_SET_KEY="pushSet"

var onMuteChange: ((Boolean)->Unit)? = null

fun NewMsgSetData.setValue(list: ArrayList<PushSetData>) {
    list.forEach {
        // Values count as true only for "true" in any letter case; unknown setting types are
        // skipped.
        when (it.setType) {
            "RECEIVE_NEW_MESSAGE" -> {
                // 是否接收消息
                newMessageRemind = it.setValue.toBoolean()
            }
            "VIEW_CONTENT" -> {
                // 是否显示推送内容
                showPushContent = it.setValue.toBoolean()
            }
            "MOBILE_MUTE" -> {
                onMuteChange?.invoke(it.setValue.toBoolean())
            }
            "MOBILE_RECEIVE_TIME" -> {
                // 消息接收时间
                val list = it.setValue.split("-")
                // "08:00 - 22:00" gives 08:00 and 22:00; text without a dash leaves both times
                // unchanged.
                if (list.size > 1) {
                    startReceiveTime = (list[0]).trim()
                    endReceiveTime = (list[1]).trim()
                }
            }
        }
    }
}

/**
 * Only keys present in the object overwrite a field, so a partial object keeps the other values.
 */
fun NewMsgSetData.setValue(it: JSONObject) {
    if (it.has("newMessageRemind")) {
        newMessageRemind = it.optBoolean("newMessageRemind")
    }
    if (it.has("voiceAndVideoRemind")) {
        voiceAndVideoRemind = it.optBoolean("voiceAndVideoRemind")
    }
    if (it.has("soundRemind")) {
        soundRemind = it.optBoolean("soundRemind")
    }
    if (it.has("showPushContent")) {
        showPushContent = it.optBoolean("showPushContent")
    }
    if (it.has("vibrationRemind")) {
        vibrationRemind = it.optBoolean("vibrationRemind")
    }
    if (it.has("startReceiveTime")) {
        startReceiveTime = it.optString("startReceiveTime")
    }
    if (it.has("endReceiveTime")) {
        endReceiveTime = it.optString("endReceiveTime")
    }
}

/**
 * A distinct JVM name avoids clashing with the setter generated for the onMuteChange property.
 */
@JvmName("onMuteChangeSet")
fun setOnMuteChange(listener: ((Boolean) -> Unit)?) { onMuteChange = listener }
