/*
 * Exposes web page navigation, back-key override and event messaging to JavaScript through the
 * bridge's asynchronous action map, plus a synchronous canUse probe. Navigation actions first
 * offer the request to the platform via onMessage and touch the WebView only when that returns
 * false. The "event" action either fans out to the companion's shared cross-event listener list or
 * hands the event to the WebView with the caller's callback. Listeners join that list directly or
 * tied to a LifecycleOwner, and excludeCanUses can hide any plugin action from canUse.
 */
package com.rentedex.comi.jsbridge.plugin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.comi.common.utils.toJSONObject
import com.rentedex.comi.common.utils.toJSONObjectOrNull
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import org.json.JSONObject

class TestBridge : JSBridge() {

    companion object {
        /**
         * Entries are "plugin.action" keys: with "p.a" listed, canUse for plugin p and action a
         * answers "false" even when that bridge has the action.
         */
        val excludeCanUses = arrayListOf<String>()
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
                    // addObserver replays events up to the owner's current state, so for an owner
                    // that is already resumed this runs right after the add above; the contains
                    // check stops a second copy.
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

        /**
         * Matching is by the lambda object, so a new lambda with the same body removes nothing;
         * only the first matching entry goes.
         */
        fun removeCrossEvent(action: (String, JSONObject?) -> Unit) {
            crossEventListeners.remove(action)
        }

        /**
         * Runs on the caller's thread in registration order, unlike the "event" action, which
         * posts to the UI thread first.
         */
        fun sendCrossEvent(eventName: String, data: JSONObject? = null) {
            crossEventListeners.forEach {
                it.invoke(eventName, data)
            }
        }

        internal val crossEventListeners = arrayListOf<((String, JSONObject?) -> Unit)>()
    }

    override fun execFunctions() = mapOf<String, (String, JSBridge.CallbackContext) -> Unit>(
        "testFunc" to { data, c ->
            val json = data.toJSONObject()
            // A missing or non-boolean "override" turns the override off.
            platform.webView.setOverrideBack(json.optBoolean("override"))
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
            // Without "cross" the event stays local to this WebView.
            val global = jsonObject.optBoolean("cross")

            activity.runOnUiThread {
                if (global) {
                    crossEventListeners.forEach {
                        it.invoke(eventName, eventData)
                    }
                } else {
                    // Only this local path receives the callback, so the cross path reports
                    // nothing back to the page.
                    platform.webView.performOnJsEvent(eventName, eventData, c)
                }
            }
        }
    )

    override fun syncExecFunctions() = mapOf<String, (String) -> String>(
            "canUse" to {
                val json = it.toJSONObject()
                // An unregistered plugin name gives a null bridge and so "false"; "sync" picks
                // which function map hasFunc checks.
                if (excludeCanUses.contains(json.optString("plugin") + "." + json.optString("action"))) {
                    "false"
                } else {
                    (platform.webView.bridge.getBridge(json.optString("plugin"))?.hasFunc(json.optString("action"), json.optBoolean("sync")) ?: false).toString()
                }
            }
    )
}
