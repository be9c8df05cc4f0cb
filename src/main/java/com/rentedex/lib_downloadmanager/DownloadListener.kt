package com.rentedex.lib_downloadmanager

/**
 * 文件下载监听
 * @property removeOnFailed Boolean
 */
abstract class DownloadListener constructor(val removeOnFailed: Boolean = true) {
    /**
     * 下载进度
     * @param progress Int
     * @param downloadByteSize Long
     * @param totalByteSize Long
     */
    open fun onProgressChanged(progress: Int, downloadByteSize: Long, totalByteSize: Long) {
        // Optional hook; subclasses must only implement onFinish and onError.
        return
    }

    /**
     * 下载完毕
     * @param path String
     */
    abstract fun onFinish(path: String)

    /**
     * 下载出现异常
     * @param e Exception
     */
    abstract fun onError(e: Exception)
}
