/*
 * Takes a JSON request from the web side through the "download" bridge function, checks it,
 * chooses a local target file and downloads it while reporting progress through the callback. Each
 * call moves to the UI thread, asks for storage permissions, parses the params into an ActionInfo
 * and then reaches downloadFile. A file already recorded as downloaded is answered at once with
 * pos 100. Otherwise the download job is stored in RequestPlugin.jobs under the request id and
 * taken out again when the download finishes or fails.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.content.Intent
import android.net.Uri
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.requirePermission
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.replaceSpecialCharacters
import com.rentedex.common.utils.toObj
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.ActionInfo
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_downloadmanager.DownloadListener
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class DownLoadPlugin : JSBridge() {

    override fun execFunctions() = mapOf(
            "download" to { params: String, callback: CallbackContext -> downloadOnUiThread(this, params, callback) }
    )

    fun downloadFile(fileName: String, info: ActionInfo<*>, context: CallbackContext) {
        val file = DownloadedFileInfoManager.getDownloadedFile(info)
        // Images go to the gallery; everything else is tracked as a regular download
        val notificationEnable = !FileTypeUtil.getMimeType(fileName).startsWith("image")
        // When DownloadedFileInfoManager already knows the file, no new download starts. The
        // caller gets one success at 100 and the method returns.
        if (file != null) {
            if (notificationEnable) {
                DownloadedFileInfoManager.changeToDownloadType(info)
            }
            try {
                val result = JSONObject()
                result.put("pos", 100)
                result.put("target", "file://" + file.removeFileScheme())
                context.success(result)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return
        }

        val status = DownLoadManager.startDownload(info, object : DownloadListener() {
            override fun onError(e: Exception) {
                // The partial target file is deleted before the error is reported, so a failed
                // download leaves no half-written file behind.
                info.target?.delete()
                context.error(e)
                RequestPlugin.jobs.removeAt {
                    // A blank id matches nothing, so job entries whose requestId is blank stay in
                    // the list.
                    it.id.isNotBlank() && it.id == info.requestId
                }
            }

            override fun onFinish(savePath: String) {
                if (FileTypeUtil.getMimeType(fileName).startsWith("image")) {
                    // The scan broadcast lets the gallery pick up the saved image. Files of other
                    // types get no broadcast.
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    mediaScanIntent.data = Uri.fromFile(File(savePath))
                    platform.activity.sendBroadcast(mediaScanIntent)
                }
                val reuslt = JSONObject()
                try {
                    reuslt.put("pos", 100)
                    reuslt.put("target", "file://" + savePath.removeFileScheme())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                context.success(reuslt)
                RequestPlugin.jobs.removeAt {
                    it.id.isNotBlank() && it.id == info.requestId
                }
            }

            override fun onProgressChanged(progress: Int, fileSize: Long, currentSize: Long) {
                super.onProgressChanged(progress, fileSize, currentSize)
                val reuslt = JSONObject()
                try {
                    // Progress results carry the progress value in pos and an empty target, and
                    // the target path is only sent by onFinish.
                    reuslt.put("pos", progress)
                    reuslt.put("target", "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                context.success(reuslt, true)
            }
        }, notificationEnable)
        // A job is tracked only when startDownload returns a status with a job. It is keyed by
        // info.requestId so that onError and onFinish can remove it.
        status?.job?.let {
            RequestPlugin.jobs.add(RequestPlugin.RequestJob(info.requestId, it))
        }
    }

    companion object {

        fun downloadOnUiThread(plugin: DownLoadPlugin, params: String, callback: CallbackContext) {
            // The permission request and everything after it run on the activity's UI thread.
            plugin.platform.activity.runOnUiThread {
                downloadWithPermission(plugin, params, callback)
            }
        }

        private fun downloadWithPermission(plugin: DownLoadPlugin, params: String, callback: CallbackContext) {

            // The download starts only from this grant callback, and what happens on denial is
            // left to requirePermission.
            plugin.platform.activity.requirePermission(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downloadFromParams(params, plugin, callback)
            }
        }

        private fun downloadFromParams(params: String, plugin: DownLoadPlugin, context: CallbackContext) {
            // Malformed params are answered with a params error here, before toObj runs.
            val jsonObject = try {
                JSONObject(params)
            } catch (e: JSONException) {
                context.error("params error")
                return
            }
            // The same string is parsed again into ActionInfo, and a null result falls through to
            // the params error at the end.
            val info = toObj(params, ActionInfo::class.java, false)
            if (info != null) {
                info.loginUser = currentUser
                info.visibleToUser = jsonObject.optBoolean("isSaveToLocal")
                info.withDefHeader = jsonObject.optBoolean("useDefHeaders")
                // Relative urls are resolved against the current server
                if (info.url.startsWith("http", ignoreCase = true).not()) {
                    info.url = currentServer?.serviceUrl + info.url
                } else {
                    info.url = info.url
                }
                val uri = Uri.parse(info.url)
                // This comparison is case-sensitive, unlike the ignoreCase prefix check above.
                var scheme = uri?.scheme ?: ""
                if (info.url.isBlank()) {
                    context.error(R.string.download_url_null)
                } else if ("http" != scheme && "https" != scheme) {
                    context.error(R.string.download_url_error)
                } else {
                    val filename = info.filename
                    if (filename.isNullOrBlank()) {
                        context.error(R.string.download_title_error)
                    } else {
                        // The cleaned name is used both as the file name and for the MIME checks
                        // below and in downloadFile.
                        val destFile = filename.replaceSpecialCharacters()
                        // The folder is chosen by MIME prefix. image goes to the public Pictures
                        // folder, which is created if missing, video and audio go to the
                        // FilePathUtils folders, and anything else goes to the download folder.
                        // For example, "a.mp4" lands in the video folder.
                        val targetFile = when {
                            FileTypeUtil.getMimeType(destFile).startsWith("image") -> {
                                val dir = android.os.Environment.getExternalStoragePublicDirectory(
                                        android.os.Environment.DIRECTORY_PICTURES)
                                if (!dir.exists()) {
                                    dir.mkdirs()
                                }
                                File(dir, destFile)
                            }
                            FileTypeUtil.getMimeType(destFile).startsWith("video") -> File(FilePathUtils.getVideoDir(), destFile)
                            FileTypeUtil.getMimeType(destFile).startsWith("audio") -> File(FilePathUtils.getVoiceDir(), destFile)
                            else -> File(FilePathUtils.getDownload(), destFile)
                        }
                        info.target = targetFile
                        plugin.downloadFile(destFile, info, context)
                    }
                }
            } else {
                context.error("params error")
            }
        }
    }
}
