/*
 * Adapts the Baidu speech SDK to TtsSynthesisServiceApi as one process-wide instance. The
 * three-argument init collects credentials from Auth and builds the synthesis parameter map. It
 * wraps the handler and callback in a UiMessageListener and then creates a NonBlockSyntherizer.
 * The speak, stop, pause and resume calls forward to that synthesizer and only log non-zero result
 * codes. init must come before them. release clears the synthesizer, so canUse turns false and the
 * next init builds a new one.
 */
package com.rentedex.speech.tts.baidu

import android.content.Context
import android.os.Handler
import android.util.Log

import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.rentedex.speech.api.TtsSynthesisServiceApi
import com.rentedex.speech.tts.TtsMessageCallback
import com.rentedex.speech.tts.TtsParams
import com.rentedex.speech.tts.baidu.control.InitConfig
import com.rentedex.speech.tts.baidu.control.MySyntherizer
import com.rentedex.speech.tts.baidu.control.NonBlockSyntherizer
import com.rentedex.speech.tts.baidu.listener.UiMessageListener
import com.rentedex.speech.tts.baidu.util.Auth
import com.rentedex.speech.tts.baidu.util.IOfflineResourceConst
import com.rentedex.speech.tts.baidu.util.OfflineResource

import java.io.IOException

class BaiduTtsSynthesisInterfaceImpl : TtsSynthesisServiceApi {
    private val TAG: String = "BAIDU_SPEECH"
    /**
     * A null value means init has not run or release has cleared it. canUse and startSpeaking
     * check for this.
     */
    protected var synthesizer: MySyntherizer? = null
    /**
     * The full init path assigns this before the synthesizer. The early-return branch runs only
     * once the synthesizer exists, so it can read this safely.
     */
    private lateinit var listener: SpeechSynthesizerListener
    /**
     * getParams uses this to decide whether offline model file paths are added.
     */
    protected var isOnlineSDK =
        TtsMode.ONLINE == IOfflineResourceConst.DEFAULT_SDK_TTS_MODE
    protected var offlineVoice: String = "M"
    protected var ttsMode: TtsMode = TtsMode.ONLINE

    companion object {

        @Volatile
        private var instance: BaiduTtsSynthesisInterfaceImpl? = null

        /**
         * Double-checked locking: the volatile field is read first and checked again under the
         * lock. Threads that race here still create only one instance.
         */
        fun getInstance(): BaiduTtsSynthesisInterfaceImpl {
            return instance ?: synchronized(this) {
                instance ?: BaiduTtsSynthesisInterfaceImpl().also { instance = it }
            }
        }
    }

    /**
     * Only logs. No synthesizer is created, so canUse stays false.
     */
    override fun init(context: Context, handler: Handler) {
        Log.i(TAG, "百度sdk init  暂未使用")
    }

    override fun init(context: Context, handler: Handler, callback: TtsMessageCallback) {
        Log.i(TAG, "百度sdk init")
        // On a repeat init, only the callback on the existing listener is replaced. The
        // credentials and params from the first init stay in effect.
        synthesizer?.let {
            if (listener is UiMessageListener) {
                (listener as UiMessageListener).setCallBack(callback)
            }
            UiMessageListener(handler, callback)
            Log.i(TAG, "百度sdk init synthesizer 不为空返回")
            return
        }
        // A missing credential becomes an empty string. sn stays nullable because it chooses which
        // InitConfig constructor is used.
        var appId: String = Auth.getInstance(context)?.appId ?: ""
        var appKey: String = Auth.getInstance(context)?.appKey ?: ""
        var secretKey: String = Auth.getInstance(context)?.secretKey ?: ""
        var sn: String? = Auth.getInstance(context).sn
        val params: Map<String, String> = getParams(context)


        listener = UiMessageListener(handler, callback)
        val initConfig: InitConfig
        // Without an sn, the shorter constructor is used. Otherwise the sn is passed along too.
        if (sn == null) {
            initConfig = InitConfig(appId, appKey, secretKey, ttsMode, params, listener)
        } else {
            initConfig = InitConfig(appId, appKey, secretKey, sn, ttsMode, params, listener)
        }
        // This is assigned last, so if an earlier step throws, the synthesizer stays null and
        // canUse stays false.
        synthesizer = NonBlockSyntherizer(context, initConfig, handler)
    }

    override fun startSpeaking(text: String, speakId: String) {
        // A null synthesizer is logged instead of speaking. Otherwise any non-zero result code is
        // logged by checkResult.
        synthesizer?.let {
            val speakResult =
                it.speak(text, speakId)
            checkResult(speakResult, "speak")
        } ?: Log.e(TAG, "语音播放初始化错误synthesizer为空"
            )
    }

    override fun stopSpeaking() {
        val stopResult = synthesizer?.stop()
        // A null result, which means no synthesizer, is only logged.
        stopResult?.let { checkResult(it, "stop") } ?: Log.e(TAG, "stopSpeaking result为空")

    }

    override fun pauseSpeaking() {
        val pauseResult = synthesizer?.pause()
        // Unlike stopSpeaking, a null synthesizer throws NullPointerException at the !! here. The
        // same holds for resumeSpeaking.
        checkResult(pauseResult!!, "pause")
    }

    override fun resumeSpeaking() {
        val resumeResult = synthesizer?.resume()
        checkResult(resumeResult!!, "resume")
    }

    override fun setVoiceParams(params: TtsParams) {
        TODO("Not yet implemented")
    }
    override fun release() {
        // A second call returns here, so release can be called again without effect. Nulling the
        // field lets a later init rebuild the synthesizer.
        if (synthesizer == null) {
            return
        }
        synthesizer?.release()
        synthesizer = null
        Log.i(TAG, "释放资源成功")
    }

    override fun canUse(): Boolean {
        return synthesizer != null
    }

    /**
     * 合成的参数，可以初始化时填写，也可以在合成前设置。
     */
    protected fun getParams(context: Context): Map<String, String> {
        // The SDK takes every value as a string. These values are fixed here and do not come from
        // TtsParams.
        val params: MutableMap<String, String> = HashMap()
        // 发音人
        params[SpeechSynthesizer.PARAM_SPEAKER] = "0"
        // 音量
        params[SpeechSynthesizer.PARAM_VOLUME] = "15"
        // 语速
        params[SpeechSynthesizer.PARAM_SPEED] = "6"
        // 语调
        params[SpeechSynthesizer.PARAM_PITCH] = "5"
        // Offline model files are added only for a non-online SDK mode. If the resource cannot be
        // created, neither file entry is set and the map keeps just the four base entries.
        if (!isOnlineSDK) {
            val offlineResource = createOfflineResource(context, offlineVoice);
            offlineResource?.let {
                params[SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE] = it.textFilename
            }
            offlineResource?.let {
                params[SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE] = it.modelFilename
            }
        }
        return params
    }

    private fun checkResult(result: Int, method: String) {
        // Zero counts as success. Failures are only logged, never thrown, so callers carry on.
        if (result != 0) {
            Log.e(TAG, "error code :$result method:$method")
        }
    }

    protected fun createOfflineResource(
        context: Context,
        voiceType: String?
    ): OfflineResource? {
        var offlineResource: OfflineResource? = null
        // Only an IOException is caught and turned into null. Other exceptions from the
        // constructor propagate to getParams.
        offlineResource = try {
            OfflineResource(context, voiceType)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(TAG, "【error】:copy files from assets failed." + e.message)
            return null
        }
        return offlineResource
    }
}
