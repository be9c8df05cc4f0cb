/*
 * Exposes video playback and recording to web pages over the JS bridge: execFunctions maps the
 * action names "play" and "record" to handlers that read a JSON parameter string and launch an
 * activity. Playback reports success as soon as the player is started. Recording waits for the
 * recorder's activity result and answers through onRecordResult, which turns the returned path
 * into file details.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.content.Intent
import android.net.Uri
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.ui.A9BaseMediaPlayerActivity
import com.rentedex.lib_a9basebiz.ui.A9VideoPlayerActivity
import com.rentedex.lib_videorecord.VideoRecordActivity
import org.json.JSONObject
import java.io.File

class VideoPlugin : JSBridge() {
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "record" to { params: String, callback: CallbackContext -> record(params, callback) },
            "play" to { params: String, callback: CallbackContext -> play(params, callback) }
        )
    }

    /**
     * Success is sent right after startActivity returns, not when playback ends. An exception from
     * building the Uri or launching the player goes to callback.error instead.
     */
    fun play(params: String, callback: CallbackContext) {
        val paramsJson = params.toJSONObject()
        try {
            val intent = Intent(platform.activity, A9VideoPlayerActivity::class.java)
            intent.putExtra(A9BaseMediaPlayerActivity.PARAMS_URI, Uri.parse(paramsJson.optString("path")))
            platform.activity.startActivity(intent)
            callback.success()
        } catch (e: Exception) {
            callback.error(e)
        }
    }

    fun record(params: String, callback: CallbackContext) {
        val paramsJson = params.toJSONObject()
        startRecord(paramsJson, callback)
    }

    fun startRecord(paramsJson: JSONObject, callback: CallbackContext) {
        try {
            val intent = Intent(platform.activity, VideoRecordActivity::class.java)
            intent.putExtra("pictureEnable", false)
            // optLong yields 0 when maxRecordSeconds is absent or not numeric, and that 0 is
            // handed to the recorder unchanged.
            intent.putExtra("videoMaxLength", paramsJson.optLong("maxRecordSeconds"))
            platform.activity.startForActivityResult(intent) { resultCode, data ->
                onRecordResult(callback, resultCode, data)
            }
        } catch (e: Exception) {
            callback.error(e)
        }
    }

    companion object {
        fun onRecordResult(callback: CallbackContext, resultCode: Int, data: Intent?) {
            if (data != null) {
                val path = data.getStringExtra("path")

                callback.success(
                    mapOf(
                        "path" to "file://" + path.removeFileScheme(),
                                "filename" to File(path.removeFileScheme()).name,
                                "size" to File(path.removeFileScheme()).length(),
                                "mimeType" to path?.let { FileTypeUtil.getMimeType(it) }
                    )
                )
            } else {
                callback.error()
            }
        }
    }
}
