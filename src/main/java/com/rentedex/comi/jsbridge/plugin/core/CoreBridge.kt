/*
 * Serves as the JavaScript bridge for page history, reload, close, back-key override and page
 * events, each action mapped by name in execFunctions. History and reload steps ask
 * platform.onMessage first and fall back to the WebView only when it returns false. Events go to
 * the companion's shared listener list when flagged "cross", otherwise to the WebView together
 * with the callback. The synchronous canUse action answers whether a named plugin action exists,
 * after the excludeCanUses block list.
 */
package com.rentedex.comi.jsbridge.plugin.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.comi.common.utils.toJSONObject
import com.rentedex.comi.common.utils.toJSONObjectOrNull
import org.json.JSONObject

class CoreBridge : JSBridge() {
    companion object {
        /**
         * Without an owner the listener remains registered until removeCrossEvent is called with
         * this same instance; repeated calls register duplicates.
         */
        @Deprecated(message = "注意必须手动移除")
        fun onCrossEvent(action: (String, JSONObject?) -> Unit) {
            crossEventListeners.add(action)
        }

        fun onCrossEvent(owner: LifecycleOwner, action: (String, JSONObject?) -> Unit) {
            crossEventListeners.add(action)
            // Re-register on resume and drop the listener once the owner is destroyed
            owner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    // For an owner already in RESUMED, the observer gets ON_RESUME during
                    // addObserver, so this guard keeps the listener from being listed twice.
                    if (!crossEventListeners.contains(action)) {
                        crossEventListeners.add(action)
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    crossEventListeners.remove(action)
                }
            })
        }

        fun removeCrossEvent(action: (String, JSONObject?) -> Unit) {
            // Removal compares function objects and drops one entry, so callers must keep the
            // reference they registered.
            crossEventListeners.remove(action)
        }

        /**
         * Delivers synchronously on the current thread to every listener, in the order they were
         * added.
         */
        fun sendCrossEvent(eventName: String, data: JSONObject? = null) {
            crossEventListeners.forEach {
                it.invoke(eventName, data)
            }
        }

        /**
         * One list per class, shared by all CoreBridge instances and the companion helpers.
         */
        internal val crossEventListeners = arrayListOf<(String, JSONObject?) -> Unit>()

        /**
         * Checked by canUse as "plugin.action" strings, e.g. "x.y" hides action y of plugin x.
         */
        val excludeCanUses = arrayListOf<String>()
    }

    override fun execFunctions() = mapOf<String, (String, JSBridge.CallbackContext) -> Unit>(
            "overrideBack" to { data, c ->
                val jsonObject = data.toJSONObject()
                // "override" defaults to false when absent.
                platform.webView.setOverrideBack(jsonObject.optBoolean("override"))
                c.success()
            },
            "forward" to { data, c ->
                if (!platform.onMessage("forward") && platform.webView.canGoForward()) {
                    platform.webView.goForward()
                }
                c.success()
            },
            "back" to { data, c ->
                if (!platform.onMessage("back") && platform.webView.canGoBack()) {
                    platform.webView.goBack()
                }
                c.success()
            },
            "close" to { data, c ->
                platform.onMessage("close")
            },
            "refresh" to { data, c ->
                if (!platform.onMessage("refresh")) {
                    platform.webView.reload()
                }
                c.success()
            },
            "event" to { data, c ->
                val jsonObject = data.toJSONObject()

                val eventName = jsonObject.optString("eventName")
                // Data that is not a JSON object is wrapped under "_m5eventData"
                val eventData = jsonObject.optString("data").toJSONObjectOrNull() ?: JSONObject().apply {
                    this.put("_m5eventData", jsonObject.optString("data"))
                }
                // optBoolean yields false for a missing flag, selecting WebView delivery.
                val global = jsonObject.optBoolean("cross")

                // Both delivery paths run on the UI thread; the callback is forwarded only to
                // performOnJsEvent.
                activity.runOnUiThread {
                    if (global) {
                        crossEventListeners.forEach {
                            it.invoke(eventName, eventData)
                        }
                    } else {
                        platform.webView.performOnJsEvent(eventName, eventData, c)
                    }
                }
            }
    )

    override fun syncExecFunctions() = mapOf<String, (String) -> String>(
            "canUse" to {
                val json = it.toJSONObject()
                // Returns the text "true" or "false"; a blocked key wins before any bridge lookup.
                if (excludeCanUses.contains(json.optString("plugin") + "." + json.optString("action"))) {
                    "false"
                } else {
                    (platform.webView.bridge.getBridge(json.optString("plugin"))?.hasFunc(json.optString("action"), json.optBoolean("sync")) ?: false).toString()
                }
            }
    )
}
