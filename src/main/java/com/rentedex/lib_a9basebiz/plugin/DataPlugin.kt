/*
 * Lets JS store and read string values through DataManager. "set" writes a key and value, and
 * "get" returns the stored string. Both pass withUser and withServer flags, which default to true
 * when absent from the params.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.manager.DataManager

class DataPlugin : JSBridge() {

    override fun execFunctions() = mapOf<String, (String, CallbackContext) -> Unit>(
        Pair("set", ::setData),
        Pair("get", ::getData),
    )

    companion object {
        private fun setData(params: String, callback: CallbackContext) {
            val jsonObj = params.toJSONObject()
            val key = jsonObj.optString("key")
            val value = jsonObj.optString("value")
            DataManager.set(key, value, jsonObj.optBoolean("withUser", true), jsonObj.optBoolean("withServer", true))
            callback.success()
        }

        private fun getData(params: String, callback: CallbackContext) {
            val jsonObj = params.toJSONObject()
            val key = jsonObj.optString("key")
            // optString turns a missing key into an empty string, and getString is given "" as its
            // fallback.
            callback.success(
                DataManager.getString(key, "", jsonObj.optBoolean("withUser", true), jsonObj.optBoolean("withServer", true))
            )
        }
    }
}
