/*
 * Exposes navigation and event actions to page script as a JS bridge plugin. execFunctions maps
 * asynchronous action names to handlers that take JSON text and a CallbackContext, while
 * syncExecFunctions maps canUse, which returns "true" or "false" as text. Back, forward and
 * refresh are first offered to platform.onMessage, and the WebView navigates itself only when that
 * returns false. An event goes to the page's own WebView through performOnJsEvent, or, when cross
 * is set, to listeners kept in a list that every instance shares.
 */
package com.rentedex.jsbridge.plugin.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import org.json.JSONObject

class CoreBridge: JSBridge() {

    companion object{
        /**
         * Listeners run in registration order; the same lambda can be added more than once through
         * the plain overload.
         */
        private val crossEventListeners = arrayListOf<(String, JSONObject?)->Unit>()

        /**
         * This overload never removes the listener, so callers must pair it with removeCrossEvent.
         */
        @Deprecated("注意必须手动移除")
        fun onCrossEvent(action: (String, JSONObject?) -> Unit){
            crossEventListeners.add(action)
        }

        /**
         * Removes the listener on ON_DESTROY and adds it back on ON_RESUME if it has been removed
         * in the meantime.
         */
        fun onCrossEvent(owner: LifecycleOwner, action: (String, JSONObject?) -> Unit){
            crossEventListeners.add(action)
            owner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    crossEventListeners.remove(action)
                }
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    if(!crossEventListeners.contains(action))
                        crossEventListeners.add(action)
                }
            })
        }
        /**
         * Only the same lambda reference that was registered can be removed.
         */
        fun removeCrossEvent(action: (String, JSONObject?) -> Unit){
            crossEventListeners.remove(action)
        }
        /**
         * Lets native code send the same cross events as page script; listeners run synchronously
         * on the calling thread.
         */
        fun sendCrossEvent(eventName: String, jsonObject: JSONObject? = null){
            crossEventListeners.forEach {
                it.invoke(eventName, jsonObject)
            }
        }

        // "plugin.action" entries for which canUse always reports false
        val excludeCanUses = arrayListOf<String>(
        )

        private fun overrideBack(core: CoreBridge, jsonParams: String, callbackContext: CallbackContext){
            // A missing or non-boolean "override" value sets the flag to false.
            core.platform.webView.overrideBack = jsonParams.toJSONObject().optBoolean("override")
            callbackContext.success()
        }

        /**
         * The cross branch only calls the listeners and never touches callbackContext.
         */
        private fun dispatchEvent(cross: Boolean, core: CoreBridge,  eventName: String, eventData: JSONObject?, callbackContext: CallbackContext) {
            if (!cross){
                core.platform.webView.performOnJsEvent(eventName, eventData ?: JSONObject(), callbackContext)
            }else{
                crossEventListeners.forEach {
                    it.invoke(eventName, eventData)
                }
            }
        }

        /**
         * Example: {"plugin":"core","action":"back"} gives the key "core.back"; if it is not
         * excluded, the "core" bridge is asked hasFunc("back", false). An unknown plugin yields
         * "false".
         */
        private fun canUse(core: CoreBridge,  jsonParams: String): String {
            val json = jsonParams.toJSONObject()
            if (excludeCanUses.contains("${json.optString("plugin")}.${json.optString("action")}"))
                return "false"
            return (core.platform.webView.bridge.getBridge(json.optString("plugin"))?.hasFunc(json.optString("action"), json.optBoolean("sync")) ?: false).toString()
        }

        private  fun goForward(core: CoreBridge,  jsonParams: String, callbackContext: CallbackContext) {
            // A true result from onMessage means the host has handled the action, so the WebView
            // does not navigate.
            if (!core.platform.onMessage("forward") && core.platform.webView.canGoForward()) {
                core.platform.webView.goForward()
            }
            callbackContext.success()
        }

        private  fun goBack(core: CoreBridge,  jsonParams: String, callbackContext: CallbackContext) {
            if (!core.platform.onMessage("back") && core.platform.webView.canGoBack()){
                core.platform.webView.goBack()
            }
            callbackContext.success()
        }


        private  fun close(core: CoreBridge,  jsonParams: String, callbackContext: CallbackContext){
            // Closing is left entirely to the platform, which gets the callback, so no success is
            // sent here.
            core.platform.onMessage("close", callbackContext)
        }
        private fun refresh(core: CoreBridge, jsonParams: String, callbackContext: CallbackContext){
            if (!core.platform.onMessage("refresh")){
                core.platform.webView.reload()
            }
            callbackContext.success()
        }

        private fun handleEvent(
            core: CoreBridge,
            jsonParams: String,
            callbackContext: CallbackContext
        ) {
            val params = jsonParams.toJSONObject()
            val eventName = params.optString("eventName")
            // non-JSON data is wrapped under "_m5eventData"
            val eventData = params.optString("data").toJSONObjectOrNull() ?: JSONObject().put("_m5eventData", params.optString("data"))
            val cross = params.optBoolean("cross")

            // Moved to the UI thread because WebView methods must be called on the main thread.
            core.platform.fragment.runOnUiThread {
                dispatchEvent(cross, core, eventName, eventData, callbackContext)
            }
        }
    }

    /**
     * A new map is built on every call, and each lambda captures this instance.
     */
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "overrideBack" to { params, callback -> overrideBack(this, params, callback) },
            "forward" to { params, callback -> goForward(this, params, callback) },
            "back" to { params, callback -> goBack(this, params, callback) },
            "close" to { params, callback -> close(this, params, callback) },
            "refresh" to { params, callback -> refresh(this, params, callback) },
            "event" to { params, callback -> handleEvent(this, params, callback) },
        )
    }


    override fun syncExecFunctions(): Map<String, (String) -> String> {
        return mapOf(
            "canUse" to { params -> canUse(this, params) },
        )
    }

}
