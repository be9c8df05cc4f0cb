/*
 * Handles the HTTP result of a token refresh made for a LoginPlugin bridge call. On success it
 * pulls the new access and refresh tokens out of the nested JSON and stores both through
 * JetpackSecurityUtil, using the plugin's activity as context. It then returns them to the page as
 * JSON. On failure it reports the message through the callback's error path and logs it.
 */
package com.rentedex.collie.plugins

import android.content.Context
import android.util.Log
import com.rentedex.comi.common.utils.JetpackSecurityUtil
import com.rentedex.comi.http.util.OkHttpUtil
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import org.json.JSONObject

// 刷新Token回调
class RefreshTokenCallback(private val callback: JSBridge.CallbackContext, private val plugin: LoginPlugin) :
    OkHttpUtil.OkHttpCallback<String> {
    override fun onSuccess(response: String) {
        val tempToken = HashMap<String, String>()
        val rspJ = JSONObject(response)
        // getString also returns a nested object as text, so data and doubleToken are re-parsed
        // whether they arrive as objects or as JSON strings; any missing key throws JSONException
        // out of onSuccess.
        var dataTxt = rspJ.getString("data")
        val tokenTxt = JSONObject(dataTxt).getString("doubleToken")
        val accessToken = JSONObject(tokenTxt).getString("accessToken")
        val refreshToken = JSONObject(tokenTxt).getString("refreshToken")
        tempToken["accessToken"] = accessToken
        tempToken["refreshToken"] = refreshToken

        JetpackSecurityUtil.getInstance(plugin.activity as Context).saveData(
            "accessToken",
            accessToken!!
        )
        JetpackSecurityUtil.getInstance(plugin.activity as Context).saveData(
            "refreshToken",
            refreshToken!!
        )
        // The page receives {"accessToken":"...","refreshToken":"..."}.
        callback.success(LoginPlugin.gson.toJson(tempToken))
    }

    override fun onFailure(message: String) {
        val map = HashMap<String, String>()
        map["message"] = message
        callback.error(message)
        Log.i(LoginPlugin.TAG, LoginPlugin.gson.toJson(message))
        Log.d(LoginPlugin.TAG, "刷新失败")
    }

    override fun onException() {

    }
}
