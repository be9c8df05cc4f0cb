/*
 * Fetches an attachment by storage key, reusing a cached download when one exists and otherwise
 * resolving a source URL, downloading it and recording the result. The cache lookup and each save
 * record go through DownloadedFileInfoManager, keyed by storage key and user, so a later call with
 * the same pair can return the stored file without a network request. The download path is a
 * FlowAble chain: a URL step, an HTTP download into a file that does not clash with an existing
 * one, then an IO-dispatcher step that may copy the file under its detected type before the record
 * is written.
 */
package com.rentedex.imageselector

import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_db.entity.ExtraInfo
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.ActionInfo
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_http.HttpRequest
import java.io.File
import kotlinx.coroutines.Dispatchers

object EmojiGlide {
    /**
     * a9 原始附件下载
     */
    fun downloadA9File(storageKey: String, fileName: String = System.nanoTime()
            .toString() + ".rentedex.png", visibleToUser: Boolean = true, extraInfo: ExtraInfo? = null,
                       serviceUrl: String? = currentServer?.serviceUrl, user: User? = currentUser,
                       downloadProgress: ((loadSize: Long, totalSize: Long) -> Unit)? = null): FlowAble<File> {
        // A cached path counts only if the file still has content; a zero-length or missing file,
        // where length() is 0, falls through to a fresh download.
        val cachedFile = DownloadedFileInfoManager.getDownloadedFile(storageKey, user)
        if (cachedFile != null && File(cachedFile).length() > 0) {
            //具有读事件, 转为正式文件
            if (visibleToUser) {
                val ai = ActionInfo<String>(user)
                ai.requestId = storageKey
                ai.extraInfo = extraInfo
                DownloadedFileInfoManager.changeToDownloadType(ai)
            }
            return FlowAble.next(File(cachedFile))
        } else {
            return DownLoadManager.getSourceFileDownloadInfo(storageKey).nextFlow { url ->
                // 只下载原文件
                val sourcePath = FilePathUtils.getDownload(fileName, user)
                // A fileName containing a slash is taken as a full path and sourcePath is not
                // used; a bare name is placed in the user's download directory.
                var targetFile = if (fileName.contains("/")) {
                    File(fileName)
                } else {
                    File(sourcePath, fileName)
                }

                //目标路径已存在，新建一个不重名的文件
                if (targetFile.exists()) {
                    val newFile = DownloadedFileInfoManager.getSuitableFile(targetFile)
                    targetFile = newFile
                }

                HttpRequest.download(url, targetFile, downloadProgress = downloadProgress)
            }.next(Dispatchers.IO) { file ->
                // 下载后的文件，如果需要，会重新复制一份正确类型的文件
                val trueType = FileTypeUtil.getTrueType(file)
                var targetFile = file
                val fileExtension = FileTypeUtil.getFileExtensionFromUrl(file.absolutePath)
                // Only a name ending in "rentedex" or with no extension is copied under its detected
                // type, e.g. "abc.rentedex" with true type "jpg" becomes "abc.jpg".
                if ((fileExtension.isBlank() || fileExtension == "rentedex") && FileTypeUtil.getFileExtensionFromUrl(file.absolutePath) != trueType) {//文件以seeyon结尾或没后缀名
                    val sourcePath = FilePathUtils.getDownload(fileName, user)
                    // A name without an extension is kept whole, e.g. "photo" with true type "jpg"
                    // becomes "photo.jpg"; lastIndexOf makes sure only the final suffix is cut
                    // off.
                    var trimmedFileName = if (file.name.contains(".$fileExtension"))
                        file.name.substring(0, file.name.lastIndexOf(".$fileExtension")) else file.name

                    trimmedFileName += ".$trueType"
                    targetFile = File(sourcePath, trimmedFileName)
                    if (targetFile.exists()) {
                        val newFile = DownloadedFileInfoManager.getSuitableFile(targetFile)
                        targetFile = newFile
                    }

                    // The downloaded file stays where it is; from here on targetFile points at the
                    // copy, so the save record and the returned File both use the typed name.
                    FileUtils.copyFile(file.absolutePath, targetFile.absolutePath)
                }

                val origin = ActionInfo<String>(user)
                origin.requestId = storageKey
                origin.url = storageKey

                origin.target = targetFile
                origin.fileSize = targetFile.length()
                origin.lastModified = targetFile.lastModified().toString()
                origin.visibleToUser = visibleToUser
                origin.extraInfo = extraInfo

                // Writing this record is what lets getDownloadedFile find the file on a later call
                // with the same storageKey and user.
                DownloadedFileInfoManager.addASaveRecord(origin)
                targetFile
            }
        }
    }
}
