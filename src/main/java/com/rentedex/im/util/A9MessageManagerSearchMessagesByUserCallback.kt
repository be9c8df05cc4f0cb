/*
 * On success, records the sentTime of the first message found under key in the stored
 * checkExecutiveTimeInfoMap, with 0 when none is found. It then runs the optional callback, which
 * also runs on error.
 */
package com.rentedex.im.util

import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.lib_db.manager.DataManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * A9MessageManager.searchMessagesByUser 中
 */

class A9MessageManagerSearchMessagesByUserCallback(
    private val key: String,
    private val callback: (() -> Unit)?
) : RongIMClient.ResultCallback<List<Message>>() {

    override fun onSuccess(messages: List<io.rong.imlib.model.Message>?) {
        val sentTime = (messages ?: emptyList()).takeIf { it.isNotEmpty() }?.let {
            it[0].sentTime
        } ?: 0L
        val checkedInfo = DataManager.getString("checkExecutiveTimeInfoMap").toJSONObject().toMap()
        // Only this key's entry is replaced, and the other entries read from the stored JSON are
        // written back.
        checkedInfo[key] = sentTime.toString()
        DataManager.set("checkExecutiveTimeInfoMap", checkedInfo.toJson())
        callback?.invoke()
    }

    /**
     * An error leaves the stored map unchanged.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode) {
        callback?.invoke()
    }
}
