/*
 * Holds one shared speech engine for the app. initSpeechTts builds an InitConfig from the stored
 * credentials, the SDK mode and fixed voice parameters, then creates the MySyntherizer that every
 * playback method delegates to. Each playback call reaches the engine through a nullable
 * reference, so calls made before initSpeechTts or after onDestroy do nothing and log null;
 * initSpeechTts must run again before speech resumes.
 */
package com.rentedex.tts

import android.content.Context

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode

object SpeechTtsManager {

    /**
     * 你的应用接入百度TTS时申请的APPID,APPKEY,APPSECRET
     */
    private var appId: String = "YOUR_APP_ID"
    private var appKey: String = "YOUR_APP_KEY"
    private var secretKey: String = "YOUR_SECRET_KEY"

    private val ttsMode: TtsMode = IOfflineResourceConst.DEFAULT_SDK_TTS_MODE

    private var mListener: SpeechSynthesizerListener? = null

    private var synthesizer: MySyntherizer? = null

    public fun initSpeechTts(context: Context, listener: SpeechSynthesizerListener) {
        // 启用LoggerProxy日志
        LoggerProxy.printable(true)
        mListener = listener;

        if (listener != null) {
            var config: InitConfig = getInitConfig(context, listener)
            // The SDK listener passed in goes into the config, while this second listener only
            // receives the engine's init and model-loading messages.
            synthesizer = MySyntherizer(context, config, object : SpeakTtsListener {
                override fun initError(message: String?) {
                }

                override fun initStart(message: String?) {
                }

                override fun initSuccess(message: String?) {
                }

                override fun loadModel(message: String?) {
                }

            })
        }
    }

    private fun getInitConfig(context: Context, listener: SpeechSynthesizerListener): InitConfig {
        var params: Map<String, String> = getParams()
        val config: InitConfig =
                InitConfig(appId, appKey, secretKey, ttsMode, params, listener)
        // Runs AutoTtsCheck on the finished config and prints its debug message; the config is
        // returned whatever the check reports.
        println("=========" + AutoTtsCheck.getInstance(context).check(config).obtainDebugMessage())
        return config
    }


    private fun getParams(): Map<String, String> {
        // The map is typed String to String, so even numeric settings such as volume and speed are
        // written as text.
        val params: MutableMap<String, String> = HashMap()
        // 设置发音人
        params[SpeechSynthesizer.PARAM_SPEAKER] = "0"
        // 设置合成的音量
        params[SpeechSynthesizer.PARAM_VOLUME] = "15"
        // 设置合成的语速
        params[SpeechSynthesizer.PARAM_SPEED] = "5"
        // 设置合成的语调
        params[SpeechSynthesizer.PARAM_PITCH] = "5"
        return params
    }


    /**
     * 合成
     */
    fun speak(text: String) {
        // The safe call yields null when no engine exists, so the log then shows "null" instead of
        // an SDK result code.
        val result: Int? = synthesizer?.speak(text)
        println("==speak===="+result)
    }

    /**
     * 暂停播放
     */
    fun pause() {
        val result: Int? = synthesizer?.pause()
        println("==pause===="+result)
    }

    /**
     * 继续播放
     */
    fun resume() {
        val result: Int? = synthesizer?.resume()
        println("==resume===="+result)
    }

    /**
     * 释放合成引擎
     */
    fun onDestroy() {
        synthesizer?.release()
        // Clearing the reference turns later speak, pause, resume, stop and volume calls into
        // no-ops.
        synthesizer = null;
        println("==onDestroy====")
    }

    /**
     * 停止TTS
     */
    fun stop() {
        val result: Int? = synthesizer?.stop()
        println("==stop===="+result)
    }


    /**
     * 设置左右声道音量
     */
    fun setStereoVolume(leftVolume: Float, rightVolume: Float) {
        // Unlike the other delegating calls, no result is returned or logged here.
        synthesizer?.setStereoVolume(leftVolume, rightVolume)
    }

}
