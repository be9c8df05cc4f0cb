package com.rentedex.lib_downloadmanager

import com.rentedex.common.utils.FileTypeUtil
import java.util.Locale

/**
 * 获取下载文件的类型
 */
object LocalFileTypeHelper {
    /**
     * 全部类型
     */
    const val TYPE_ALL = "0"
    /**
     * 文档拟用类型
     */
    const val TYPE_FILE = "1"
    /**
     * 图片类型
     */
    const val TYPE_IMAGE = "2"
    /**
     * 视频类型
     */
    const val TYPE_VIDEO = "3"
    /**
     * 未知类型
     */
    const val TYPE_UNKNOW = "4"
    /**
     * 判断文件的类型
     */
    fun getLocalType(fileName: String?, filePath: String): String {
        // A non-blank fileName is treated as a bare extension, so "pdf" becomes ".pdf"; otherwise
        // the whole path is looked up.
        var mFileName: String = if (fileName.isNullOrBlank()) {
            filePath
        } else {
            ".$fileName"
        }

        val mime = FileTypeUtil.getMimeType(mFileName)
        // A blank MIME type ends the check at once, so the extension fallback below is never
        // reached.
        if (mime.isBlank()) return TYPE_UNKNOW
        if (mime.startsWith("image/")) {
            return TYPE_IMAGE
        } else if (mime.startsWith("video/")) {
            return TYPE_VIDEO
        } else {
            when (mime) {
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.ms-works",
                "text/plain",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                    return TYPE_FILE
                }
            }
            // Reached only with a non-blank MIME type outside the list; a fileName of "wps" or
            // "et", in any case, still counts as a document.
            return if (fileName?.lowercase(Locale.getDefault()) == "wps" || fileName?.lowercase(Locale.getDefault()) == "et" || fileName?.lowercase(
                    Locale.getDefault()
                ) == "wps") {
                TYPE_FILE
            } else {
                TYPE_UNKNOW

            }
        }
    }
}
