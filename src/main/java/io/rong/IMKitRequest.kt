/*
 * Provides the app's file, icon and push-setting requests, and links remote storage keys to files
 * on the device. Downloads first check DownloadedFileInfoManager for a file already recorded for
 * the key. Otherwise they fetch a download URL, save the file under the user's download folder and
 * record the key-to-file link. Uploads either sign first and then send the file to the returned
 * host, or post it straight to the server, depending on the "uploadMode" preference. Both the
 * per-key progress callbacks in progressMap and the per-path upload results in uploadCache are
 * shared, process-wide state on this singleton.
 */
package io.rong

import android.net.Uri
import android.util.LruCache
import com.google.gson.JsonParser
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.log.logD
import com.rentedex.common.utils.BitmapCompressUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.lib_db.entity.ExtraInfo
import com.rentedex.lib_db.entity.NewMsgSetData
import com.rentedex.lib_db.entity.PushSetData
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entity.setValue
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.Preference
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.ActionInfo
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers

object IMKitRequest {

    /**
     * 上传结果缓存，防止重复上传
     */
    private val uploadCache = LruCache<String, Map<String, Any>>(100) // 缓存100个上传结果

    /**
     * 绑定一个storageKey到一个本地文件
     * @param storageKey 绑定的本地文件源storageKey
     * @param file 保存的文件
     * @param showInChat 是否在附件列表中可见
     * @param extraInfo 额外信息
     * @param user 操作用户
     */
    fun bindStorageKeyWithFile(
        storageKey: String,
        file: File,
        showInChat: Boolean = true,
        extraInfo: ExtraInfo? = null,
        user: User? = currentUser
    ) {
        // The record uses storageKey as both requestId and url, so later lookups by that key
        // through getDownloadedFile or changeToDownloadType find this file.
        DownloadedFileInfoManager.addASaveRecord(ActionInfo<String>(user).apply {
            this.requestId = storageKey
            url = storageKey
            target = file
            // Size and modification time are captured once, when the link is made, not when the
            // file is later read.
            fileSize = file.length()
            lastModified = file.lastModified().toString()
            visibleToUser = showInChat
            this.extraInfo = extraInfo
        })
    }

    /**
     * 获取源文件并下载
     * @param storageKey 下载的源文件ID
     * @param fileName 下载的文件名
     * @param showInChat 是否在附件列表中可见
     * @param extraInfo 额外信息
     * @param userInfo 操作用户
     * @param rename 获取到下载地址后的回调
     */
    fun downloadA9File(
        storageKey: String,
        fileName: String? = System.nanoTime().toString() + ".rentedex",
        showInChat: Boolean = true,
        extraInfo: ExtraInfo? = null,
        serverUrl: String? = currentServer?.serviceUrl,
        userInfo: User? = currentUser,
        rename: ((String) -> Unit)? = null,
        progress: ((Long, Long) -> Unit)? = null
    ): FlowAble<File> {
        var openId: String
        // Reuse check: a path recorded for this key and user, if non-empty, is returned directly
        // unless one of the two checks below sends control on to a fresh download.
        DownloadedFileInfoManager.getDownloadedFile(
            storageKey,
            userInfo
        )?.let {
            if (it.isNotEmpty()) {
                // For a caller-chosen name, the recorded file must match once "(n)" counters are
                // removed. For example, "report(1).pdf" and "report.pdf" both become "report.pdf"
                // and match. Names ending in "rentedex", such as the default, skip this check.
                // fileName must be non-null here.
                if (!fileName!!.endsWith("rentedex")) {
                    if (File(
                            removeFileScheme(it)
                        ).name.replace("\\(\\d+\\)".toRegex(), "") != fileName.replace(
                            "\\(\\d+\\)".toRegex(),
                            ""
                        )
                    ) {
                        return@let
                    }
                }
                // A recorded path that contains the key with its slashes removed (key "a/b/c"
                // gives "abc") is not reused, and the file is downloaded again.
                if (it.lastIndexOf(storageKey.replace("/", "")) != -1)
                    return@let
                // On reuse, the record is only switched to the download type when the file is
                // meant to show in the chat attachment list.
                if (showInChat)
                    DownloadedFileInfoManager.changeToDownloadType(ActionInfo<String>(userInfo).apply {
                        requestId = storageKey
                        this.extraInfo = extraInfo
                    })
                return FlowAble.next(File(it))
            }
        }
        // Each call gets its own id, so several callers waiting on the same key can each register
        // a progress callback without replacing another's.
        openId = System.nanoTime().toString()
        progress?.let {
            // progressMap is keyed by storageKey, then by openId. The inner map is created on the
            // first registration for that key.
            if (!progressMap.containsKey(storageKey))
                progressMap[storageKey] = hashMapOf()
            progressMap[storageKey]!![openId] = it
        }
        // The download chain is wrapped in FlowAble.grepFlow keyed by storageKey.
        return FlowAble.grepFlow(storageKey) {
            // The server first turns the storage key into a download URL. rename receives that URL
            // before any bytes are fetched.
            DownLoadManager.getSourceFileDownloadInfo(storageKey).nextFlow {
                rename?.invoke(it)
                val downloadPath = FilePathUtils.getDownload(fileName!!, userInfo)
                // A fileName containing "/" is treated as a full path. Otherwise the file goes
                // into the user's download folder for that name.
                var targetFile =
                    if (fileName.contains("/")) File(fileName) else File(
                        downloadPath,
                        fileName
                    )
                // When the target already exists, DownloadedFileInfoManager.getSuitableFile
                // supplies the file that is written instead.
                if (targetFile.exists()) {
                    targetFile = DownloadedFileInfoManager.getSuitableFile(targetFile)
                }
                HttpRequest.download(
                    url = it,
                    targetFile = targetFile
                ) { currentBytes: Long, contentLength: Long ->
                    progressMap[storageKey]?.values?.forEach { // 多次调用可以多次响应
                        it(currentBytes, contentLength)
                    }
                }
            }.catch {
                // On failure, every progress callback registered for this key is dropped,
                // including those of other callers sharing it.
                progressMap.remove(storageKey)
            }.next(Dispatchers.IO) { file ->
                //下载结束注销进度回调，异常时同样注销
                progressMap.remove(storageKey)
                var downloadFile = file
                // 丢失文件类型时按真实类型修复文件名
                val trueType = FileTypeUtil.getTrueType(downloadFile)
                val extension =
                    FileTypeUtil.getFileExtensionFromUrl(downloadFile.absolutePath)
                // Example: "123.rentedex" whose content is detected as "png" becomes "123.png" in
                // the download folder. No rename happens when the name's extension already equals
                // the detected type.
                if (extension.isNullOrBlank() || extension == "rentedex") {
                    if (FileTypeUtil.getFileExtensionFromUrl(downloadFile.absolutePath) != trueType) {
                        val downloadPath = FilePathUtils.getDownload(fileName!!, userInfo)
                        downloadFile = File(
                            downloadPath,
                            "${if (downloadFile.name.contains(".$extension"))
                                downloadFile.name.substring(
                                    0, downloadFile.name.lastIndexOf(
                                        ".$extension"
                                    )
                                )
                            else ""}.$trueType"
                        )
                        if (downloadFile.exists()) { // 自己场外构造的要自己获取一个保存路径
                            downloadFile = DownloadedFileInfoManager.getSuitableFile(downloadFile)
                        }
                        // The downloaded bytes are copied to the new name and the first file stays
                        // on disk. Only the copy is linked to the key below.
                        FileUtils.copyFile(file.absolutePath, downloadFile.absolutePath) // 复制文件
                    }
                }
                // The key is linked to the final file, so the next downloadA9File call for this
                // key can return it from the reuse check.
                bindStorageKeyWithFile(
                    storageKey,
                    downloadFile,
                    showInChat,
                    extraInfo,
                    userInfo
                )
                downloadFile
            }
        }
    }

    /**
     * 下载背景图片
     *
     * @param path 图片地址
     */
    fun getLocalStartPageBgUrl(
        path: String,
        fileName: String? = System.nanoTime().toString() + ".rentedex",
        userInfo: User? = currentUser
    ): FlowAble<File> {
        // Background images are recorded under "startPage" plus the URL. Any recorded entry is
        // returned without checking the file on disk.
        val localUrl = DownloadedFileInfoManager.getDownloadedFile("startPage$path", currentUser)
        if (localUrl != null) {
            return FlowAble.next(File(localUrl))
        } else {
            val downloadPath = FilePathUtils.getDownload(fileName!!, userInfo)
            var targetFile =
                if (fileName.contains("/")) File(fileName) else File(
                    downloadPath,
                    fileName
                )
            if (targetFile.exists()) {
                targetFile = DownloadedFileInfoManager.getSuitableFile(targetFile)
            }
            // Downloads straight from the given URL with skipCommonParam set, and the result is
            // not shown in the chat list.
            return HttpRequest.download(
                url = path,
                targetFile = targetFile,
                skipCommonParam = true
            ).next {
                // A failure to record the link is only logged, so the downloaded file is still
                // delivered.
                try {
                    bindStorageKeyWithFile("startPage$path", it, false)
                } catch (ex: Exception) {
                    logD { "getLocalStartPageBgUrl():" + ex.message }
                }
                it
            }
        }
    }

    // 下载缩略图
    /**
     * 下载图片
     */
    fun getLocalThumbnailUrl(
        path: String,
        key: String? = null,
        fileName: String? = System.nanoTime().toString() + ".rentedex",
        serverUrl: String? = currentServer?.serviceUrl,
        userInfo: User? = currentUser
    ): FlowAble<File> {
        var url = path
        val downloadPath = FilePathUtils.getDownload(fileName!!, userInfo)
        var targetFile =
            if (fileName.contains("/")) File(fileName) else File(
                downloadPath,
                fileName
            )
        if (targetFile.exists()) {
            targetFile = DownloadedFileInfoManager.getSuitableFile(targetFile)
        }
        // Paths not starting with "http" are treated as relative to the server base URL.
        if (!url.startsWith("http"))
            url = serverUrl + url
        return HttpRequest.download(
            url = url,
            targetFile = targetFile
        ).next {
            // The thumbnail is linked under "thumb" plus key only when no non-blank record exists
            // yet, so the first saved copy stays the one recorded.
            if (key != null) {
                val localUrl = DownloadedFileInfoManager.getDownloadedFile("thumb$key", currentUser)
                if (localUrl == null || localUrl.isBlank()) {
                    try {
                        bindStorageKeyWithFile("thumb$key", it, false)
                    } catch (ex: Exception) {
                        logD { "getLocalThumbnailUrl():" + ex.message }
                    }
                }
            }
            it
        }
    }

    fun getPushConfig(list: ArrayList<String>): FlowAble<NewMsgSetData> {
        // Asks the server for the push settings of each set type in the list, with caching off.
        val url = currentServer?.serviceUrl + "/ctp-message/ctp-message-manage/batchSelectBySetType"
        val map = mapOf("setTypes" to list)
        return HttpRequest.graphQlPost<ArrayList<PushSetData>>(url, params = map, cacheType = CacheType.NoCache)
            .catch {
                logD { "ctpMessageCtpMessageManageBatchSelectBySetTypePost:" + it.message }
            }
            .next {
                // Starts from the push settings saved locally under "pushSet", or from fresh
                // defaults if nothing is saved or it does not parse.
                var data =
                    DataManager.getString("pushSet").toObj(NewMsgSetData::class.java, false)
                        ?: NewMsgSetData()
                // As soon as any returned entry has a non-blank value, the whole list is applied,
                // saved back under "pushSet" and returned.
                for (pushSetData in it) {
                    if (pushSetData.setValue.blankOrNullStrAsNull() != null) {
                        data.setValue(it)
                        DataManager.set("pushSet", data.toJson())
                        return@next data
                    }
                }
                // If no entry carries a value, the flow ends with an exception, and the saved
                // settings stay unchanged.
                throw Exception()
            }
    }

    fun getSVGByName(
        name: String,
        serverUrl: String? = currentServer?.serviceUrl
    ): FlowAble<String> {
        // Asks the server for icons by name, sending a one-element name array, with caching off.
        return HttpRequest.graphQlPost<ArrayList<HashMap<String, Any>>>(
            "${currentServer?.serviceUrl}/app-common/icon/name-list",
            params = mapOf("unFixParam" to true, "body" to arrayOf(name)),
            cacheType = CacheType.NoCache
        ).errorResume {
            // Request errors become an empty list, so the caller receives "" instead of an error.
            printStackTrace()
            arrayListOf()
        }.next {
            if (it.isNotEmpty()) {
                // Only the first result is used. A missing or non-string "svgContent" also gives
                // "".
                return@next it[0]["svgContent"] as? String ?: ""
            }
            return@next ""
        }
    }

    /**
     * 通过源文件id获取一个可以下载的文件
     * @param fileId 下载的源文件ID
     */
    fun getSourceFileDownloadInfo(
        fileId: String,
        serverUrl: String? = currentServer?.serviceUrl
    ): FlowAble<String> {
        // A blank or missing key fails at once, without a network call.
        if (fileId.blankOrNullStrAsNull() == null)
            return FlowAble.error()
        val url = "$serverUrl/m5/file/download-url?storageKey=$fileId"
        val map = mapOf("storageKey" to fileId)
        // The key is sent both in the query string and in params. The response is the download
        // URL, served from cache when the network fails.
        return HttpRequest.graphQlGet<String>(url, params = map, cacheType = CacheType.NetElseCache)
    }

    fun getStorageToLocalUrls(url: String, storageKey: String = url): String {
        // Returns the local path only when the record points to an existing regular file.
        // Otherwise it returns storageKey, which defaults to url.
        DownloadedFileInfoManager.getDownloadedFile(url, currentUser)?.let {
            if (File(it).exists() && File(it).isFile)
                return it
        }
        return storageKey
    }

    /**
     * 获取聊天消息的缩略图
     * @param thumbUrl 原始私有协议连接
     * @param url 优先查找的地址
     */
    fun getThumbToLocalUrl(
        thumbUrl: String,
        url: String,
        userInfo: User? = currentUser
    ): String? {
        // The record for url is looked up first and the one for thumbUrl second. The result is
        // null when neither has one.
        return DownloadedFileInfoManager.getDownloadedFile(url, userInfo)
            ?: DownloadedFileInfoManager.getDownloadedFile(thumbUrl, userInfo)
    }

    /**
     * 获取附件缩略图
     * @param storageKey 下载的源文件ID
     * @param w 请求的宽
     * @param h 请求的高
     */
    fun getThumbnailUrl(storageKey: String, w: Int, h: Int): FlowAble<String> {
        // The thumbnail URL for the given width and height is requested with mode "lfit", falling
        // back to cache when the network fails.
        return HttpRequest.get<String>(
            "${currentServer?.serviceUrl}/m5/file/thumbnail-url?storageKey=$storageKey&w=$w&h=$h&m=lfit",
            cacheType = CacheType.NetElseCache
        )
    }

    /**
     * 保存已上传的文件
     * @param storageKey 源文件ID
     * @param fileName 文件名
     * @param fileSize 文件大小
     * @param createTime 创建时间
     */
    fun saveFileToServer(
        storageKey: String,
        fileName: String,
        fileSize: String,
        createTime: Long
    ): FlowAble<HashMap<String, String>> {
        val url = "${currentServer?.serviceUrl}/m5/file/save"
        // Records an already uploaded file as private runtime data of the M5 app. The creation
        // time is sent as a string.
        val map = mapOf(
            "appName" to "M5",
            "createTime" to createTime.toString(),
            "fileName" to fileName,
            "fileSize" to fileSize,
            "isPublic" to false,
            "isRuntime" to true,
            "storageKey" to storageKey,
        )
        return HttpRequest.graphQlPost<HashMap<String, String>>(url, params = map, cacheType = CacheType.NoCache)
    }

    /**
     * 设置新消息提醒的类型值
     */
    fun setPushConfig(psd: PushSetData):
            FlowAble<String> {
        val url = "${currentServer?.serviceUrl}/ctp-message/ctp-message-manage/set"
        // The user id falls back to "" when no user is signed in.
        val map = mapOf(
            "setType" to psd.setType,
            "setValue" to psd.setValue,
            "userId" to (currentUser?.id ?: "")
        )
        return HttpRequest.graphQlPost<String>(url, params = map, cacheType = CacheType.NoCache)
    }


    /**
     * 删除源文件与业务id的关联关系
     * @param groupId 业务id
     * @param fileId 需要删除的源文件ID
     */
    fun unBindSourceToServer(
        groupId: String,
        fileId: String
    ): FlowAble<String> {
        val url = "${currentServer?.serviceUrl}/m5/file-tab/delete"
        val map = mapOf(
            "groupId" to groupId,
            "fileId" to fileId,
        )
        return HttpRequest.graphQlPost<String>(url, params = map, cacheType = CacheType.NoCache)
    }

    fun uploadA9FileToId(file: File, progress: ((Long, Long) -> Unit)? = null): FlowAble<String> {
        // The storageKey from the upload result becomes a string, or "" when it is missing.
        return uploadA9File(file, progress).next {
            it["storageKey"]?.toString() ?: ""
        }
    }

    /**
     * 源文件绑定业务id
     * @param targetId 绑定的业务id
     * @param isUserFileTab 为true时以groupId绑定，否则以theOtherSideId绑定
     * @param storageKey 源文件ID
     * @param fileName 文件名
     * @param fileSize 文件大小
     * @param fileCreateTime 创建时间
     */
    fun bindSourceToServer(
        targetId: String, isUserFileTab: Boolean, storageKey: String,
        fileName: String, fileSize: String, fileCreateTime: Long
    ): FlowAble<String> {
        val url = "${currentServer?.serviceUrl}/m5/file-tab/create"
        // The target id is sent as "groupId" for the user file tab and as "theOtherSideId"
        // otherwise.
        val keys = if (isUserFileTab) "groupId" else "theOtherSideId"
        // The storage key is sent twice, as "fileId" and as "storageKey".
        val map = mapOf(
            keys to targetId,
            "fileId" to storageKey,
            "storageKey" to storageKey,
            "fileName" to fileName,
            "fileSize" to fileSize,
            "fileCreateTime" to fileCreateTime,
        )
        return HttpRequest.graphQlPost<String>(url, params = map, cacheType = CacheType.NoCache)
    }

    /**
     * Outer key is the storageKey being downloaded, inner key is each caller's openId. Entries are
     * added in downloadA9File and the whole key is removed when its download ends or fails.
     */
    private val progressMap: HashMap<String, HashMap<String, (Long, Long) -> Unit>> = hashMapOf()

    /**
     * 文件上传
     * * @param file 上传的文件
     */
    private fun uploadA9File(
        file: File,
        progress: ((Long, Long) -> Unit)? = null
    ): FlowAble<Map<String, Any>> {
        val filePath = file.absolutePath
        // Uploading starts after getDegreeImagePath has run on the file, with a "compress" folder
        // under the image directory.
        return BitmapCompressUtil.getDegreeImagePath(
            filePath,
            FilePathUtils.getImageDir().absolutePath + File.separator + "compress"
        ).nextFlow {
            val context = BaseApplication.instance.applicationContext
            // The "uploadMode" preference picks the route. Any value other than "true"
            // (case-insensitive) uses the signed two-step upload.
            val fileConfig: String by Preference(context, "uploadMode", "false")
            // 检查缓存，避免重复上传
            val cachedResult = uploadCache.get(file.absolutePath)
            // A cached result for the same absolute path ends the flow here with no network call.
            if (cachedResult != null) {
                return@nextFlow FlowAble.next(cachedResult)
            }

            // Signed route: the server returns the host, headers, method, form data and
            // storageKey, and the file is then sent to that host without the default headers.
            if (!fileConfig.toBoolean()) {
                HttpRequest.get<HashMap<String, Any>>(
                    "${currentServer?.serviceUrl}/m5/file/upload-sign?fileName=${Uri.encode(file.name)}&isPublic=false&isRuntime=true&appName=m5",
                    cacheType = CacheType.NetElseCache
                ).nextFlow {
                    // The key comes from the signature response, not from the upload reply. The
                    // reply body is not read.
                    val key = it["storageKey"] as? String ?: ""
                    HttpRequest.upLoad<StringResponse>(
                        url = (it["host"]).toString(),
                        header = it["headerData"].toJson()
                            .toObj(HashMap::class.java, false) as HashMap<String, String>?,
                        method = it["method"] as? String ?: "POST",
                        params = (it["formData"]) as? Map<String, Any>,
                        file = file,
                        withDefHeader = false,
                        progressListener = progress
                    ).next {
                        mapOf<String, Any>("storageKey" to key)
                    }
                }.next(Dispatchers.IO) {
                    // Whenever storageKey is present, the uploaded file is linked to it as a
                    // hidden record, and the result is cached by path.
                    if (!it.containsKey("storageKey"))
                        throw Exception("no id found in upload result")
                    val storageKey = it["storageKey"] as String?
                    if (storageKey != null)
                        bindStorageKeyWithFile(storageKey, file, false)
                    // 缓存上传结果，避免重复上传
                    uploadCache.put(file.absolutePath, it)
                    it
                }
            } else {
                val url = "${currentServer?.serviceUrl}/m5/file/upload"
                // The direct route needs a signed-in user with a name. Otherwise the non-null
                // assertion throws before any request is made.
                val createUserName = currentUser?.name!!
                val params: Map<String, Any> = mapOf(
                    "isPublic" to "false",
                    "isRuntime" to "true",
                    "file" to file.toString(),
                    "createUserName" to createUserName,
                )
                HttpRequest.upLoad<StringResponse>(
                    url = url,
                    file = file,
                    params = params,
                    withDefHeader = false,
                    progressListener = progress
                ).next(Dispatchers.IO) { response ->
                    val content = response.result.toJSONObjectOrNull()?.get("data").toString()
                        .toJSONObjectOrNull()?.getString("content")
                    // 解析上传结果中的文件列表，失败时按空列表处理
                    val list = content?.let {
                        try {
                            // The reply's result holds "data", whose "content" is a JSON array of
                            // file maps. A missing or unparsable array becomes an empty list.
                            JsonParser().parse(it).asJsonArray.map { element ->
                                element.toObjOrThrow(HashMap::class.java)
                            }
                        } catch (e: Exception) {
                            null
                        }
                    } ?: arrayListOf()
                    // An empty list fails the upload. Otherwise only the first entry's storageKey
                    // is used, and it is linked to the file and cached.
                    if (list.size <= 0)
                        throw Exception("no id found in upload result")
                    val storageKey = list[0]["storageKey"] as String?
                    if (storageKey != null)
                        bindStorageKeyWithFile(storageKey, file, false)
                    // A missing key is stored as the text "null", because toString is called on a
                    // null String.
                    val result = mapOf<String, Any>("storageKey" to storageKey.toString())
                    // 缓存上传结果，避免重复上传
                    uploadCache.put(file.absolutePath, result)
                    result
                }
            }
        }.next { it }
    }

}
