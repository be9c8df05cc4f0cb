/*
 * Holds one speech recognizer built by AsrFactory and passes the listening calls on to it.
 * setAsrService must run first. Until then init, startListening and stopListening throw
 * IllegalStateException, while release does nothing.
 */
package com.rentedex.repository

import android.content.Context
import com.rentedex.speech.api.AsrServiceApi
import com.rentedex.speech.asr.AsrCallback
import com.rentedex.speech.asr.AsrFactory
import javax.inject.Inject

/** The speech recognizer of the configured provider (AsrFactory); set it with setAsrService before use. */
class AsrRepository @Inject constructor() {
    private var asrService: AsrServiceApi? = null

    fun setAsrService(context: Context) {
        // This replaces whatever service was held before.
        asrService = AsrFactory.createAsrService(context)
    }

    fun init(context: Context, asrCallback: AsrCallback) {
        service().init(context, asrCallback)
    }

    fun startListening() = service().startListening()

    fun stopListening() = service().stopListening()

    fun release() {
        // The safe call lets release run before setAsrService without throwing.
        asrService?.release()
    }

    /**
     * This is the single guard that gives the required calls their clear failure.
     */
    private fun service(): AsrServiceApi =
        asrService ?: throw IllegalStateException("setAsrService must be called first")
}
