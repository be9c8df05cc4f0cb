/*
 * Exposes text-to-speech control to web pages through a JavaScript bridge. Each action name maps
 * to a handler that drives one synthesis engine shared in the companion object. The init action
 * creates that engine and registers its message callback; until then, the speech calls are skipped
 * by safe calls. Speaking stores the caller's callback in a shared field, so engine finish and
 * error messages, and closeReport, answer the latest speech request. Both init and speak first
 * check that a speech key is configured.
 */
package com.rentedex.collie.plugins

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rentedex.collie.R
import com.rentedex.collie.ui.main.AISearchActivity
import com.rentedex.collie.ui.main.MultiWebActivity
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.utils.SpeechKeyUtil
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import com.rentedex.speech.api.TtsSynthesisServiceApi
import com.rentedex.speech.tts.TtsMessageCallback
import com.rentedex.speech.tts.TtsSynthesisFactory
import constants.SpeechConstant
import org.json.JSONObject

/**
 * Description: tts的实现类
 */
class SpeechPlugin : JSBridge() {
    /**
     * Each handler gets the raw parameter string from the page and a callback context, and answers
     * through that context.
     */
    override fun execFunctions(): Map<String, (String, JSBridge.CallbackContext) -> Unit> {
        return mapOf(
            SPEECH_CONTENT to { paramsString, callbackContext ->
                initPermission()
                val mHandler = Handler(Looper.getMainLooper())
                // If parsing gives null, speechText stays the empty string, so the engine is asked
                // to speak "".
                val paramsJson = gson.fromJson(paramsString, JsonObject::class.java)
                var speechText: Any? = ""
                if (paramsJson != null) {
                    speechText = paramsJson["content"]?.asString ?: ""
                }
                val paramsJson2 = gson.fromJson(paramsString, JsonObject::class.java)
                var tips: String? = null
                if (paramsJson2 != null) {
                    // tips stays null when absent, and only a non-empty value triggers a toast.
                    tips = paramsJson2["tips"]?.asString
                }

                //首先判断是否配置语音合成key
                val config = SpeechKeyUtil.getAppKey(activity, "speechConfig")
                // With no key, the request fails and the toast is posted to the main-looper
                // handler so it runs on the UI thread.
                if (config == null) {
                    callbackContext.error()
                    mHandler.post {
                        ToastUtil.showDelay(R.string.no_speech_key)
                    }
                } else {
                    // When the activity is in the background, playback is stopped instead of
                    // queued, and this callback gets no answer.
                    if ((activity as BaseActivity).isForeGround) {
                        if (tips != null && !TextUtils.isEmpty(tips.toString())) {
                            mHandler.post {
                                ToastUtil.showDelay(tips.toString())
                            }
                        }
                        // Replaces any earlier stored callback, so only the latest speech request
                        // receives finish events. The tag restarts at zero and is incremented per
                        // finish message in the init callback.
                        keepCallBack = callbackContext
                        keepCallTag = 0
                        // The text is queued under utterance id "123", then an empty utterance
                        // tagged "end" follows, so finish messages report these ids in turn.
                        speech?.startSpeaking(speechText.toString(), "123")
                        speech?.startSpeaking("", "end")
                        Log.i(TAG, "tts 收到H5语音片段$speechText")
                        // Keep-alive is true so the same callback can later receive finish
                        // notifications.
                        keepCallBack?.success("", true)
                    } else {
                        speech?.stopSpeaking()
                    }
                }
            },
            PAUSE_SPEECH to { _, callbackContext ->
                speech?.pauseSpeaking()
                // Pause, resume and stop each reply once with keep-alive false.
                callbackContext.success("", false)
            },
            RESUME_SPEECH to { _, callbackContext ->
                speech?.resumeSpeaking()
                callbackContext.success("", false)
            },
            STOP_SPEECH to { _, callbackContext ->
                speech?.stopSpeaking()
                callbackContext.success("", false)
            },
            INIT_SPEECH to { _, callbackContext ->
                initPermission()
                //首先判断是否配置语音合成key
                val config = SpeechKeyUtil.getAppKey(activity, "speechConfig")
                if (config == null) {
                    callbackContext.error()
                    activity.runOnUiThread { }
                } else {
                    // Each init call creates a new engine and replaces the shared instance used by
                    // every other action.
                    speech = TtsSynthesisFactory.creatSpeechSynthesis(platform.webView.context)
                    // This handler consumes each message by returning true; engine events reach
                    // the page through the callback below.
                    val mHandler = Handler(
                        Looper.getMainLooper()
                    ) { msg: Message -> true }
                    speech?.init(
                        platform.webView.context, mHandler,
                        object : TtsMessageCallback {
                            override fun onMessage(msg: Message) {
                                if (msg.what == SpeechConstant.TTS_FINISH) { //播报语音返回判断
                                    keepCallTag++
                                    val hashMapJSON = HashMap<String, Any>()
                                    hashMapJSON["utteranceId"] = msg.obj
                                    Log.i(TAG, "播报完成,回调是否为空？" + (keepCallBack == null))
                                    // Both the init callback and the stored speech callback
                                    // receive {"utteranceId": msg.obj}, so one finished utterance
                                    // is reported to each that is set.
                                    callbackContext.success(gson.toJson(hashMapJSON), true)
                                    keepCallBack?.success(gson.toJson(hashMapJSON), true)
                                } else if (msg.what == -8) { //播报错误
                                    speech?.stopSpeaking()
                                    ToastUtil.showDelay(R.string.speech_key_error)
                                    keepCallBack?.error()
                                }
                            }
                        })
                    // Kept alive so later finish messages can reach this same callback.
                    callbackContext.success("", true)
                }
            },
            RELEASE to { _, _ -> },
            AUTO_PLAY_SWITCH to { paramsString, _ ->
                val json = JSONObject(paramsString)
                // Only the two named activity types react, and any other host ignores the switch.
                // optBoolean yields false when "autoPlay" is missing.
                when (activity) {
                    is MultiWebActivity -> {
                        (activity as MultiWebActivity).autoPlay(json.optBoolean("autoPlay"));
                    }
                    is AISearchActivity -> {
                        (activity as AISearchActivity).autoPlay(json.optBoolean("autoPlay"))
                    }
                }

            },
        )

    }

    /**
     * Collects which of the four permissions are not yet granted and requests only those, with
     * request code 123. Nothing happens when all are granted. The result is not awaited, so the
     * calling handler goes on at once.
     */
    private fun initPermission() {
        val permissions = arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.ACCESS_WIFI_STATE
        )
        val toApplyList: MutableList<String> = ArrayList()
        for (perm in permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    activity,
                    perm
                )
            ) {
                toApplyList.add(perm)
            }
        }
        if (toApplyList.isNotEmpty()) {
            // The toast is dismissed before the system permission dialog appears.
            ToastUtil.dismiss()
            ActivityCompat.requestPermissions(activity, toApplyList.toTypedArray(), 123)
        }
    }

    companion object {
        /**
         * The engine is shared across all plugin instances and stays null until initSpeech passes
         * the key check.
         */
        @JvmStatic
        var speech: TtsSynthesisServiceApi? = null
        const val TAG = "SpeechPlugin"
        const val SPEECH_CONTENT = "speechContent"
        const val PAUSE_SPEECH = "pauseSpeech"
        const val RESUME_SPEECH = "resumeSpeech"
        const val STOP_SPEECH = "stopSpeech"
        const val INIT_SPEECH = "initSpeech"
        const val RELEASE = "release"
        const val AUTO_PLAY_SWITCH = "autoPlaySwitch"
        /**
         * Holds the callback of the most recent speak request; each new request overwrites it.
         */
        var keepCallBack: JSBridge.CallbackContext? = null
        var keepCallSize: Int? = -1
        /**
         * Counts finish messages since the last speak request.
         */
        var keepCallTag = 0
        val gson = Gson()

        /**
         * Stops playback, and if a speak callback is stored, sends it a finish with utteranceId
         * "1" so the page treats speech as ended.
         */
        fun closeReport() {
            speech?.stopSpeaking()
            if (keepCallBack != null) {
                keepCallBack?.success("{\"utteranceId\":\"1\"}", true)
            }
        }
    }
}
