/*
 * Sets up the speech SDK's SpeechSynthesizer from an InitConfig that carries keys, mode,
 * parameters and the playback listener. AutoTtsCheck reports keys that are empty or still
 * placeholders before use. MySyntherizer applies a config to the synthesizer, reports set-up
 * through a SpeakTtsListener and forwards playback calls.
 */
package com.rentedex.tts

import android.content.Context
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode

/** Whether the SDK runs online or with the offline models as well. */
object IOfflineResourceConst {
    val DEFAULT_SDK_TTS_MODE: TtsMode = TtsMode.ONLINE
}

/** Callbacks of the synthesizer's set-up. */
interface SpeakTtsListener {
    fun initError(message: String?)
    fun initStart(message: String?)
    fun initSuccess(message: String?)
    fun loadModel(message: String?)
}

/** The keys, mode, parameters and listener the synthesizer is set up with. */
class InitConfig(
    val appId: String,
    val appKey: String,
    val secretKey: String,
    val ttsMode: TtsMode,
    val params: Map<String, String>,
    val listener: SpeechSynthesizerListener
)

/** Checks a configuration before use and reports what it found. */
class AutoTtsCheck private constructor() {
    private val problems = mutableListOf<String>()

    fun check(config: InitConfig): AutoTtsCheck {
        // Results of earlier checks are dropped, so the message reflects only the last config
        // checked.
        problems.clear()
        // A value that is empty or begins with YOUR_ counts as unset.
        if (config.appId.isEmpty() || config.appId.startsWith("YOUR_")) problems.add("appId is not set")
        if (config.appKey.isEmpty() || config.appKey.startsWith("YOUR_")) problems.add("appKey is not set")
        if (config.secretKey.isEmpty() || config.secretKey.startsWith("YOUR_")) problems.add("secretKey is not set")
        return this
    }

    fun obtainDebugMessage(): String = if (problems.isEmpty()) "TTS check passed" else problems.joinToString("; ")

    companion object {
        private val instance = AutoTtsCheck()
        // The context is not used; every caller gets the same object and so shares its last
        // result.
        fun getInstance(context: Context): AutoTtsCheck = instance
    }
}

/** Sets up the SDK's synthesizer from an InitConfig and passes the playback calls on. */
open class MySyntherizer(context: Context, config: InitConfig, private val initListener: SpeakTtsListener?) {
    protected val synthesizer: SpeechSynthesizer = SpeechSynthesizer.getInstance()

    init {
        initListener?.initStart("init")
        // Context, listener, keys and parameters are all set before initTts, which starts the
        // engine with them.
        synthesizer.setContext(context)
        synthesizer.setSpeechSynthesizerListener(config.listener)
        synthesizer.setAppId(config.appId)
        synthesizer.setApiKey(config.appKey, config.secretKey)
        config.params.forEach { (k, v) -> synthesizer.setParam(k, v) }
        val result = synthesizer.initTts(config.ttsMode)
        // A result of 0 is reported as success; any other code is passed on to initError.
        if (result == 0) initListener?.initSuccess("init") else initListener?.initError("initTts: $result")
    }

    /**
     * The playback methods return the SDK's result code unchanged.
     */
    fun speak(text: String): Int = synthesizer.speak(text)
    fun speak(text: String, utteranceId: String): Int = synthesizer.speak(text, utteranceId)
    fun pause(): Int = synthesizer.pause()
    fun resume(): Int = synthesizer.resume()
    fun stop(): Int = synthesizer.stop()
    fun setStereoVolume(left: Float, right: Float): Int = synthesizer.setStereoVolume(left, right)
    open fun release() {
        synthesizer.stop()
        synthesizer.release()
    }
}
