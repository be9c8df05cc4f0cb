/*
 * Handles print requests from JavaScript. "print" prints a local path directly, or fetches an
 * http(s) URL first, and "isCanPrint" reports whether printing is supported. For a remote file it
 * builds an ActionInfo keyed on the URL and the derived file name. If the download manager already
 * has that file, it prints it right away; otherwise it starts a download whose listener shows
 * delayed progress toasts and prints when the download finishes. Every branch calls
 * PrintManager.with(activity).print(path, maxFileSize), and the result decides between success and
 * error. The activity is cast to OriginalContextInterface, so the hosting activity must implement
 * it.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.text.TextUtils
import android.widget.Toast
import com.rentedex.common.android.debugTag
import com.rentedex.common.utils.OriginalContextInterface
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_downloadmanager.ActionInfo
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_downloadmanager.DownloadListener
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_print.PrintManager
import org.json.JSONObject
import java.io.File

/**
 * 打印插件
 */
class PrintPlugin : JSBridge() {
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        // The lambdas forward to extension functions that are private to the companion object.
        val functionMap: Map<String, (String, CallbackContext) -> Unit> = mapOf(
            "print" to { params: String, context: CallbackContext -> printFile(params, context) },
            "isCanPrint" to { params: String, context: CallbackContext -> isCanPrint(params, context) }
        )
        return functionMap
    }

    companion object {
        /**
         * @param params 打印参数（path、fileType、maxFileSize）。
         * @param context 回调
         */
        private fun PrintPlugin.printFile(params: String?, context: CallbackContext) {
            // JSONObject(params) throws on null or malformed input. Missing keys give "" through
            // optString and 0 through optLong.
            val jsonObject = JSONObject(params)
            val oriPath = jsonObject.optString("path")
            val fileType = jsonObject.optString("fileType")
            val maxFileSize = jsonObject.optLong("maxFileSize")
            // The check ignores case, so it covers both http and https. Any other value is treated
            // as a local path once its file scheme is removed.
            if (oriPath.startsWith("http", true)) {
                val startIndex = oriPath.lastIndexOf("/", if (oriPath.indexOf("?") > 0) oriPath.indexOf("?") else oriPath.length)
                val lastIndex =
                    if (oriPath.indexOf("?") > 0) oriPath.indexOf("?") else oriPath.length
                var fileName = oriPath.substring(startIndex, lastIndex)
                // Appends the requested type when the name lacks it, so "/report" with fileType
                // "pdf" becomes "/report.pdf".
                if (fileType.isNotBlank() && fileName.endsWith(fileType).not()) {
                    fileName = "$fileName.$fileType"
                }
                val action =
                    ActionInfo<String>().apply {
                        url = oriPath
                        filename = fileName
                        target =
                            File(
                                if (debugTag) {
                                    platform.activity.externalCacheDir
                                } else {
                                    platform.activity.cacheDir
                                },
                                fileName,
                            )
                        visibleToUser = false
                        lastModified = oriPath
                    }
                // A cached entry whose stored path comes back empty falls through to a fresh
                // download.
                if (DownloadedFileInfoManager.isFileDownloaded(action)) {
                    val fileInfo = DownloadedFileInfoManager.getDownloadedFile(action) //从文件列表中获取文件信息
                    if (!TextUtils.isEmpty(fileInfo)) {
                        // A null PrintManager or null result gives an error with an empty message.
                        val result = PrintManager.with(platform.activity as OriginalContextInterface)
                            ?.print(fileInfo.removeFileScheme(), maxFileSize)
                        // 检测是否可打印
                        if (result?.success == true) {
                            context.success()
                        } else {
                            context.error(result?.message ?: "")
                        }
                        return
                    }
                }
                val downloadListener: DownloadListener =
                    object : DownloadListener() {
                        // One Toast is reused, so each update replaces its text instead of
                        // stacking new toasts.
                        var toast: Toast? = null
                        var startTime = 0L

                        private fun showProgressToast(progress: Int) {
                            if (toast == null) {
                                toast = Toast.makeText(platform.activity, "", Toast.LENGTH_SHORT)
                            }
                            val toastMsg = "下载中$progress%"
                            toast?.setText(toastMsg)
                            toast?.show()
                        }

                        override fun onProgressChanged(
                            progress: Int,
                            bytesDownloaded: Long,
                            bytesTotal: Long,
                        ) {
                            // The timer starts at the first progress callback. Toasts appear only
                            // after 2000 ms, so a progress event at 1500 ms shows nothing and one
                            // at 2500 ms shows the percentage.
                            if (0L == startTime) {
                                startTime = System.currentTimeMillis()
                            }
                            if (System.currentTimeMillis() - startTime > 2000) {
                                // 避免第一时间弹出进度条
                                platform.activity.runOnUiThread { showProgressToast(progress) }
                            }
                        }

                        override fun onError(e: java.lang.Exception) {
                            // The exception message can be null, and it is passed to the callback
                            // as it is.
                            context.error(e.message)
                        }

                        override fun onFinish(savePath: String) {
                            // 检测是否可打印
                            val result = PrintManager.with(platform.activity as OriginalContextInterface)
                                ?.print(savePath.removeFileScheme(), maxFileSize)
                            if (result?.success == true) {
                                context.success()
                            } else {
                                context.error(result?.message ?: "")
                            }
                        }
                    }
                DownLoadManager.startDownload(action, downloadListener, false)
            } else {
                // Non-http paths are printed in place, with no download step.
                val result = PrintManager.with(platform.activity as OriginalContextInterface)
                    ?.print(oriPath.removeFileScheme(), maxFileSize)
                // 检测是否可打印
                if (result?.success == true) {
                    context.success()
                } else {
                    context.error(result?.message ?: "")
                }
            }
        }

        private fun PrintPlugin.isCanPrint(
            params: String?,
            context: CallbackContext,
        ) {
            // 检测是否可打印
            if (PrintManager.isDeviceSupportPrint(platform.activity).not()) {
                // A device with no print support gets an error object with code 500 and does not
                // reach the canPrint check.
                context.error(JSONObject().also {
                    it.put("code", 500)
                    it.put("message", "device not support print")
                })
                return
            }
            val result = JSONObject()
            // Success always returns an object with the boolean canPrint from
            // PrintManager.isSupportPrint.
            result.put("canPrint", PrintManager.isSupportPrint())
            context.success(result)
        }
    }
}
