/*
 * Keeps per-user Realm records of downloaded files and opens local files in a fitting viewer.
 * Saving, promoting, deleting and looking up records each open the user's DownLoadFileRO
 * configuration through autoClose for that single operation, so no Realm is held between calls. A
 * record counts as a valid download only while its file exists and its modification time still
 * equals the one stored when the record was written. Opening runs showFile, then a decrypt step on
 * the IO dispatcher for encrypted paths, then openFile, which picks an in-app viewer, the external
 * office app or a system intent by suffix and reports an integer code through ShowFileCallBack.
 * encFile and decFile share a one-byte key derived from a random string kept in shared
 * preferences.
 */
package com.rentedex.lib_downloadmanager

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.appInstalled
import com.rentedex.common.android.getSuitCacheDir
import com.rentedex.common.android.isResumed
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FileProviderUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.IntentUtil
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.entityrealm.DownLoadFileRO
import com.rentedex.lib_db.save
import com.rentedex.lib_view_style.view.toast.toast
import io.realm.Realm
import io.realm.RealmQuery
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.Random
import kotlin.experimental.xor

/**
 * 已经下载的文件信息管理
 * 增删改查已经下载的文件
 */
object DownloadedFileInfoManager {

    /**
     * Paths ending with this suffix are passed through decFile into a temporary copy before they
     * are opened.
     */
    const val ENCRYPTION_SUFFIX = ".decrypted"


    /**
     * Looks up the record whose id equals requestId, switches its viewType to Download and
     * replaces its extraInfo, then writes it back with copyToRealmOrUpdate so the existing row is
     * overwritten rather than added a second time.
     */
    @JvmStatic
    private fun markAsDownloaded(downloadInfo: ActionInfo<*>, realm: Realm) {
        val fileInfo = realm.where(DownLoadFileRO::class.java).equalTo("id", downloadInfo.requestId).findAll().first()
        fileInfo?.bean?.apply {
            viewType = DownloadFileInfo.ViewType.Download
            extraInfo = downloadInfo.extraInfo
            realm.copyToRealmOrUpdate(getRealmObj())
        }
    }


    /**
     * 修改下载成功的文件状态,下载的文件会显示在附件列表里面。
     * @param downloadInfo ActionInfo<*>
     */
    fun changeToDownloadType(downloadInfo: ActionInfo<*>) {
        // Nothing changes when the download is hidden from the user and carries no extraInfo; past
        // this check loginUser must be non-null.
        if (!downloadInfo.visibleToUser && downloadInfo.extraInfo == null) {
            return
        }
        autoClose(DownLoadFileRO.getConfig(downloadInfo.loginUser!!)) {
            markAsDownloaded(downloadInfo, it)
        }
    }

    /**
     * Re-queries by id inside the given Realm because records handed out by getDownloadedFileInfo
     * are copyFromRealm copies, so deletion has to go through a managed object; a missing row is
     * simply ignored.
     */
    @JvmStatic
    private fun deleteRecord(record: DownLoadFileRO, realm: Realm) {
        realm.where(DownLoadFileRO::class.java).equalTo("id", record.id).findAll().firstOrNull()?.deleteFromRealm()
    }

    /**
     * 删除附件,
     * @param info DownLoadFileRO
     * @param deleteFile Boolean，是否要删除文件本身，true 删除文件， false 不删除文件
     */
    fun delete(info: DownLoadFileRO, deleteFile: Boolean, user: User? = getCurrentUser()) {
        // The file is removed before the record; with deleteFile false the file stays on disk and
        // only the list entry disappears.
        if (deleteFile) {
            val f = File(removeFileScheme(info.localPath))
            if (f.exists()) {
                f.delete()
            }
        }
        // Requires a non-null user; the record is removed from that user's database, not
        // necessarily the current one.
        autoClose(DownLoadFileRO.getConfig(user!!)) {
            deleteRecord(info, it)
        }
    }

    /**
     * 获取下载好的文件信息
     * @param visibleToUser Boolean，true为可见的，即对于tb_attachment中存在的附件，需用户手动查看的附件。
     * false，则返回所有下载过的文件信息
     * @return List<DownLoadFileRO>
     */
    fun getDownloadedFileInfo(visibleToUser: Boolean = true, user: User? = getCurrentUser()): List<DownLoadFileRO> {
        // Returns detached copies of the user's records, restricted to viewType 0 when
        // visibleToUser is true; a null result from autoClose becomes an empty list.
        return autoClose(DownLoadFileRO.getConfig(user!!), false, GetDownloadedFileInfoQuery { query ->
            queryByViewType(visibleToUser, query)
        }) ?: ArrayList()
    }

    /**
     * 查找下载好的文件
     * @param downloadInfo ActionInfo<*> 下载文件信息，包含待下载文件的id，保存的路径，保存时的文件名，下载的url
     * @param ignorePathCheck 是否忽略文件修改时间检查
     * @return String? 没有下载过，或下载路径有修改，都返回Null
     */
    fun getDownloadedFile(downloadInfo: ActionInfo<*>, ignorePathCheck: Boolean = false): String? {
        // Loads every record whose id matches requestId from the download's own user database.
        val res = autoClose(DownLoadFileRO.getConfig(downloadInfo.loginUser), false, GetDownloadedFileQuery { query ->
            queryByRequestId(downloadInfo, query)
        }) ?: ArrayList()
        // Records are tried in order, and the first whose file exists and passes the checks below
        // gives the result.
        for (file in res) {
            val bean = file.bean
            var resFile = File(bean.localPath)
            if (resFile.exists()) {
                // When the caller already has an existing target file at a path other than the
                // recorded one, the lookup fails at once instead of trying further records.
                if (downloadInfo.target?.exists() == true) {
                    if (downloadInfo.target?.path != file.localPath) {
                        return null
                    }
                }
                // A file stored outside the user directory is copied into the download folder
                // under a free name (report.pdf becomes report(1).pdf if taken), and the record is
                // repointed and re-saved with the copy's timestamp so the check below matches it.
                if (!bean.localPath.startsWith(FilePathUtils.getUserDir("").absolutePath)) {
                    val targetFile: File = getSuitableFile(File(FilePathUtils.getDownload(bean.fileName), bean.fileName))
                    FileUtils.copyFile(bean.localPath, targetFile.absolutePath)
                    bean.localPath = targetFile.absolutePath
                    bean.localLastModify = targetFile.lastModified()
                    bean.getRealmObj().save(DownLoadFileRO.getConfig(downloadInfo.loginUser!!))
                    resFile = targetFile
                }
                if (ignorePathCheck) {
                    return resFile.absolutePath
                }
                // localLastModify is captured when the record is saved or moved, so a file edited
                // since then no longer counts and the loop moves on to the next record.
                if (resFile.lastModified() == bean.localLastModify) {
                    return resFile.absolutePath
                }
            }
        }
        return null
    }

    /**
     * 返回本地记录中该文件的下载url
     * @param downloadInfo ActionInfo<*>
     * @return String,没有记录时返回空字符串
     */
    private fun getRecordUrl(downloadInfo: ActionInfo<*>, realm: Realm): String {
        // When several records share the id, the last one's url is used; no record or no url gives
        // an empty string.
        val res = realm.where(DownLoadFileRO::class.java).equalTo("id", downloadInfo.requestId).findAll().lastOrNull()
        return res?.bean?.url ?: ""

    }

    /**
     * 返回downloadInfo的url，为空时从本地记录中查询
     * @param info ActionInfo<*>
     * @return String
     */
    @JvmStatic
    @Synchronized
    fun getUrlOfAction(info: ActionInfo<*>): String {
        // The stored url is consulted only when the action carries none, and that path needs a
        // non-null loginUser.
        if (info.url.isNotBlank()) {
            return info.url
        }
        return autoClose(DownLoadFileRO.getConfig(info.loginUser!!)) { realm ->
            getRecordUrl(info, realm)
        } ?: ""
    }

    /**
     * 判断文件是否下载过
     * @param downloadInfo ActionInfo<*>
     * @return Boolean
     */
    fun isFileDownloaded(downloadInfo: ActionInfo<*>): Boolean {
        // Uses the default modification-time check, so an edited file reports false.
        val info = getDownloadedFile(downloadInfo)
        return null != info
    }

    /**
     * @param id String 服务器端文件id
     * @param user User
     * @return String?
     */
    @JvmOverloads
    fun getDownloadedFile(id: String, user: User? = getCurrentUser()): String? {
        // Builds a throwaway ActionInfo with requestId and url both set to the server id and
        // reuses the record lookup above.
        val info = ActionInfo<AttachExtra>(user)
        info.requestId = id
        info.url = id
        return getDownloadedFile(info)
    }


    /**
     * Returns a File at a path that does not exist yet, as chosen by getSuitablePath.
     */
    fun getSuitableFile(originFile: File): File {
        val path = getSuitablePath(originFile.absolutePath)
        return File(path)
    }

    fun getSuitablePath(originPath: String): String {
        // Only a dot after the last slash starts an extension: for /a.b/file the whole path is the
        // stem and the extension is empty.
        val nameIndex = originPath.lastIndexOf(".")
        val sepIndex = originPath.lastIndexOf("/")
        val namePre = if (nameIndex >= 0 && nameIndex >= sepIndex) {
            originPath.substring(0, nameIndex)
        } else {
            originPath
        }
        val nameExt = if (nameIndex >= 0 && nameIndex >= sepIndex) {
            originPath.substring(nameIndex)
        } else {
            ""
        }
        logD { "getSuitablePath origin = $originPath" }
        // The original path is kept if free; otherwise for /d/report.pdf the candidates
        // report(1).pdf through report(100).pdf are tried in turn.
        if (!File(namePre + nameExt).exists()) {
            return namePre + nameExt
        }
        for (i in 1..100) {
            val newPath = namePre + "($i)" + nameExt
            if (!File(newPath).exists()) {
                return newPath
            }
        }
        // Once all 100 numbered names are taken, the current millisecond time becomes the suffix
        // without checking whether that path exists.
        return namePre + "(" + System.currentTimeMillis() + ")" + nameExt
    }



    /**
     * 根据文件类型查询本地数据,基础过滤条件
     *
     * @param visibleToUser
     */
    private val queryByViewType: (Boolean, RealmQuery<DownLoadFileRO>) -> Unit = { visibleToUser, query ->
        if (visibleToUser) {
            // Restricts the caller's query to records with viewType 0; without the flag the query
            // is left unfiltered.
            query.equalTo("viewType", 0).findAll()
        } else {
            query.findAll()
        }
    }

    /**
     * 根据requestId查询本地数据,增加文件Id过滤条件
     */
    private val queryByRequestId: (ActionInfo<*>, RealmQuery<DownLoadFileRO>) -> Unit = { downloadInfo, query ->
        query.equalTo("id", downloadInfo.requestId)
    }

    /**
     * 构建已经下载的文件信息对象
     */
    private val saveDownloadRecord: (ActionInfo<*>, String, Realm) -> Unit = saveDownloadRecord@{ downloadInfo, type, realm ->
        val recordFile = DownloadFileInfo()
        recordFile.url = downloadInfo.url
        // Returns without saving when the login user or its serverId is missing; target must be
        // non-null since its path, size and timestamp are read below.
        recordFile.userId = downloadInfo.loginUser?.id ?: return@saveDownloadRecord
        recordFile.fileId = downloadInfo.requestId
        recordFile.serverId = downloadInfo.loginUser?.serverId ?: return@saveDownloadRecord
        recordFile.localPath = downloadInfo.target!!.absolutePath
        // Falls back to the target file's own name when no filename was given.
        recordFile.fileName = downloadInfo.filename ?: downloadInfo.target!!.name
        recordFile.fileType = type
        // Visible downloads are stored as Download, hidden ones as Attach.
        recordFile.viewType = if (downloadInfo.visibleToUser) {
            DownloadFileInfo.ViewType.Download
        } else {
            DownloadFileInfo.ViewType.Attach
        }
        recordFile.isEncryption = downloadInfo.isEncryption
        recordFile.lastModify = downloadInfo.lastModified
        // This timestamp is the one getDownloadedFile later compares with the file on disk.
        recordFile.localLastModify = downloadInfo.target!!.lastModified()
        recordFile.fileSize = downloadInfo.target!!.length()
        recordFile.extraInfo = downloadInfo.extraInfo
        realm.copyToRealmOrUpdate(recordFile.getRealmObj())
    }

    /**
     * 添加一个下载成功的文件
     * @param actionInfo ActionInfo<*> 文件下载信息，文件id，下载路径，服务器地址等
     * @param type String 文件类型
     */
    @Synchronized
    fun addASaveRecord(actionInfo: ActionInfo<*>, type: String = "") {
        // A record is written only when no valid one exists, so repeated calls do not overwrite
        // it; an existing record is merely promoted to Download when the action is visible.
        if (!isFileDownloaded(actionInfo)) {
            var realType = type
            if (type.isBlank()) {
                // A blank type is replaced by whatever FileTypeUtil reports for the target file.
                realType = FileTypeUtil.getTrueType(actionInfo.target!!, type)
            }
            autoClose(DownLoadFileRO.getConfig(actionInfo.loginUser!!)) { realm ->
                saveDownloadRecord(actionInfo, realType, realm)
            }
        } else {
            if (actionInfo.visibleToUser) {
                changeToDownloadType(actionInfo)
            }
        }
    }

    @Synchronized
    fun addNetUrlToLocalIfNeeded(id: String, url: String, localPath: String) {
    }

    /**
     * Writes encFile as srcFile with every 7th byte of each buffer read (indices 0, 7, 14, and so
     * on) XORed with one key byte; an existing encFile is replaced, while a missing source returns
     * before encFile is touched.
     */
    @Throws(IOException::class)
    fun encFile(srcFile: File, encFile: File) {
        if (!srcFile.exists()) {
            logD { "source file not exixt" }
            return
        }
        if (encFile.exists()) {
            encFile.delete()
        }
        if (!encFile.exists()) {
            encFile.createNewFile()
        }
        val `in` = FileInputStream(srcFile)
        val out = FileOutputStream(encFile)
        // Only the low 8 bits of the seed's hashCode are kept, so a hash of 0x12345678 yields the
        // key byte 0x78.
        val seed = getSeed().hashCode().toByte() //对称加密密钥
        val buff = ByteArray(1024) //缓冲区
        var n = 0
        // Indices count from the start of each buffer read, and only the n bytes actually read are
        // written out.
        while (`in`.read(buff).also { n = it } > 0) {
            for (index in buff.indices.step(7)) {  //对buff进行加密变换
                buff[index] = (buff[index] xor seed).toByte()
            }
            out.write(buff, 0, n)
        }
        `in`.close()
        out.flush()
        out.close()
    }

    /**
     * Applies the same transform as encFile; XOR with the same key byte restores the original
     * bytes, provided the stored seed is still the same.
     */
    fun decFile(encFile: File, decFile: File) {
        if (!encFile.exists()) {
            logD { "encrypt file not exist" }
            return
        }
        if (decFile.exists()) {
            decFile.delete()
        }
        if (!decFile.exists()) {
            decFile.createNewFile()
        }
        val `in` = FileInputStream(encFile)
        val out = FileOutputStream(decFile)
        val seed = getSeed().hashCode().toByte() //对称加密密钥
        val buff = ByteArray(1024) //缓冲区
        var n = 0
        while (`in`.read(buff).also { n = it } > 0) {
            for (index in buff.indices.step(7)) {  //对buff进行加密变换
                buff[index] = (buff[index] xor seed).toByte()
            }
            out.write(buff, 0, n)
        }
        `in`.close()
        out.flush()
        out.close()
    }

    /**
     * On first use stores a random key string under the Unicode entry of the def preferences and
     * returns it afterwards, so every encryption on this install shares one key; if that data is
     * cleared, earlier encrypted files can no longer be restored.
     */
    fun getSeed(): String {
        val def = BaseApplication.instance.applicationContext.getSharedPreferences("def", 0)
        if (def.getString("Unicode", "").isNullOrEmpty()) {
            BaseApplication.instance.applicationContext.getSharedPreferences("def", 0).edit()
                    .putString("Unicode", User.randomKeyString()).apply()
        }
        return BaseApplication.instance.applicationContext.getSharedPreferences("def", 0).getString("Unicode", "") ?: ""
    }


    /**
     * Tries to open the file in the external office app with options from wpsParams and returns
     * true only when that app's activity was started; false lets openFile carry on with its other
     * handlers.
     */
    @JvmStatic
    @Synchronized
    fun openByKinggridIfZip(path: String, context: Activity, wpsParams: WPSParams?): Boolean {
        if (wpsParams == null) {
            return false
        }
        if (!context.appInstalled("com.kingsoft.moffice_pro")) {
            return false
        }
        // On the two listed device models the app must already be running; otherwise a tip is
        // shown on the UI thread and false is returned.
        if ((Build.DEVICE == "a7ltectc" || Build.DEVICE == "HWPLK") && !isWpsRunning(context)) {
            context.runOnUiThread {
                showOpenWpsTip()
            }
            return false
        }
        val ofile = File(path)
        if (!ofile.exists() && !ofile.isFile) {
            return false
        }

        // Only paths ending in wps are checked for being a zip archive, and a read failure counts
        // as not a zip.
        val isZipFile: Boolean = if (path.endsWith("wps")) {
            try {
                val fileInputStream = FileInputStream(ofile)
                iAppOfficeUtil.isZip(fileInputStream)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        } else {
            false
        }

        var realPath = path
        // A zip is unpacked into docfiles on external storage after that folder's files are
        // cleared, and the extracted document is opened instead; if no name comes back the
        // original path is kept.
        if (isZipFile) {
            val sdpath = Environment.getExternalStorageDirectory().path
            val f = File("$sdpath/docfiles/")
            if (!f.exists()) {
                f.mkdirs()
            } else {
                deleteFiles(f)
            }
            val docName = iAppOfficeUtil.decompressFile(path, "$sdpath/docfiles/")
            if (!docName.isNullOrBlank()) {
                realPath = "$sdpath/docfiles/$docName"
            }
        }

        val bundle = Bundle()
        if (wpsParams.android.androidWpsKey.isNotBlank()) bundle.putString("SerialNumberOther", wpsParams.android.androidWpsKey)
        bundle.putBoolean("EnterReviseMode", wpsParams.android.isReviseMode)
        if (wpsParams.android.userName.isEmpty()) {
            bundle.putString("UserName", getCurrentUser()?.i18nName)
        } else {
            bundle.putString("UserName", wpsParams.android.userName)
        }
        bundle.putBoolean("ClearTrace", wpsParams.android.isClearTrace)
        bundle.putBoolean("ShowReviewingPaneRightDefault", wpsParams.android.isShowReviewingPaneRightDefault)
        bundle.putBoolean("isScreenshotForbid", wpsParams.android.isScreenshotForbid)
        // Read-only wins over revise mode, so having both flags set gives ReadOnly.
        bundle.putString("OpenMode", if (wpsParams.android.isReadOnly) "ReadOnly" else if (wpsParams.android.isReviseMode) "EditMode" else "Normal")
        if (wpsParams.android.waterMark.isNotBlank()) {
            bundle.putString("WaterMaskText", wpsParams.android.waterMark)
        }
        bundle.putBoolean("SendSaveBroad", true)
        bundle.putBoolean("SendCloseBroad", true)
        bundle.putBoolean("DisplayView", true)
        bundle.putBoolean("huawei_print_enable", true)
        val intent = Intent()
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2")
        intent.setPackage("com.kingsoft.moffice_pro")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)


        // Tries the named FileProvider authority first and falls back to FileProviderUtil's
        // default on any exception.
        val data = try {
            FileProviderUtil.getUriForFile(context, "rentedex.wps.fileprovider", File(realPath))
        } catch (e: Exception) {
            FileProviderUtil.getUriForFile(context, File(realPath))
        }
        intent.setDataAndType(data, getMIMEType(File(realPath)))
        // Returns false without starting anything when no activity resolves the intent.
        return if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    /**
     * 清空目录下的文件，保留目录本身
     */
    @JvmStatic
    private fun deleteFiles(file: File) {
        // Recurses into subdirectories and deletes only files, so the directory tree itself is
        // kept.
        if (file.isDirectory) {
            for (child in file.listFiles()) {
                deleteFiles(child)
            }
        } else if (file.exists()) {
            file.delete()
        }
    }

    fun getMIMEType(f: File): String {
        var b = ""

        //获取文件后缀
        val end = f.name.substring(
                f.name.lastIndexOf(".") + 1, f.name.length)
                .lowercase(Locale.ROOT)

        b = when (end) {
            "mp3", "aac", "amr", "mpeg", "mp4" -> "audio"
            "jpg", "gif", "png", "jpeg" -> "image"
            "doc", "pdf", "txt", "docx" -> return "application/msword"
            else -> "*"
        }
        b += "/*"
        return b
    }

    /**
     * True when any of up to 100 running services runs under one of the office app's three process
     * names.
     */
    fun isWpsRunning(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos = am.getRunningServices(100)
        if (infos != null) {
            for (info in infos) {
                if (info.process == "com.kingsoft.moffice_pro"
                        || info.process == "com.kingsoft.moffice_pro:pushservice"
                        || info.process == "com.kingsoft.moffice_pro:mofficeservice"
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Picks a handler by suffix and reports through back: 0 when something was opened, 1 when no
     * app handles the intent, 3 on an exception, 4 when the chosen default app seems to have
     * failed; without a callback, failures appear as toasts.
     */
    fun openFile(context: Activity, path: String, url: String?, fileType: String?, back: ShowFileCallBack? = null, returnPath: Boolean = false,  canSave: Boolean = false, videoMenuKey: VideoMenuKey? = null, wpsParams: WPSParams? = null) {
        val realPath = path
        // The suffix tests run on the lowercased path, or on a dot plus fileType when a type is
        // given.
        var realFileType = realPath
        if (fileType != null) {
            realFileType = ".$fileType"
        }
        realFileType = realFileType.lowercase(Locale.getDefault())
        try {
            // Images go first to the in-app gallery action with a JSON list holding the local file
            // url and the remote url; the generic image intent is used only if that action does
            // not resolve.
            val intent = if (FileTypeUtil.isImage(realFileType)) {
                val callIntent = Intent("com.rentedex.touchgallery")
                callIntent.setPackage(context.packageName)
                callIntent.putExtra("showIndex", 0)
                callIntent.putExtra("images", arrayListOf(mapOf(
                        "url" to "file://${path}",
                        "remoteUrl" to (url?:"")
                )).toJson())
                if (canSave) {
                    callIntent.putExtra("permissions", mapOf("save" to true).toJson())
                }
                if (callIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(callIntent)
                    back?.onResult(0, if (returnPath) realPath else null)
                    return
                }
                IntentUtil.getImageFileIntent(context, realPath)
            } else if (realFileType.endsWith(".ofd")) {
                // OFD files are handed to ZwOFDOfficeUtils and reported as opened without checking
                // for a handler.
                ZwOFDOfficeUtils.open(context, realPath)
                back?.onResult(0, if (returnPath) realPath else null)
                return
            } else if (realFileType.endsWith(".mp4")
                    || realFileType.endsWith(".avi")
                    || realFileType.endsWith(".rmvb")
                    || realFileType.endsWith(".3gp")
                   ) {
                // Video and the audio branch below use in-app player actions with the file Uri, an
                // optional remote Uri and the menu flags, falling back to IntentUtil intents when
                // the action does not resolve.
                val callIntent = Intent("com.rentedex.a9videoplayer")
                callIntent.setPackage(context.packageName)
                callIntent.putExtra("uri", Uri.fromFile(File(path)))
                url?.apply {
                    callIntent.putExtra("httpUri", Uri.parse(url))
                }
                videoMenuKey?.apply {
                    callIntent.putExtra("share", videoMenuKey.share)
                    callIntent.putExtra("collect", videoMenuKey.collect)
                    callIntent.putExtra("save", videoMenuKey.save)
                }
                if (callIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(callIntent)
                    back?.onResult(0, if (returnPath) realPath else null)
                    return
                }
                IntentUtil.getVideoFileIntent(context, realPath)
            } else if (realFileType.endsWith(".html") || realFileType.endsWith(".htm")) {
                IntentUtil.getHtmlFileIntent(context, realPath)
            } else if (realFileType.endsWith(".wav")
                       || realFileType.endsWith(".mp3")
                       || realFileType.endsWith(".wma")
                       || realFileType.endsWith(".ape")
                       || realFileType.endsWith(".aac")) {
                val callIntent = Intent("com.rentedex.a9audioplayer")
                callIntent.setPackage(context.packageName)
                callIntent.putExtra("uri", Uri.fromFile(File(path)))
                url?.apply {
                    callIntent.putExtra("httpUri", Uri.parse(url))
                }
                videoMenuKey?.apply {
                    callIntent.putExtra("share", videoMenuKey.share)
                    callIntent.putExtra("collect", videoMenuKey.collect)
                    callIntent.putExtra("save", videoMenuKey.save)
                }
                if (callIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(callIntent)
                    back?.onResult(0, if (returnPath) realPath else null)
                    return
                }
                IntentUtil.getAudioFileIntent(context, realPath)
            } else if (realFileType.endsWith(".zip") || realFileType.endsWith(".rar")) {
                IntentUtil.getZipFileIntent(context, realPath)
            } else if (openByKinggridIfZip(realPath, context, wpsParams)) {
                back?.onResult(0, if (returnPath) realPath else null)
                return
            } else if (realFileType.endsWith(".pdf")) {
                IntentUtil.getPdfFileIntent(context, realPath)
            } else if (realFileType.endsWith(".txt")) {
                IntentUtil.getTextFileIntent(context, realPath)
            } else if (realFileType.endsWith(".chm")) {
                IntentUtil.getChmFileIntent(context, realPath)
            } else if (realFileType.endsWith(".doc")
                       || realFileType.endsWith(".docx") || realFileType.endsWith("wpt")
                       || realFileType.endsWith("wps") || realFileType.endsWith("dot")
                       || realFileType.endsWith("rtf") || realFileType.endsWith("uof")) {
                // Several checks here lack the leading dot, so wps or et match any type ending in
                // those letters, and branch order decides which handler wins.
                IntentUtil.getWordFileIntent(context, realPath)
            } else if (realFileType.endsWith(".xls")
                       || realFileType.endsWith(".xlsx") || realFileType.endsWith("et")
                       || realFileType.endsWith("ett") || realFileType.endsWith("dbf")
                       || realFileType.endsWith("prn") || realFileType.endsWith("csv")) {
                IntentUtil.getExcelFileIntent(context, realPath)
            } else if (realFileType.endsWith(".ppt")
                       || realFileType.endsWith(".pptx") || realFileType.endsWith("dps")
                       || realFileType.endsWith("dpt") || realFileType.endsWith("pot")
                       || realFileType.endsWith("ppsx")) {
                IntentUtil.getPptFileIntent(context, realPath)
            } else {
                // Remaining types get a generic VIEW intent with the MIME type FileTypeUtil
                // derives from the path.
                val viewIntent = Intent("android.intent.action.VIEW")
                val mimetypeId = FileTypeUtil.getMimeType(realPath)
                FileProviderUtil.setIntentDataAndType(context, viewIntent, mimetypeId, File(realPath), true)
                viewIntent
            }
            // queryIntentActivities decides whether any app can open the intent; an empty list
            // gives code 1, or a toast when there is no callback.
            val list = context.packageManager.queryIntentActivities(intent, 0)
            if (list.size > 0) {
                context.startActivity(intent)
                // With a default app set for this intent, the result waits 500 ms, and this
                // activity still being resumed then is taken as that app failing to open the file;
                // with no default, as when a chooser appears, success is reported at once.
                val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                val pkg = resolveInfo?.activityInfo?.packageName
                if (pkg.isNullOrBlank()) {
                    back?.onResult(0, if (returnPath) realPath else null)
                    return
                }
                delay(500) {
                    handleDefaultAppResult(context, pkg, back, returnPath, realPath)
                }
            } else {
                if (back == null) {
                    toast(context.getString(R.string.app_not_found_error))
                    return
                }
                back.onResult(1, if (returnPath) realPath else null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (null != back) {
                back.onResult(3, if (returnPath) realPath else null)
            } else {
                toast(context.getString(R.string.uri_error))
            }
        }
    }

    /**
     * For /x/report.pdf.decrypted the suffix is stripped to /x/report.pdf, its extension .pdf
     * kept, and the decrypted copy written to a random-number name such as 12345.pdf in the cache
     * directory.
     */
    private fun decryptToTempFile(path: String, context: Activity): String {
        //在缓存目录中生成一个解密后的临时文件
        val tmpName = path.replace(ENCRYPTION_SUFFIX, "")
        val tmpSuffix = tmpName.substring(tmpName.lastIndexOf("."))
        val realPath = getSuitCacheDir(context).absolutePath + "/" + Random().nextInt() + tmpSuffix
        decFile(File(path), File(realPath))
        return realPath
    }

    /**
     * context must be an EventActivity, or the cast throws.
     */
    private fun handleDefaultAppResult(context: Activity, pkg: String, back: ShowFileCallBack?, returnPath: Boolean, realPath: String) {
        if ((context as EventActivity).isResumed) {
            toast("您选择的默认应用无法打开文件，请去对应应用设置中清除默认偏好设置，应用包名：$pkg", duration = 1)
            back?.onResult(4, if (returnPath) realPath else null)
        } else {
            back?.onResult(0, if (returnPath) realPath else null)
        }
    }

    /**
     * Opens the decrypted temporary copy with returnPath and canSave on, so the callback receives
     * the temporary path.
     */
    @JvmStatic
    private fun openFileAfterDecrypt(context: Activity, url: String?, back: ShowFileCallBack?, videoMenuKey: VideoMenuKey?, wpsParams: WPSParams?, it: String) {
        openFile(context, it, url, null, back, true, true, videoMenuKey, wpsParams)
    }

    /**
     * Does nothing, and never calls callback, when no valid downloaded file is found.
     */
    fun openFileDownloaded(context: Activity, downloadInfo: ActionInfo<AttachExtra>, callback: ShowFileCallBack) {
        val file = getDownloadedFile(downloadInfo)
        if (!file.isNullOrEmpty()) {
            showFile(context, file, downloadInfo.url, callback, downloadInfo.extra?.videoMenuKey, downloadInfo.extra?.wpsParams)
        }
    }

    /**
     * A missing or nonexistent path gives code 2 or a toast; encrypted files are decrypted on the
     * IO dispatcher and opened on Main, and all others are opened directly.
     */
    fun showFile(context: Activity, path: String?, url: String?, back: ShowFileCallBack?, videoMenuKey: VideoMenuKey? = null, wpsParams: WPSParams? = null) {
        if (path.isNullOrEmpty() || !File(path).exists()) {
            if (null != back) {
                back.onResult(2, null)
            } else {
                toast(context.getString(R.string.downloadmanager_file_not_exist))
            }
            return
        }
        if (path.endsWith(ENCRYPTION_SUFFIX)) {
            FlowAble.create(Dispatchers.IO) {
                decryptToTempFile(path, context)
            }.observe(Dispatchers.Main) {
                openFileAfterDecrypt(context, url, back, videoMenuKey, wpsParams, it)
            }
        } else {
            openFile(context, path, url, null, back, returnPath = false, canSave = true, videoMenuKey, wpsParams)
        }
    }

    private fun showOpenWpsTip() {
        toast(R.string.open_wps_tip)
    }

}
