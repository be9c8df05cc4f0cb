/*
 * Bridges page requests into the hosting activity and into shared stores. getTodoTasks hands over
 * tasks stashed in PurityWebActivity.localStorageData once, then clears them. syncContainerData
 * stores or fetches strings in LocalStorage under a container key. publishEvent forwards an event
 * to another container's WebView through WebDataEmitter. notifyInputScene pushes the scene into
 * the hosting activity and can also initialise its input. Several handlers act only for specific
 * activity types and otherwise return without calling back.
 */
package com.rentedex.collie.plugins

import com.google.gson.JsonObject
import com.rentedex.collie.MainActivity
import com.rentedex.collie.PurityWebActivity
import com.rentedex.collie.VoiceCallActivity
import com.rentedex.collie.ui.main.AISearchActivity
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.collie.ui.main.MultiWebActivity
import com.rentedex.comi.common.utils.toJSONObject
import com.rentedex.comi.jsbridge.LocalStorage
import com.rentedex.comi.jsbridge.WebDataEmitter
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import org.json.JSONArray
import org.json.JSONObject

class ServicePlugin : JSBridge() {
    companion object {
        // 实现 js 工作和 原生 工作
        // get js_name 是按照 驼峰方式
        const val getTodoTasks = "getTodoTasks"

        /** 沉浸式页面 h5获取到H5发起的SSE请求*/
        const val startSSERequest = "startSSERequest"

        /** 同步容器内的数据到原生*/
        const val syncContainerData = "syncContainerData"

        /** 向指定容器发送消息 */
        const val publishEvent = "publishEvent"

        /** 通知container输入框当前标准*/
        const val notifyInputScene = "notifyInputScene"
    }

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            //沉浸式 H5获取到待办任务
            getTodoTasks to { _, callbackContext ->
                if (activity is PurityWebActivity) {
                    val callData = JSONObject()
                    // A null or empty stash gives {"tasks":[]}; otherwise the string must parse as
                    // a JSON array, so "[{...}]" becomes {"tasks":[{...}]}.
                    callData.put("tasks", PurityWebActivity.localStorageData.let { if (it.isNullOrEmpty()) JSONArray() else JSONArray(it) })
                    callbackContext.success(callData.toString())
                    // Cleared after replying, so a second call returns an empty task list until
                    // the activity stashes new data.
                    PurityWebActivity.localStorageData = ""
                }
            }, //沉浸式 H5获取到H5发起的SSE请求
            startSSERequest to { json, callbackContext ->
                if (activity is VoiceCallActivity) {
                    val jsonObject: JsonObject? = SpeechPlugin.gson.fromJson(json, JsonObject::class.java)
                    // A missing contentData falls back to ""; a present string keeps its JSON
                    // quotes through toString, so hi reaches h5SpeechCotent as "\"hi\"".
                    val contentData = jsonObject?.get("contentData") ?: ""
                    (activity as VoiceCallActivity).h5SpeechCotent(contentData.toString())
                    callbackContext.success()
                }
            }, //跨容器数据同步至原生
            syncContainerData to { params, callbackContext ->
                val jsonObject = params.toJSONObject()
                val containerId = jsonObject.optString("key")
                val data = jsonObject.optString("data")
                val action = jsonObject.optString("action")
                if (containerId != null && data != null && action != null) {
                    // Store writes without calling back, fetch replies with the stored value, and
                    // any other action does nothing.
                    if (action == "store") {
                        LocalStorage.set(containerId, data)
                    } else if (action == "fetch") {
                        callbackContext.success(LocalStorage.get(containerId))
                    }
                }
            }, //发送消息到容器内
            publishEvent to { params, callbackContext ->
                val jsonObject = params.toJSONObject()
                val containerId = jsonObject.optString("target")
                val event = jsonObject.optString("event")
                val data = jsonObject.optString("params")
                // When no WebView is registered for the target, the safe call makes this a no-op;
                // the sender's callback is never invoked either way.
                WebDataEmitter.getWebView(containerId)?.jsEvent(event, data, null)
            },

            notifyInputScene to { params, callbackContext ->
                val jsonObject = params.toJSONObject()
                val scene = jsonObject.optString("scene")
                // Only these four activity types receive the scene, and other hosts ignore it.
                if (activity is MainActivity) {
                    (activity as MainActivity).setInputState(scene)
                } else if (activity is InputWebActivity) {
                    (activity as InputWebActivity).setInputState(scene)
                } else if (activity is AISearchActivity) {
                    (activity as AISearchActivity).setInputState(scene)
                } else if (activity is MultiWebActivity) {
                    (activity as MultiWebActivity).setInputState(scene)
                }

                // Runs after the scene is set, and only for state "init"; MultiWebActivity
                // receives the scene but has no initInput branch here.
                if (jsonObject.has("state") && jsonObject.optString("state") == "init") {
                    if (activity is MainActivity) {
                        (activity as MainActivity).initInput()
                    } else if (activity is InputWebActivity) {
                        (activity as InputWebActivity).initInput()
                    } else if (activity is AISearchActivity) {
                        (activity as AISearchActivity).initInput()
                    }
                }
            }

        )
    }
}
