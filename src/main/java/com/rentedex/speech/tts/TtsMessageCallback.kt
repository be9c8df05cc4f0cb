/*
 * Callback interface that receives Android Message objects from speech synthesis.
 */
package com.rentedex.speech.tts

import android.os.Message

interface TtsMessageCallback {

    fun onMessage(msg: Message)
}
