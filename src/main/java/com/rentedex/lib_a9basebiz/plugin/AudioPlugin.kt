/*
 * Exposes audio recording and playback to the JS side through the JSBridge action table, with each
 * handler reading its JSON string parameters and answering through the given CallbackContext.
 * Recording starts a new AudioRecorder kept in recorder, and stopRecord finishes that same
 * recorder and returns details of the recorded file. Playback either opens a full-screen player
 * activity or reuses one MediaPlayer kept in player. seekTo, pauseAudio and resumeAudio report
 * "not playing" until playAudio has created that player.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import com.rentedex.a9common.utils.AudioRecorder
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.suitCacheDir
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.ui.A9AudioPlayerActivity
import com.rentedex.lib_a9basebiz.ui.A9BaseMediaPlayerActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class AudioPlugin : JSBridge() {
    /**
     * Replaced by every startRecord. While it is still null, stopRecord calls nothing and never
     * answers its callback.
     */
    var recorder : AudioRecorder? = null
    /**
     * Created on the first non-display playAudio and reused by every later call.
     */
    var player : MediaPlayer? = null


    /**
     * Keys are the action names the JS side invokes. Every handler gets the raw parameter string
     * plus the callback it must answer.
     */
    override fun execFunctions(): Map<String, (params: String, callback: CallbackContext) -> Unit> {
        return mapOf("startRecord" to ::onStartRecord,
            "stopRecord" to ::onStopRecord,
            "playAudio" to ::onPlayAudio,
            "seekTo" to ::onSeekTo,
            "pauseAudio" to ::onPauseAudio,
            "resumeAudio" to ::onResumeAudio,
            "stopAudio" to ::onStopAudio
        )
    }

    private fun onStartRecord(
        params: String,
        callback: CallbackContext
    ) {
        startRecording(callback)
    }

    private fun onStopRecord(
        params: String,
        callback: CallbackContext
    ) {
        // Finishes the recorder created by the most recent startRecord and answers through the
        // callback passed to stopRecord.
        recorder?.stopRecordAndFile(object : AudioRecorder.CallBack {
            override fun onError(code: Int, msg: String) {
                callback.error(msg, code.toString())
            }

            override fun onSuccess(filePath: String) {
                try {
                    callback.success(
                        mapOf(
                            "path" to "file://${removeFileScheme(filePath)}",
                            "filename" to File(removeFileScheme(filePath)).name,
                            "size" to File(removeFileScheme(filePath)).length(),
                            "mimeType" to FileTypeUtil.getMimeType(filePath)
                        )
                    )
                } catch (e: JSONException) {
                    // A JSONException thrown while building the success payload is sent back as an
                    // error.
                    callback.error(e)
                    e.printStackTrace()
                }
            }


        })
    }

    private fun onPlayAudio(
        params: String,
        callback: CallbackContext
    ) {
        play(params.toJSONObject(), callback)
    }
    private fun onSeekTo(
        params: String,
        callback: CallbackContext
    ) {
        val json = params.toJSONObject()
        if (player != null) {
            // optInt yields 0 when "seek" is absent, so a missing value seeks to the start.
            // MediaPlayer.seekTo takes milliseconds.
            player?.seekTo(json.optInt("seek"))
            callback.success()
        } else {
            callback.error("not playing")
        }
    }
    private fun onPauseAudio(
        params: String,
        callback: CallbackContext
    ) {
        if (player != null) {
            player?.pause()
            callback.success()
        } else {
            callback.error("not playing")
        }
    }
    private fun onResumeAudio(
        params: String,
        callback: CallbackContext
    ) {
        if (player != null) {
            player?.start()
            callback.success()
        } else {
            callback.error("not playing")
        }
    }
    private fun onStopAudio(
        params: String,
        callback: CallbackContext
    ) {
        // Reports success even when no player exists.
        player?.stop()
        callback.success()
    }
    fun play(json : JSONObject, callback: CallbackContext) {
        val path = json.optString("path")
        // With display true, the path goes to A9AudioPlayerActivity as a Uri extra and the shared
        // player is left untouched.
        if (json.optBoolean("display")) {
            try {
                Intent(platform.activity, A9AudioPlayerActivity::class.java).apply {
                    putExtra(A9BaseMediaPlayerActivity.PARAMS_URI, Uri.parse(json.optString("path")))
                    startActivity(this)
                }
                callback.success()
            } catch (e : Exception) {
                callback.error(e)
            }
        } else {
            // The first call creates the player and registers stop/release for when the activity
            // is destroyed. Later calls reset it to the idle state, which setDataSource requires.
            if (player == null) {
                player = MediaPlayer()
                platform.activity.doOnDestroy {
                    player?.stop()
                    player?.release()
                }
            } else player?.reset()
            player?.apply {
                try {
                    setDataSource(path)
                } catch (e: Exception) {
                    callback.error(e)
                    // Leaves play early, so no listeners are set and prepareAsync is not called
                    // for a bad source.
                    return
                }
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                // prepareAsync returns at once. Playback starts and success is sent only here,
                // with the duration in milliseconds.
                setOnPreparedListener {
                    it.start()
                    callback.success(JSONObject().put("duration", it.duration))
                }
                setOnErrorListener { _, _, _ ->
                    callback.error("play failed")
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    true
                }
                prepareAsync()
            }
        }

    }

    fun startRecording(callback: CallbackContext) {
        // Stores the new recorder before starting it, so a later stopRecord reaches this instance.
        // Output goes under the activity's cache directory.
        AudioRecorder().also { recorder = it }.startRecordAndFile(
            platform.activity,
            platform.activity.suitCacheDir.absolutePath,
            { code, msg -> onRecordError(callback, code, msg) },
            { notifyRecordSuccess(callback) }
        )
    }

    private fun notifyRecordSuccess(callback: CallbackContext) {
        callback.success()
    }

    private fun onRecordError(callback: CallbackContext, code: Int, msg: String) {
        // The numeric code is passed as a string, matching the stopRecord error path.
        callback.error(msg, code.toString())
    }


}
