/*
 * Lets a web page read and switch the app language through a JS bridge. getList converts
 * LanguageUtil.localServerIntersectionLanguages into LanguageData entries. setLanguage replies at
 * once and then, only for a new non-empty tag, asks LanguageUtil to change language and jumps to
 * the main activity in its callback.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.util.IMAction

class LanguagePlugin : JSBridge() {

    companion object {
        private fun LanguagePlugin.handleSetLanguage(
            params: String,
            context: CallbackContext
        ) {
            val value: String =
                PluginParams.parseParams(params, "params", context, "callback", params)
                    .optString("value")
            // Success is sent before any change starts, so the page gets it even when the tag is
            // empty or already current.
            context.success()
            if (value.isNotEmpty()) {
                val currentServerService = currentServer()
                // If currentServer() is null, the comparison is against null, so any non-empty tag
                // triggers a change.
                if (value != currentServerService?.languageTag) {
                    LanguageUtil.changeLanguage(
                        langTag = value,
                        platform.activity,
                        callback = {
                            skipToMain()
                        }
                    ).observe()
                }
            }
        }

        private fun skipToMain() {
            // When getInstance returns null, no navigation happens.
            IMAction.getInstance()?.skipToMainActivity()
        }

        private fun getLanguageList(
            params: String,
            context: CallbackContext
        ) {
            val localServerIntersectionLanguages =
                LanguageUtil.localServerIntersectionLanguages
            val result: MutableList<LanguageUtil.LanguageData> = java.util.ArrayList()
            // Each entry maps caption to name, name to lang and select to ddefault. An empty
            // source list yields an empty result.
            for (languagesBean in localServerIntersectionLanguages) {
                val languageData = LanguageUtil.LanguageData()
                languageData.name = languagesBean.caption
                languageData.lang = languagesBean.name
                languageData.ddefault = languagesBean.select
                result.add(languageData)
            }
            context.success(result)
        }
    }

    override fun execFunctions(): MutableMap<String, (String, CallbackContext) -> Unit> {
        val map = mutableMapOf<String, (String, CallbackContext) -> Unit>()
        map["setLanguage"] = { params, context -> handleSetLanguage(params, context) }
        map["getList"] = { params, context -> getLanguageList(params, context) }
        return map
    }

}
