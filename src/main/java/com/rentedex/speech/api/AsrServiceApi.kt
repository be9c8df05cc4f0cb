/*
 * Contract for a recognizer: init with a callback, start and stop listening, then release.
 */
package com.rentedex.speech.api

import android.content.Context
import com.rentedex.speech.asr.AsrCallback

interface AsrServiceApi {
    fun init(context: Context, asrCallback: AsrCallback)

    fun startListening()

    fun stopListening()

    fun release()
}
