/*
 * Serves seven AI bridge calls to the web page, with execFunctions mapping each call name to a
 * static handler in the companion. The speech and broadcast handlers pass the callback to nullable
 * hooks on WebViewActivity. The support and state handlers read or write booleans in DataManager
 * and answer at once.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.utils.isAiPlugin
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.manager.DataManager
import org.json.JSONObject

class AIPlugin : JSBridge() {
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "startSpeechRecognition" to ::startSpeechRecognition,
            "stopSpeechRecognition" to ::stopSpeechRecognition,
            "startBroadcasting" to ::startBroadcasting,
            "stopBroadcasting" to ::stopBroadcasting,
            "isSupportAI" to ::isSupportAI,
            "getAIState" to ::getAIState,
            "setAIState" to ::setAIState
        )
    }

    companion object {
        /**
         * 开始语音识别
         */
        @JvmStatic
        fun startSpeechRecognition(param: String, callbackContext: CallbackContext) {
            // If the hook is unset, nothing runs and the callback is never answered; the same
            // holds for the other three hooks.
            WebViewActivity.aiStartSpeechRecognition?.invoke(callbackContext)
        }


        @JvmStatic
        fun stopSpeechRecognition(param: String, callbackContext: CallbackContext) {
            WebViewActivity.aiStopSpeechRecognition?.invoke(callbackContext)
        }


        @JvmStatic
        fun startBroadcasting(params: String, context: CallbackContext) {
            val param = JSONObject(params)
            val text = param.optString("text")
            // Missing or blank text returns without answering the callback.
            if (text.isNullOrBlank()) return
            WebViewActivity.aiStartBroadcasting?.invoke(text, context)
        }


        @JvmStatic
        fun stopBroadcasting(token: String, context: CallbackContext) {
            WebViewActivity.aiStopBroadcasting?.invoke(context)
        }


        @JvmStatic
        fun isSupportAI(msg: String, context: CallbackContext) {
            val checkIsAi = DataManager.getBoolean("isShowAiSet", false)
            // Reports true only when isAiPlugin() holds and "isShowAiSet" was stored as true; that
            // flag defaults to false.
            context.success(mapOf("value" to (isAiPlugin() && checkIsAi)))
        }


        @JvmStatic
        fun getAIState(msg: String, context: CallbackContext) {
            // An unset "isOpenAI" reads as true.
            context.success(mapOf("state" to DataManager.getBoolean("isOpenAI", true)))
        }


        @JvmStatic
        fun setAIState(state: String, context: CallbackContext) {
            val json = JSONObject(state)
            // A missing or non-boolean "state" stores false; a payload that is not JSON makes
            // JSONObject throw before anything is stored.
            DataManager.set("isOpenAI", json.optBoolean("state", false))
            context.success()
        }
    }
}
