/*
 * Exposes three web bridge calls. setTheme stores the "theme" string from its JSON params in
 * DataManager, and getTheme reads that same key back as {"theme": …}. isSupportThemeSetting
 * answers with a fixed value of 1 whatever the params are.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.manager.DataManager
import org.json.JSONObject

class ThemePlugin : JSBridge() {
    override fun execFunctions(): Map<String, Function2<String, CallbackContext, Unit>> {
        return mapOf(
            "setTheme" to ::setTheme,
            "getTheme" to ::getTheme,
            "isSupportThemeSetting" to ::isSupportThemeSetting,
        )
    }

    companion object {
        fun setTheme(params: String, context: CallbackContext) {
            // When "theme" is absent, optString yields an empty string, and that is stored as the
            // theme.
            val theme = JSONObject(params).optString("theme")
            DataManager.set("theme", theme)
            context.success()
        }

        fun getTheme(params: String, callback: CallbackContext) {
            val json = JSONObject()
            json.put("theme", DataManager.getString("theme"))
            callback.success(json)
        }

        fun isSupportThemeSetting(params: String, callback: CallbackContext) {
            val json = JSONObject()
            json.put("value", 1)
            callback.success(json)
        }
    }
}
