package com.rentedex.lib_a9basebiz.plugin

import android.content.Intent
import android.net.Uri
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toObj
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.util.ResultError
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.ui.A9VideoPlayerActivity
import com.rentedex.lib_a9basebiz.ui.OnlineWatchFileFragment
import com.rentedex.lib_downloadmanager.ActionInfo
import com.google.gson.reflect.TypeToken
import com.rentedex.lib_downloadmanager.AttachExtra
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_downloadmanager.ShowFileCallBack
import com.rentedex.lib_view_style.view.toast.toast
import java.io.File

class AttachmentPlugin : JSBridge() {
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "readAttachment" to { params: String, callback: CallbackContext -> readAttachment(params, callback) }
        )
    }

    companion object {
        @JvmStatic
        fun AttachmentPlugin.readAttachment(params: String, callbackContext: CallbackContext) {
            // Unparseable params yield null and a parameter error.
            val actionInfo = params.toObj<ActionInfo<AttachExtra>>(object : TypeToken<ActionInfo<AttachExtra>>() {}.type)
            if (actionInfo == null) {
                callbackContext.error(ResultError(ResultError.PARAMS_ERROR))
                return
            }

            actionInfo.isEncryption = actionInfo.isEncryption

            // A preview URL wins over every other route, even when url is also set.
            if (actionInfo.onlinePreviewUrl.isNotBlank()) {
                OnlineWatchFileFragment.start(platform.fragment, actionInfo)
                callbackContext.success()
            } else if (actionInfo.url.startsWith("file://")) {
                //本地文件，直接打开
                val filePath = removeFileScheme(actionInfo.url)
                // The scheme is stripped first; a path that does not exist answers with a
                // parameter error.
                if (File(filePath).exists()) {
                    DownloadedFileInfoManager.showFile(
                        platform.activity,
                        removeFileScheme(actionInfo.url),
                        null,
                        AttachCallBack(callbackContext),
                        (actionInfo.extra as AttachExtra?)?.videoMenuKey,
                        (actionInfo.extra as AttachExtra?)?.wpsParams
                    )
                } else {
                    callbackContext.error(ResultError(ResultError.PARAMS_ERROR))
                }
            } else {
                //先查看是否进行过下载
                if (DownloadedFileInfoManager.isFileDownloaded(actionInfo)) {
                    DownloadedFileInfoManager.openFileDownloaded(platform.activity, actionInfo, AttachCallBack(callbackContext))
                    return
                }
                val extra = actionInfo.extra as AttachExtra?
                //可在线播放的视频，不需要先下载
                if (extra?.onlinePlay == true) {
                    //视频无需下载，通用播放器播放即可
                    val intent = Intent(platform.activity, A9VideoPlayerActivity::class.java)
                    // Played straight from the remote URL; the page's callback is not answered on
                    // this path.
                    intent.putExtra("uri", Uri.parse(actionInfo.url))
                    startActivity(intent)
                    return
                }
                //走下载流程进行文件查看
                val attachmentDir = File(FilePathUtils.getAttachment(), "").canonicalFile
                val target = File(FilePathUtils.getAttachment(), actionInfo.filename!!)
                // Rejects names that escape the folder: with folder "/d/att", filename "../x"
                // resolves to "/d/x", which lacks the "/d/att/" prefix. filename must be non-null
                // here.
                if (!target.canonicalPath.startsWith(attachmentDir.path + File.separator)) {
                    callbackContext.error(ResultError(ResultError.PARAMS_ERROR))
                    return
                }
                // The download manager saves to target, and the listener receives that path in
                // onFinish.
                actionInfo.target = target
                val downloadListener = AttachmentDownloadListener(this@readAttachment, actionInfo, callbackContext)
                // Completion or failure arrives asynchronously through downloadListener.
                DownLoadManager.startDownload(actionInfo, downloadListener, true)
            }
        }
    }

    // 加密文件经过解密后的的脱密文件路径
    private var decryptedFilePath: String? = null
    /**
     * Every path ever reported, so onDestroy can delete them all, not just the latest.
     */
    private val decryptedFilePaths = mutableListOf<String>()
    /**
     * Inner so it can record paths on this plugin and reach its platform for strings.
     */
    inner class AttachCallBack(val callbackContext: CallbackContext) : ShowFileCallBack {
        override fun onResult(code: Int, filePath: String?) {
            decryptedFilePath = filePath
            filePath?.let { decryptedFilePaths.add(it) }
            // Code 0 answers success and keeps the file while it is viewed. Codes 1, 2 and 3
            // delete the reported file first. Code 1 still answers success, after a toast. Other
            // codes answer nothing.
            when (code) {
                0 -> {
                    callbackContext.success()
                }
                3 -> {
                    decryptedFilePath?.let { File(it).delete() }
                    callbackContext.error(ResultError(ResultError.PARAMS_ERROR))
                }
                2 -> {
                    decryptedFilePath?.let { File(it).delete() }
                    callbackContext.error(platform.activity.getString(R.string.rc_file_not_exist))
                }
                1 -> {
                    decryptedFilePath?.let { File(it).delete() }
                    toast(R.string.app_not_found_error)
                    callbackContext.success()
                }
                else -> {}
            }
        }
    }

    /**
     * Deletes the latest path and every recorded one, including files kept open after a code 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        decryptedFilePath?.let {
            File(it).delete()
        }
        decryptedFilePaths.forEach { File(it).delete() }
    }
}
