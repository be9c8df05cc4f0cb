/*
 * Exposes three login-related actions to web pages through the JS bridge, keyed by the method
 * names in the companion object. execFunctions maps each name to a handler that takes the page's
 * argument string and a callback context. getToken flattens the shared TokenManager.tokenMap into
 * one cookie string and returns it as JSON, while refreshToken and logout both end by signalling
 * LogoutLiveData.
 */
package com.rentedex.collie.plugins

import android.content.Context
import com.google.gson.Gson
import com.rentedex.comi.common.utils.JetpackSecurityUtil
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.jsbridge.plugin.core.JSBridge

class LoginPlugin : JSBridge() {

    companion object {
        const val TAG = "LoginPlugin"
        /**
         * Shared serializer, also used by RefreshTokenCallback to build its replies.
         */
        val gson = Gson()
        // 实现 js 工作和 原生 工作
        // get js_name 是按照 驼峰方式
        const val getToken = "getToken"

        const val refreshToken = "refreshToken"
        const val logout = "logout"
    }

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            // 获取本地缓存cookie
            getToken to { _, callbackContext ->
                val tokenMap = HashMap<String, String>()
                var tokenStr = ""
                for ((key, value) in TokenManager.tokenMap) {
                    // Entries a→1 and b→2 give "a=1;b=2;", keeping the trailing semicolon.
                    tokenStr += "$key=${value};"
                }

                tokenMap["cookie"] = tokenStr
                // The page receives {"cookie":"..."}, and an empty tokenMap yields an empty cookie
                // value.
                callbackContext.success(gson.toJson(tokenMap))
            },
            refreshToken to { _, callbackContext ->
                LogoutLiveData.notifyLoginOut("result")
            },
            logout to { _, _ ->
                JetpackSecurityUtil.getInstance(activity as Context).getData("accessToken")
                val header = HashMap<String, String>()
                header["Content-Type"] = "application/json"
                val body = HashMap<String, String>()
                LogoutLiveData.notifyLoginOut("")
            },
        )
    }
}
