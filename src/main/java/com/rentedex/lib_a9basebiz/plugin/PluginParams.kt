package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.jsbridge.plugin.core.JSBridge
import org.json.JSONObject

object PluginParams {

    /**
     * The page's params as a JSON object: none reads as an empty object; text that is no JSON
     * object throws, and the bridge answers the callback with that error.
     */
    fun parseParams(
        params: String?, paramsName: String, callback: JSBridge.CallbackContext, callbackName: String, json: String?
    ): JSONObject = if (json.isNullOrBlank()) JSONObject() else JSONObject(json)
}
