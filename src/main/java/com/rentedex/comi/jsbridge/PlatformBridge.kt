/*
 * Receives calls from page JavaScript as JSON strings, reads the plugin, action, params and id
 * from them, and dispatches to a JSBridge found through getBridge. The async path gives the plugin
 * a callback context and reports error -1002 when the call is not handled. The sync path returns
 * the plugin's result as a string. getBridge loads the plugin table from PluginManager on first
 * use and creates each plugin by reflection, sharing one instance among entries that name the same
 * class. reSet drops the table, so the next call reloads it.
 */
package com.rentedex.comi.jsbridge

import android.webkit.JavascriptInterface

import com.rentedex.comi.common.utils.toJSONObject
import com.rentedex.common.log.LogFormat
import com.rentedex.comi.common.log.logD
import com.rentedex.comi.common.log.logI
import com.rentedex.comi.common.log.logStack
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import com.rentedex.comi.jsbridge.util.BridgeEntry
import com.rentedex.comi.jsbridge.util.PluginManager
import com.rentedex.comi.jsbridge.util.ResultError

open class PlatformBridge(var platform: Platform) {
    /**
     * Null until the first getBridge call. Maps the plugin names sent from JS to entries that hold
     * a class name and a cached instance.
     */
    private var plugins: HashMap<String, BridgeEntry>? = null


    @Suppress("POTENTIAL_MEMORY_LEAK")
    @JavascriptInterface
    fun exec(bridge: String) {
        // optString yields an empty string for a missing key, so a call without a plugin finds no
        // bridge and is answered with error -1002.
        val json = bridge.toJSONObject()
        platform.jsSdkVersion = json.optInt("internalVersion")
        val id = json.optString("id")
        val plugin = json.optString("plugin")
        val action = json.optString("action")
        val params = json.optString("params")
        exec(id, plugin, action, params)
    }

    @JavascriptInterface
    fun syncExec(bridge: String): String {
        val json = bridge.toJSONObject()
        platform.jsSdkVersion = json.optInt("internalVersion")
        val plugin = json.optString("plugin")
        val action = json.optString("action")
        val params = json.optString("params")
        // No id is read here, because the result goes straight back to the JavaScript caller
        // instead of through a callback.
        return syncExec(plugin, action, params)
    }

    private fun exec(
        id: String,
        bridge: String,
        func: String,
        params: String,
        success: String = "window.ZYJSBridgeNativeToJS && window.ZYJSBridgeNativeToJS()",
        error: String = "window.ZYJSBridgeNativeToJS && window.ZYJSBridgeNativeToJS()"
    ) {
        // Calls to these two actions are not logged, so their params stay out of the log.
        if (func !in arrayOf("getLoginSystemConfig", "getLoginUserInfo")) {
            logI("jsBridge") { "--->\nplugin: $bridge\naction: $func\nparams:  ${LogFormat.formatJson(params)}" }
        }
        val callbackContext = JSBridge.CallbackContextImpl(id, bridge, func, platform, success, error)
        // A missing plugin gives null and a plugin returning false gives false; both reach the
        // error branch, so JS still receives a -1002 callback.
        val code = getBridge(bridge)?.bridgeAsyncExecute(func, params, callbackContext)
        if (code != true) {
            callbackContext.error(ResultError(-1002))
        }
    }

    private fun syncExec(bridge: String, func: String, params: String): String {
        val log = func !in arrayOf("getLoginSystemConfig", "getLoginUserInfo")
        if (log) {
            logI("jsBridge") { "--->\nplugin: $bridge\naction: $func\nparams:  ${LogFormat.formatJson(params)}" }
        }
        // When no plugin is found, toString on null yields the text "null", and that is what JS
        // receives.
        val ret = getBridge(bridge)?.bridgeSyncExecute(func, params).toString()
        if (log) {
            logD("jsBridge") { "--->\nstatus: sync\nresult: ${LogFormat.formatJson(ret)}" }
        }
        return ret
    }


    fun getBridge(bridge: String): JSBridge? {
        // Loaded lazily on first use and after reSet.
        if (plugins == null) plugins = PluginManager.getPlugins(platform.webView.context)
        val entry = plugins?.get(bridge)
        return if (entry != null) {
            // Before creating an instance, reuse one already made for another key with the same
            // class name, so several keys share one object.
            if (entry.bridge == null) {
                if (plugins != null) {
                    for (data in plugins!!) {
                        val d = data.value
                        if (d.pluginName == entry.pluginName && d.bridge != null) {
                            entry.bridge = d.bridge
                            return entry.bridge
                        }
                    }
                }
                // Needs a public no-arg constructor and a public init(Platform). If the class or
                // its init method cannot be found, the exception is only logged and entry.bridge
                // stays null. This call then returns null, and a later call tries again.
                try {
                    Class.forName(entry.pluginName).run {
                        val init = getMethod("init", Platform::class.java)
                        entry.bridge = newInstance() as JSBridge
                        init.invoke(entry.bridge, platform)

                    }
                } catch (e: Exception) {
                    // 记录异常日志
                    e.logStack()
                }
            }
            entry.bridge //先查表中是否已有同类实例，没有则反射创建并调用 init() 方法
        } else {
            null
        }
    }

    /**
     * The next getBridge asks PluginManager for the table again.
     */
    fun reSet() {
        plugins = null
    }
}
