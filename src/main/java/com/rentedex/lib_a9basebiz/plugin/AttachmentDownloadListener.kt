/*
 * Carries the events of one attachment download back to the page that asked for it. Errors fail
 * the bridge callback and progress is ignored. On completion the saved file is opened through
 * DownloadedFileInfoManager, with an AttachCallBack bound to the same callback, so the page gets
 * its answer only after viewing starts or fails.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_downloadmanager.ActionInfo
import com.rentedex.lib_downloadmanager.AttachExtra
import com.rentedex.lib_downloadmanager.DownloadListener
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager

/**
 * 附件下载事件监听
 * */
class AttachmentDownloadListener(
    private val plugin: AttachmentPlugin,
    private val actionInfo: ActionInfo<AttachExtra>,
    private val callbackContext: JSBridge.CallbackContext
) : DownloadListener() {

    override fun onProgressChanged(status: Int, currentProgress: Long, totalProgress: Long) {}

    override fun onError(exception: Exception) {
        // The download failed, so the page gets the exception, and showFile is not called.
        callbackContext.error(exception)
    }

    /**
     * The source URL is passed with the saved path, unlike local files, which pass null.
     */
    override fun onFinish(savePath: String) {
        DownloadedFileInfoManager.showFile(
            plugin.platform.activity,
            savePath,
            actionInfo.url,
            plugin.AttachCallBack(callbackContext),
            (actionInfo.extra as AttachExtra?)?.videoMenuKey,
            (actionInfo.extra as AttachExtra?)?.wpsParams
        )
    }
}
