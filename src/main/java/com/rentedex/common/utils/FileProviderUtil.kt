/*
 * Turns content and file Uris into local File objects, and builds FileProvider Uris for handing
 * files to other apps through intents. For a content Uri, getFileFromContentUri first asks the
 * resolver for a stored path and a display name. It uses that path directly when it lies under the
 * app's own external storage folder. Otherwise it copies the stream through saveStreamToFile into
 * a subdirectory of the given cache directory and renames the copy when FileTypeUtil reports
 * another type. getUriForFile and setIntentDataAndType work the other way, mapping a File to a Uri
 * under the authority from getAuthority.
 */
package com.rentedex.common.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getApplicationId
import com.rentedex.common.android.getFileTruePath
import com.rentedex.common.safe.md5
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder

object FileProviderUtil {
    /**
     *  保存流到文件中
     */
    @Throws(IOException::class)
    fun saveStreamToFile(context: Context, inputStream: InputStream?, fileName: String, f: File): File? {

        // A null stream gives null and creates nothing; the caller keeps the stream and closes it.
        inputStream ?: return null
        val buffer = ByteArray(8192)
        //设置保存位置及创建File对象存储
        if (!f.exists()) {
            f.mkdir()
        }
        // Only the last segment of fileName is kept, so "a/b/c.pdf" is written as f/c.pdf.
        val file = File(f, File(fileName).name)
        // Rejects names such as "." or ".." whose resolved file would not sit directly inside f.
        if (file.canonicalFile.parentFile != f.canonicalFile) {
            throw IOException("Invalid file name: $fileName")
        }
        if (file.exists()) {
            file.delete()
        }
        val fileOutputStream = FileOutputStream(file)
        var length = inputStream.read(buffer)
        while (length != -1) {
            fileOutputStream.write(buffer, 0, length)
            length = inputStream.read(buffer)
        }
        fileOutputStream.flush()
        try {
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    fun getFileFromContentUri(uri: Uri?, context: Context,cacheDir: File): File? {
        val scheme = uri?.scheme //content
        if (uri != null && scheme == ContentResolver.SCHEME_CONTENT) {
            //先判断文件是否可寻址
            var filepath = ""
            var filename = ""
            val mediaInfo = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME)
            val cs = try {
                context.contentResolver.query(uri, mediaInfo, null, null, null)
            }catch (e:Exception){
                e.printStackTrace()
                // If the first query throws, it is retried once through the application context's
                // resolver; a second failure leaves the cursor null.
                try {
                    context.applicationContext.contentResolver.query(uri, mediaInfo, null, null, null)
                }catch (e:Exception){
                    e.printStackTrace()
                    null
                }
            }

            cs?.apply {
                // Only the first row is read; on an empty cursor the getString calls throw and
                // both values stay empty.
                moveToFirst()
                try {
                    filepath = getString(getColumnIndex(mediaInfo[0])) ?: ""
                    filename = getString(getColumnIndex(mediaInfo[1])) ?: ""

                }catch (e:Exception){
                    e.printStackTrace()
                }finally {
                    close()
                }
            }

            // The body runs once, because every path through it ends in break, which serves as an
            // early exit once a usable path is settled.
            while (true) {
                if (filepath.isNotEmpty()) {
                    // Dropping the last segment gives the parent of the external cache directory,
                    // e.g. ".../Android/data/app/cache" becomes ".../Android/data/app". A file
                    // anywhere under it is used in place.
                    val cacheFilePath = BaseApplication.getInstance().applicationContext.externalCacheDir?.path?.substringBeforeLast("/") ?: ""
                    if (filepath.startsWith(cacheFilePath) && File(filepath).exists()) {     //属于默认App内部缓存中，则直接寻址
                        break
                    }
                }
                if (filepath.isBlank() || !File(filepath).exists()) {
                    //直接寻址
                    val s = uri.toString()
                    val l = s.split("/storage/emulated".toRegex()).toTypedArray()
                    if (l.isNotEmpty() && l.size > 1) {
                        filepath = "/storage/emulated" + l[l.size - 1]
                        if (!File(filepath).exists()) {
                            filepath = URLDecoder.decode(filepath)
                        }
                        filepath = File(filepath).canonicalPath
                    }

                }
                if (filepath.isNotBlank()) {
                    val cacheFilePath = BaseApplication.getInstance().applicationContext.externalCacheDir?.path?.substringBeforeLast("/") ?: ""
                    // This second check also needs the path to end with the display name when one
                    // is known.
                    if (filepath.startsWith(cacheFilePath) && File(filepath).exists() &&  (filename.isBlank() || filepath.endsWith(filename))) {     //属于默认App内部缓存中，则直接寻址
                        break
                    }
                }
                // Without a display name, the name is the decoded Uri text after its last "/",
                // decoded again. An empty tail becomes the current milliseconds plus the text from
                // the last ".".
                if (filename.isBlank()) {
                    val fileName = uri.toString()
                    if (fileName.isNotBlank()) {
                        val newFileName = URLDecoder.decode(uri.toString())
                        filename = newFileName.substring(newFileName.lastIndexOf("/") + 1)
                        filename = URLDecoder.decode(filename)
                        if (filename.isBlank()) {
                            filename = System.currentTimeMillis().toString() + newFileName.substring(newFileName.lastIndexOf("."))
                        }
                    }
                }
                // The subdirectory is named by the md5 of the guessed path, so the same source
                // reuses one folder and overwrites its earlier copy.
                val f = File(cacheDir,"${filepath.md5()}")
                var stream: InputStream? = null
                //因为上面直接寻址不一定能成功找到文件，所以这边手动读取到APP的内部缓存区存储
                val savedPath = if (uri.authority != null) {
                    try {
                        stream = context.contentResolver.openInputStream(uri)
                        saveStreamToFile(context = context, inputStream = stream, fileName = filename, f = f)!!.path
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            stream = context.applicationContext.contentResolver.openInputStream(uri)
                            saveStreamToFile(context = context, inputStream = stream, fileName = filename, f = f)!!.path
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } finally {
                            try {
                                stream?.close()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                    } finally {
                        try {
                            stream?.close()
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                } else {
                    null
                }
                val newPath = savedPath ?: ""

                //然后再判断真实的文件type
                val trueFileType = FileTypeUtil.getTrueType(File(newPath))
                //对类型进行判断,如果不一样,就重命名
                filepath = if (trueFileType.isNotBlank() && !newPath.endsWith(trueFileType)) {
                    File(newPath).renameTo(File("${newPath}.${trueFileType}"))
                    "${newPath}.${trueFileType}"
                }else{
                    newPath
                }
                break
            }
            return if (filepath.isNullOrEmpty()) {
                null
            } else {
                File(filepath)
            }
        }
        return null
    }

    /**
     * 根据[file]获取一个 [FileProvider] 的uri.
     *
     * @param context 不能为空
     * @param file    从该File转换成一个uri，不能为空
     */
    fun getUriForFile(context: Context, file: File): Uri {
        return getUriForFile(context, getAuthority(), file)
    }

    /**
     * 用于MainfestProvider的authority
     */
    fun getAuthority(): String {
        return "${getApplicationId()}.FileProvider"
    }

    fun getUriForFile(context: Context, authority: String, file: File): Uri {
        return ContentUriProvider.getUriForFile(context, authority, file)
    }

    /**
     * 从[uri]获取一个文件
     *
     * @param context 上下文. 不能为空.
     * @param uri uri.
     * @return 返回File
     */
    fun getFileFromUri(uri: Uri?, context: Context,cacheDir: File): File? {
        uri ?: return null
        // Only the "file" and "content" schemes are handled; other schemes and a null Uri give
        // null.
        return when (uri.scheme) {             //通过uri不同的前缀来区分拆分得到文件
            "file" -> File(uri.getFileTruePath())      //file类型的，拿path构造出File对象
            "content" -> {       //content类型的

                getFileFromContentUri(uri, context ,cacheDir)        //从content中获取文件  得到文件并复制到cache中
            }
            else -> null
        }
    }

    /**
     * 获取文件名称
     */
    fun getFileName(path:String): String {
        // "/a/b.txt" gives "b.txt", but a path with no "/" gives "" instead of the path itself.
        val index = path.lastIndexOf('/')
        return if (index != -1)
            path.substring(index + 1)
        else ""
    }
    /**
     * 为[intent]设置指定[mimeType]类型,及[file]数据.
     *
     */
    fun setIntentDataAndType(context: Context, intent: Intent, mimeType: String?, file: File, writeAble: Boolean) {
        intent.setDataAndType(getUriForFile(context, file), mimeType)
        // Read access is always granted to the receiving app; write access is added only when
        // writeAble is true.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }
}
