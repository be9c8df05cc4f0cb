/*
 * Maps a file to one of four category codes from the MIME type that FileUtils.getMimeType reports
 * for its extension or path, and these codes serve as bucket keys in LocalDownloadedFileUtil.
 * TYPE_ALL is never returned here; it names the bucket holding every file.
 */
package com.rentedex.lib_filechooser

import com.rentedex.common.utils.FileUtils
import java.util.Locale

object LocalFileTypeHelper{
    // pdf,ppt,word,txt,excel,wps
    const val TYPE_FILE = "1"
    const val TYPE_IMAGE = "2"
    const val TYPE_VIDEO = "3"
    const val TYPE_UNKNOW = "4"
    const val TYPE_ALL = "0"
    /**
     * fileTypeNullable is an extension without a dot; when it is blank the whole path is looked up
     * instead, so ("pdf", x) looks up ".pdf" and (null, "/a/b.mp4") looks up the path.
     */
    public fun getLocalType(fileTypeNullable: String?,filePath:String?): String {
        var fileType: String? =  if(!fileTypeNullable.isNullOrBlank()) ".${fileTypeNullable}" else filePath
        // 文本 "pdf,ppt,word,txt,excel,wps"
        val mimeType =
            FileUtils.getMimeType(fileType)


        // A null or blank MIME type means TYPE_UNKNOW.
        if (!mimeType.isNullOrBlank()) {
            // Any image/ or video/ subtype is classified by its prefix before the exact document
            // list is checked.
            if (mimeType.startsWith("image/")) {
                // 图片
                return TYPE_IMAGE
            } else if (mimeType.startsWith("video/")) {
                // 视频
                return TYPE_VIDEO
            }

            return when (mimeType) {
                "application/pdf" -> {
                    // pdf
                    TYPE_FILE
                }
                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> {
                    // pptx
                    TYPE_FILE

                }
                "application/vnd.ms-powerpoint" -> {
                    // ppt
                    TYPE_FILE

                }
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                    // docx
                    TYPE_FILE

                }
                "application/vnd.ms-excel" -> {
                    // xls
                    TYPE_FILE

                }
                "application/vnd.ms-works" -> {
                    // works
                    TYPE_FILE

                }
                "text/plain" -> {
                    // txt
                    TYPE_FILE

                }
                "application/msword" -> {
                    // doc
                    TYPE_FILE

                }
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                    // xlsx
                    TYPE_FILE

                }
                else -> {
                    // A MIME type outside the list still counts as a document when the raw
                    // extension, lowercased, is wps or et.
                    if (fileTypeNullable?.lowercase(Locale.getDefault()) == "wps" ||
                        fileTypeNullable?.lowercase(Locale.getDefault()) == "et" ||
                        fileTypeNullable?.lowercase(Locale.getDefault())=="wps"){
                        TYPE_FILE

                    } else {
                        TYPE_UNKNOW
                    }
                }
            }
        } else {
            return TYPE_UNKNOW
        }
    }
}
