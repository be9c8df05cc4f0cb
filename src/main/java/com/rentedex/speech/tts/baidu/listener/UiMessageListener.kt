/*
 * Adapts the SDK's synthesizer callbacks to TtsMessageCallback. Each speech event is posted to the
 * handler's thread as a Message whose what, obj and arg1 follow the codes above. The synthesis
 * callbacks are ignored. setCallBack changes the target only for events that arrive after the
 * call.
 */
package com.rentedex.speech.tts.baidu.listener

import android.os.Handler
import android.os.Message
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizerListener
import com.rentedex.speech.tts.TtsMessageCallback

/**
 * Turns the synthesizer's events into messages for the callback, sent through the handler's thread:
 * what = 1 speech start, 2 progress (arg1), 3 finish, 4 error; obj is the utterance id.
 */
class UiMessageListener(private val handler: Handler, private var callback: TtsMessageCallback) : SpeechSynthesizerListener {
    fun setCallBack(callback: TtsMessageCallback) {
        this.callback = callback
    }

    private fun send(what: Int, id: String?, arg: Int = 0) {
        // The callback is read when the event fires, so a message already posted still goes to the
        // earlier callback after setCallBack.
        val cb = callback
        handler.post { cb.onMessage(Message.obtain().also { it.what = what; it.obj = id; it.arg1 = arg }) }
    }

    /**
     * Synthesis events are dropped, and only playback events reach the callback.
     */
    override fun onSynthesizeStart(utteranceId: String?) {}
    override fun onSynthesizeDataArrived(utteranceId: String?, data: ByteArray?, progress: Int, engineType: Int) {}
    override fun onSynthesizeFinish(utteranceId: String?) {}
    override fun onSpeechStart(utteranceId: String?) = send(1, utteranceId)
    override fun onSpeechProgressChanged(utteranceId: String?, progress: Int) = send(2, utteranceId, progress)
    override fun onSpeechFinish(utteranceId: String?) = send(3, utteranceId)
    /**
     * arg1 carries the SDK error code, or 0 when the error is null.
     */
    override fun onError(utteranceId: String?, error: SpeechError?) = send(4, utteranceId, error?.code ?: 0)
}
