/*
 * Dispatches JavaScript calls from a web view to native plugin objects. exec and syncExec receive
 * a JSON string, store its internalVersion on the Platform, and pass plugin, action and params on.
 * The async path reports through a callback context, while the sync path returns the plugin's
 * result as a string. getBridge resolves a plugin name to a JSBridge instance and caches instances
 * in a map that reSet clears.
 */
package com.rentedex.jsbridge

import android.webkit.JavascriptInterface
import com.rentedex.common.log.LogFormat
import com.rentedex.common.log.logD
import com.rentedex.common.log.logI
import com.rentedex.common.log.logStack
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.util.BridgeEntry
import com.rentedex.jsbridge.util.PluginManager
import com.rentedex.jsbridge.util.ResultError
import java.util.HashMap

/**
 * 实现插件样式调用
 */
open class PlatformBridge(var platform: Platform) {

    private var plugins: HashMap<String, BridgeEntry>? = null

    /**
     * @param plugin @JSBridge方法上的pluginName
     * @param action @JSBridge方法名
     * @param id jsBridge方法id
     * @param params 执行@JSBridge方法时的参数
     */
    fun runAsync(id: String, plugin: String, action: String, params: String, resultSuccess: String, resultError: String) {
        // Calls for these two actions are left out of the log, here and in execSync.
        if (!arrayOf("getLoginSystemConfig", "getLoginUserInfo").contains(action)) {
            logI("jsBridge") {
                "plugin: $plugin\n" +
                        "action: $action\n" +
                        "params:  ${LogFormat.formatJson(params)}"
            }
        }
        val context = JSBridge.CallbackContextImpl(id, plugin, action, platform, resultSuccess, resultError)

        val result = getBridge(plugin)?.bridgeAsyncExecute(action, params, context) ?: false
        // An unknown plugin and a plugin that rejects the action both end in error code -1002.
        if (!result) context.error(ResultError(-1002))
    }

    @JavascriptInterface
    fun exec(bridge: String) {
        val json = bridge.toJSONObject()
        platform.jsSdkVersion = json.optInt("internalVersion")

        val id = json.optString("id")
        val plugin = json.optString("plugin")//plugin名
        val action = json.optString("action")//方法名
        val params = json.optString("params")//数据

        // The same script string is used for success and for error, leaving the page side to tell
        // them apart.
        runAsync(id, plugin, action, params,
                "window.ZYJSBridgeNativeToJS && window.ZYJSBridgeNativeToJS()",
                "window.ZYJSBridgeNativeToJS && window.ZYJSBridgeNativeToJS()")
    }

    fun getBridge(bridge: String): JSBridge? {
        if (plugins == null) {
            plugins = PluginManager.getPlugins(platform.fragment.requireContext())
        }
        val entry = plugins?.get(bridge) ?: return null
        // Entries that share a pluginName share one instance: an entry without a bridge borrows
        // one already created for another name of the same class.
        if (entry.bridge == null) {
            plugins?.forEach {
                if (it.value.pluginName == entry.pluginName && it.value.bridge != null) {
                    entry.bridge = it.value.bridge
                    return entry.bridge
                }

            }
        }

        if (entry.bridge == null) {
            //no instance, then creating one and call init
            try {
                val clazz = Class.forName(entry.pluginName)
                // getMethod runs before newInstance, so a class lacking init(Platform) fails
                // before any instance is stored; any failure is logged, and null is returned.
                val m = clazz.getMethod("init", Platform::class.java)
                entry.bridge = clazz.newInstance() as JSBridge
                m.invoke(entry.bridge, platform)
            } catch (e: Exception) {
                e.logStack()
            }

        }
        return entry.bridge
    }

    fun reSet() {
        // Dropping the map makes the next getBridge call reload the plugin list and create fresh
        // instances.
        plugins = null
    }

    @JavascriptInterface
    fun syncExec(bridge: String): String {
        val json = bridge.toJSONObject()
        platform.jsSdkVersion = json.optInt("internalVersion")

        val plugin = json.optString("plugin")
        val action = json.optString("action")
        val params = json.optString("params")

        return execSync(plugin, action, params)
    }

    fun execSync(plugin: String, action: String, params: String): String {
        val isLogEnable = !arrayOf("getLoginSystemConfig", "getLoginUserInfo").contains(action)
        if (isLogEnable) {
            logI("jsBridge") {
                "plugin: $plugin\n" +
                        "action: $action\n" +
                        "params:  ${LogFormat.formatJson(params)}"
            }
        }
        // With no bridge, the ?. call yields null, and toString() turns it into the string "null".
        val o = getBridge(plugin)?.bridgeSyncExecute(action, params).toString()
        if (isLogEnable) {
            logD("jsBridge") {
                "status: sync\n" +
                        "result: $o"
            }
        }
        return o
    }
}
