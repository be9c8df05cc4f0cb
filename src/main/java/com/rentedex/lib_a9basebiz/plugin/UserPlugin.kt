package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.manager.DataManager
import org.json.JSONObject

/**
 * The logged-in user and the login system config for pages, and the user actions the app hooks in
 * (App.initThings): privacy policy, sandbox login, user refresh. The main screen keeps its bottom
 * navigation settings here for the "more" dialog.
 */
class UserPlugin : JSBridge() {

    companion object {
        var portalId = ""
        var navStyle = ""
        var allowNavEdit = false
        var privacyInvoker: (() -> Unit)? = null
        var sandBoxLoginAction: ((JSONObject) -> Unit)? = null
        var refreshUserAction: (() -> Unit)? = null

        /** Answers the stored JSON of [key], or an empty object when none is stored. */
        private fun stored(key: String, callback: CallbackContext) =
            callback.success(DataManager.getString(key, "", false).toJSONObjectOrNull() ?: JSONObject())

        private fun getLoginUserInfo(params: String, callback: CallbackContext) = stored("loginUser", callback)

        private fun getLoginSystemConfig(params: String, callback: CallbackContext) = stored("loginSystem", callback)

        private fun showPrivacy(params: String, callback: CallbackContext) {
            privacyInvoker?.invoke()
            callback.success()
        }

        private fun sandBoxLogin(params: String, callback: CallbackContext) {
            val json = PluginParams.parseParams(params, "params", callback, "callback", params)
            if (json.optString("host").isBlank()) {
                callback.error("host is required")
                return
            }
            sandBoxLoginAction?.invoke(json)
            callback.success()
        }

        private fun refreshUser(params: String, callback: CallbackContext) {
            refreshUserAction?.invoke()
            callback.success()
        }
    }

    override fun execFunctions() = mapOf<String, (String, CallbackContext) -> Unit>(
        "getLoginUserInfo" to ::getLoginUserInfo,
        "getLoginSystemConfig" to ::getLoginSystemConfig,
        "showPrivacy" to ::showPrivacy,
        "sandBoxLogin" to ::sandBoxLogin,
        "refreshUser" to ::refreshUser,
    )
}
