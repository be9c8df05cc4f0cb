/*
 * Copies an image or video file into the device's shared media store and reports the outcome, and
 * also scales bitmaps down to a size limit. The public save methods pass the work through
 * requirePermission to the private insert methods. Pictures are inserted and copied on the calling
 * thread, while videos are inserted, copied and un-pended on the IO dispatcher, with the result
 * shown on the main thread. Each save ends in the optional callback with true or false, or, when
 * no callback is given, in a success or failure toast.
 */
package com.rentedex.share

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.rentedex.common.android.isHUAWEI
import com.rentedex.common.android.requirePermission
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.replaceSpecialCharacters
import com.rentedex.lib_view_style.R
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MediaUtil {

    /**
     * 将图片插入到系统图库
     */
    private fun insertPicture(path: String, activity: Activity, callback: ((Boolean) -> Unit)?) {
        val filePath = path.removeFileScheme()
        var image = File(filePath)
        // The detected type is compared with the end of the path; when the path already ends with
        // it, the original file is inserted unchanged.
        val trueType = FileTypeUtil.getTrueType(image, filePath)
        // A mismatched extension means the content is another type, so it is copied next to the
        // original under a fixed name (".rentedex" removed, special characters replaced, real
        // extension appended). The copy is what gets inserted, and the original is left untouched.
        if (!filePath.endsWith(trueType)) {
            // Only the part after the last slash is renamed, and the directory part before it is
            // reused, so the copy lands beside the original.
            val name = filePath.substring(filePath.lastIndexOf("/") + 1)
                .replace(".rentedex", "")
            val dstFile =
                File(
                    filePath.substring(0, filePath.lastIndexOf("/") + 1) +
                            name.replaceSpecialCharacters() +
                            "." + trueType
                )
            FileUtils.copyFile(image.absolutePath, dstFile.absolutePath)
            image = dstFile
        }

        try {
            // The display name falls back to the current time in milliseconds. The check below
            // tests the original path, so a copied file always gets the timestamp: "/x/img.png"
            // detected as "jpg" gets the timestamp, while "/x/img.jpg" detected as "jpg" gets
            // "img".
            var name = System.currentTimeMillis().toString()
            if (filePath.endsWith(".$trueType"))
                name =
                    filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."))
            val relative_path = Environment.DIRECTORY_PICTURES
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, FileUtils.getMimeType(image.absolutePath))
                // RELATIVE_PATH and IS_PENDING exist only from Android 10, so on older versions
                // only the name and MIME type are set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, relative_path)
                    put(MediaStore.Images.Media.IS_PENDING, 0)
                }
            }
            // When the insert returns null, the method returns here, so neither the callback nor a
            // toast runs.
            val uri = activity.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: return
            // 利用流来将图片插入系统相册
            val os: OutputStream?
            os = activity.contentResolver.openOutputStream(uri)
            // Everything from the copy to the broadcast runs inside this block, so failing to open
            // the source or to write lands in the catch below and is reported as false.
            os.use {
                val `is` = FileInputStream(image)
                os?.let { output ->
                    val buffer = ByteArray(2048)
                    while (true) {
                        val byteCount = `is`.read(buffer)
                        if (byteCount == -1) {
                            break
                        }
                        output.write(buffer, 0, byteCount)
                    }
                    output.flush()
                    output.close()
                    `is`.close()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                }

                //添加完后通知媒体库更新
                val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // The scan broadcast names the local file, which for a mismatched type is the copy
                // rather than the media store URI.
                scannerIntent.data = Uri.fromFile(image)
                activity.sendBroadcast(scannerIntent)
            }
            // With a callback, invoke returns Unit, so the elvis never reaches the toast; the
            // toast shows only when callback is null.
            callback?.invoke(true) ?: toast(activity.getString(R.string.saved_to_system_album),WarnType.SUCCESS)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            callback?.invoke(false) ?: toast(cn.sharesdk.R.string.save_fail,WarnType.DANGER)
        }
    }

    /**
     * 获取视频的 ContentValues
     *
     * @param videoFile 视频文件
     * @param dateTaken 视频添加时间
     * @return 视频的 ContentValues
     */
    private fun getVideoContentValues(videoFile: File, dateTaken: Long): ContentValues {
        val values = ContentValues()
        // On Android 10 and above the row is placed by relative folder and starts pending; older
        // versions get the absolute file path in DATA instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Huawei devices get the Movies folder, and all others get DCIM/Camera.
            values.put(MediaStore.Video.Media.RELATIVE_PATH, if (!isHUAWEI()) "DCIM/Camera" else Environment.DIRECTORY_MOVIES)
            // 注意：MediaStore.Video.Media.IS_PENDING 在 Android 10以上使用，
            // 数据表中 isPending字段。1代表尚未完成，其他应用暂时不可见，
            // 0代表已完成，其他应用可见。
            values.put(MediaStore.Video.Media.IS_PENDING, 1)
        } else {
            values.put(MediaStore.Video.Media.DATA, videoFile.absolutePath)
        }
        values.put(MediaStore.Video.Media.TITLE, videoFile.name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, FileUtils.getMimeType(videoFile.absolutePath))
        // DATE_TAKEN keeps milliseconds while DATE_MODIFIED and DATE_ADDED take seconds, so a
        // dateTaken of 5000 stores 5000 and 5.
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken / 1000)
        values.put(MediaStore.Video.Media.DATE_ADDED, dateTaken / 1000)
        values.put(MediaStore.Video.Media.SIZE, videoFile.length())
        return values
    }

    /**
     * 将视频插入到系统相册
     */
    private fun insertVideo(path: String, activity: Activity, callback: ((Boolean) -> Unit)?) {
        val filePath = path.removeFileScheme()
        val video = File(filePath)
        // A missing file skips straight to the failure report at the end of the method.
        if (video.exists()) {
            try {
                val dateTaken = System.currentTimeMillis()
                fun showResult(success: Boolean) {
                    if (success) {
                        callback?.invoke(true) ?: toast(
                            activity.getString(R.string.saved_to_system_album),
                            WarnType.SUCCESS
                        )
                    } else {
                        // A failure inside the coroutine goes to the callback, or to a toast when
                        // no callback was given.
                        callback?.invoke(false) ?: toast(
                            activity.getString(cn.sharesdk.R.string.save_fail),
                            WarnType.DANGER
                        )
                    }
                }

                // The insert, copy and update run on the IO dispatcher, and showResult runs on the
                // main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val values = getVideoContentValues(video, dateTaken)
                        val resolver = activity.contentResolver
                        // Android 10 and above insert into the primary external volume; older
                        // versions use the shared external URI.
                        val uri = resolver.insert(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.getContentUri(
                                MediaStore.VOLUME_EXTERNAL_PRIMARY
                            ) else MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
                        )
                        // Bytes are copied only on Android 10 and above; below that the row
                        // already points at the original file through DATA.
                        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            var outputStream: OutputStream?
                            outputStream = resolver.openOutputStream(uri)
                            outputStream?.use { output ->
                                FileInputStream(video).use { inputStream ->
                                    inputStream.copyTo(output)
                                }
                            }

                            // Clearing first leaves IS_PENDING as the only column in the update,
                            // which makes the finished row visible to other apps.
                            values.clear()
                            values.put(MediaStore.Video.Media.IS_PENDING, 0)
                            resolver.update(uri, values, null, null)
                        }
                        // Besides the broadcast for the inserted URI, the public Movies directory
                        // is scanned with a no-op completion listener.
                        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri))
                        MediaScannerConnection.scanFile(
                            activity,
                            arrayOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath),
                            arrayOf("video/*"),
                            { _, _ -> }
                        )
                        // Both outcomes switch to the main dispatcher because the result handlers
                        // may show a toast.
                        withContext(Dispatchers.Main) { showResult(true) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) { showResult(false) }
                    }
                }
                // Returning here leaves the result to the coroutine. The outer catch sees only
                // exceptions thrown before the launch returns, and those fall through to the
                // failure report below.
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        callback?.invoke(false) ?: toast(
            activity.getString(cn.sharesdk.R.string.save_fail),
            WarnType.DANGER
        )
    }

    /**
     * The callback defaults to null, which selects the toast instead.
     */
    fun savePictureToGallery(activity: Activity, filePath: String, callback: ((Boolean) -> Unit)? = null) {
        activity.requirePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            insertPicture(filePath, activity, callback)
        }
    }

    fun saveVideoToGallery(activity: Activity, filePath: String, callback: ((Boolean) -> Unit)? = null) {
        activity.requirePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            insertVideo(filePath, activity, callback)
        }
    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param bmp 原图
     * @param maxWidth 宽大于高时的最大宽度
     * @param maxHeight 否则的最大高度
     * @return 缩小后的图片，无需缩小时返回原图
     */
    fun scale(bmp: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val width = bmp.width
        val height = bmp.height
        // The longer side picks the limit: a 4000x3000 bitmap with maxWidth 1000 gives 0.25 and
        // becomes 1000x750, while an 800x800 square is measured against maxHeight.
        val scaleRatio = if (width > height) {
            maxWidth.toFloat() / width
        } else {
            maxHeight.toFloat() / height
        }
        // A ratio of 1 or more means the bitmap already fits, so the same instance comes back and
        // callers cannot assume a new bitmap.
        if (scaleRatio >= 1) {
            return bmp
        }
        val matrix = Matrix()
        matrix.postScale(scaleRatio, scaleRatio)
        // Both axes use the same factor, so the aspect ratio is kept, and filtering is on for the
        // downscale.
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)
    }
}
