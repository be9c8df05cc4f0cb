/*
 * Holds one speech synthesizer built by TtsSynthesisFactory and forwards playback calls to it.
 * setTtsService must run before init or startSpeaking, which throw IllegalStateException
 * otherwise. stop, pause, resume and release do nothing while no service is set, and canUse then
 * reports false.
 */
package com.rentedex.repository

import android.content.Context
import android.os.Handler
import com.rentedex.speech.api.TtsSynthesisServiceApi
import com.rentedex.speech.tts.TtsMessageCallback
import com.rentedex.speech.tts.TtsSynthesisFactory
import javax.inject.Inject

/** The speech synthesizer of the configured provider (TtsSynthesisFactory); set it with setTtsService before use. */
class TtsRepository @Inject constructor() {
    private var ttsService: TtsSynthesisServiceApi? = null

    fun setTtsService(context: Context) {
        // A second call replaces the held synthesizer with a new one.
        ttsService = TtsSynthesisFactory.creatSpeechSynthesis(context)
    }

    fun init(context: Context, handler: Handler, callback: TtsMessageCallback) {
        // The handler and callback are passed through untouched, so the service decides which
        // thread reports arrive on.
        service().init(context, handler, callback)
    }

    /**
     * speakId goes along with the text so later reports can be matched to this utterance.
     */
    fun startSpeaking(text: String, speakId: String) = service().startSpeaking(text, speakId)

    fun stopSpeaking() {
        // Unlike startSpeaking, these controls tolerate a missing service.
        ttsService?.stopSpeaking()
    }

    fun pauseSpeaking() {
        ttsService?.pauseSpeaking()
    }

    fun resumeSpeaking() {
        ttsService?.resumeSpeaking()
    }

    fun release() {
        ttsService?.release()
    }

    /**
     * With no service set, canUse returns false.
     */
    fun canUse(): Boolean = ttsService?.canUse() ?: false

    private fun service(): TtsSynthesisServiceApi =
        ttsService ?: throw IllegalStateException("setTtsService must be called first")
}
