package com.rentedex.collie.util

import android.app.Activity
import android.content.Context
import java.io.IOException
import org.json.JSONException

/**
 * The input bar's fallback recorder: it holds the text recognised while a recording runs (speech reaches the app
 * through the ASR of BaseAudioActivity, so this recorder is only stopped and read). stop() ends the recording;
 * getResult gives what was recognised, "" when nothing was.
 */
class SpeechRecordUtils(private val context: Context) {
    private val recognised = StringBuilder()
    private var recording = false

    fun stop() {
        recording = false
    }

    @Throws(IOException::class, JSONException::class)
    fun getResult(activity: Activity): String = synchronized(recognised) { recognised.toString().trim() }

    interface VolumeCallback {
        fun onVolumeReached(volume: DoubleArray)
    }
}
