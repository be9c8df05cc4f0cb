/*
 * Builds the app's storage directories and creates them on demand, mostly under internal filesDir
 * and, for per-user media, under external app storage when it is mounted. Folder names are scoped
 * by the first 10 characters of an md5 hash of the server id, or of server id plus user id, so
 * different servers and accounts get separate folders. The image, video, voice, thumbnail,
 * attachment and download getters all route through getUserDir, and getMoudle builds on getApps.
 * The object also limits media-scan broadcasts through the shared lastScanTime field and copies
 * directory trees recursively.
 */
package com.rentedex.a9common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.safe.md5
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.currentServer

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Its only state is lastScanTime; each directory getter makes the folder when it is absent before
 * returning it.
 */
object FilePathUtils {

    @JvmField
    var lastScanTime: Long = 0


    //各类文件存放路径
    fun getInitZip(): File {
        val applicationContext = BaseApplication.getInstance().applicationContext
        // Not scoped by server: a single "init" folder is shared by all accounts.
        val pathFile = File(applicationContext.filesDir, "init")
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        return pathFile
    }

    fun getAppsZip(): File {
        val applicationContext = BaseApplication.getInstance().applicationContext
        val pathFile = File(applicationContext.filesDir, "app_zip")
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        return pathFile
    }

    fun getApps(): File {
        val applicationContext = BaseApplication.getInstance().applicationContext
        // With no current server the empty string is hashed, so all such calls share one folder.
        val storageKey = (currentServer?.serverId ?: "").md5().substring(0, 10)
        val pathFile = File(applicationContext.filesDir, "h5/$storageKey")
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        return pathFile
    }

    fun getMoudle(moduleName: String?): File {
        // Each module gets its own subfolder inside the current server's h5 directory.
        val pathFile = File(getApps(), moduleName)
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        return pathFile
    }

    fun getImageDir(user: User? = currentUser): File {
        return getUserDir("image", user)
    }

    fun getVideoDir(user: User? = currentUser): File {
        return getUserDir("video", user)
    }

    fun getVoiceDir(user: User? = currentUser): File {
        return getUserDir("voice", user)
    }

    fun getImageThumbDir(user: User? = currentUser): File {
        return getUserDir("thumb", user)
    }

    fun getAttachment(user: User? = currentUser): File {
        return getUserDir("attach", user)
    }

    /**
     * Picks the media folder from the type of fileName; a name not recognized as image, video or
     * voice goes to the "files" folder.
     */
    fun getDownload(fileName: String = "", user: User? = currentUser): File {
        return when {
            FileTypeUtil.isImage(fileName) -> {
                getImageDir(user)
            }
            FileTypeUtil.isVideo(fileName) -> {
                getVideoDir(user)
            }
            FileTypeUtil.isVoice(fileName) -> {
                getVoiceDir(user)
            }
            else -> {
                getUserDir("files", user)
            }
        }
    }

    fun getUserDir(extraDir: String, user: User? = currentUser): File {
        // External storage is used only when its state is exactly MEDIA_MOUNTED.
        val hasSd = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        // A null user or null field is interpolated as the text "null", so such calls still get a
        // fixed key.
        val storageKey = "${user?.serverId}${user?.id}".md5().substring(0, 10)
        var pathFile: File
        if (hasSd) {
            val applicationContext = BaseApplication.getInstance().applicationContext
            pathFile = File(applicationContext.getExternalFilesDir(storageKey), extraDir)
            // A plain file sitting at the folder path is deleted so that a directory can be
            // created there.
            if (pathFile.exists() && !pathFile.isDirectory) {
                pathFile.delete()
            }
            if (!pathFile.exists()) pathFile.mkdirs()
            // If the external folder could not be made, the internal filesDir/<key>/<extraDir>
            // path is tried; when it does not exist either, control falls through to mkdirs below.
            if (pathFile.exists()) {
                return pathFile
            } else {
                val applicationContext = BaseApplication.getInstance().applicationContext
                pathFile = File(File(applicationContext.filesDir, storageKey), extraDir)
                if (pathFile.exists()) {
                    return pathFile
                }
            }
        } else {
            val applicationContext = BaseApplication.getInstance().applicationContext
            pathFile = File(File(applicationContext.filesDir, storageKey), extraDir)
            if (pathFile.exists() && !pathFile.isDirectory) {
                pathFile.delete()
            }
            // In the internal branch an existing folder is returned at once; otherwise it is
            // created below.
            if (pathFile.exists()) {
                return pathFile
            }
        }
        // Creates whichever path was chosen, external or internal, together with any missing
        // parent folders.
        pathFile.mkdirs()
        return pathFile
    }


    fun getXzPinyin(context: Context): File {
        var storageKey = ""
        try {
            // Any exception while reading the current server leaves the key empty, giving the
            // folder name "xz_pinyin_".
            storageKey = currentServer?.serverId ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val pathFile = File(context.filesDir, "xz_pinyin_$storageKey")
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        return pathFile
    }

    fun getXzZip(context: Context): File {
        var storageKey = ""
        try {
            // Same server-suffixed naming as getXzPinyin, here with the "xz_zip_" prefix.
            storageKey = currentServer?.serverId ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val pathFile = File(context.filesDir, "xz_zip_$storageKey")
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        return pathFile
    }

    fun getXzError(context: Context): File {
        var storageKey = ""
        try {
            // Same naming scheme again, with the "xz_error_" prefix.
            storageKey = currentServer?.serverId ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val pathFile = File(context.filesDir, "xz_error_$storageKey")
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        return pathFile
    }

    @Synchronized
    fun refreshSdFileStorage(context: Context) {
        val currentTimeMillis = System.currentTimeMillis()
        // e.g. calls at t and t+3000 ms send one broadcast, and a call at t+6000 ms sends another.
        if (currentTimeMillis - lastScanTime > 5000) {
            lastScanTime = currentTimeMillis
            val intent = Intent()
            intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
            // The scan request points at the root of external storage.
            intent.data = Uri.fromFile(Environment.getExternalStorageDirectory())
            context.sendBroadcast(intent)
        }
    }


    @Throws(IOException::class)
    fun copyDirectory(sourceLocation: File, targetLocation: File) {
        // Directories are recreated and each child is copied into the matching target path; plain
        // files are copied byte for byte.
        if (sourceLocation.isDirectory) {
            // Throws IOException when the target directory is missing and mkdirs cannot create it.
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw IOException("Cannot create dir " + targetLocation.absolutePath)
            }
            val children = sourceLocation.list()
            val callbackSize = children.size
            for (i in 0 until callbackSize) {
                copyDirectory(File(sourceLocation, children[i]),
                    File(targetLocation, children[i]))
            }
        } else {
            // make sure the target directory exists
            val directory = targetLocation.parentFile
            // A target with no parent skips the parent-folder check.
            if (directory != null) {
                if (!directory.exists() && !directory.mkdirs()) {
                    throw IOException("Cannot create dir ${directory.absolutePath}")
                }
            }
            val `in` = FileInputStream(sourceLocation)
            // Opening the target with FileOutputStream replaces any existing file's contents.
            val out = FileOutputStream(targetLocation)
            // Copy the bits from instream to outstream
            val buf = ByteArray(1024)
            var len: Int
            // read returns -1 at end of stream, so the loop stops once no bytes come back; each
            // pass writes exactly the len bytes just read.
            while (`in`.read(buf).let { len = it ; it > 0 }) {
                out.write(buf, 0, len)
            }
            `in`.close()
            out.close()
        }
    }

}
