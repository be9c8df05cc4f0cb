/*
 * Runs file downloads keyed by request id and keeps one shared Status per id, which holds the
 * task's listeners, progress, state and running job. A start request is checked, its last URL
 * segment is escaped, and then enqueueDownload either joins an existing entry or creates one. It
 * then marks the task WAITING when no slot is free, or calls resume. resume turns a storage key
 * into a download URL if needed, fetches the body, and saveDownloadedFile writes it, records it in
 * Realm and notifies listeners, while errors go through onDownloadFailed to a retry or a reported
 * failure. Finishing or finally failing calls startWaitingByGroup so waiting tasks of that group
 * take the freed slot, and map-wide listeners receive snapshots of all entries, with progress
 * snapshots throttled to one per 300 ms.
 */
package com.rentedex.lib_downloadmanager

import com.google.gson.reflect.TypeToken
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.entityrealm.DownLoadFileRO
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.ProgressResponse
import io.realm.Realm
import kotlin.jvm.internal.Ref
import okio.buffer
import okio.sink
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object DownLoadManager {
    /**
     * Values written to Status.status: resume sets DOWNLOADING, enqueueDownload sets WAITING when
     * no slot is free, saveDownloadedFile sets DOWNLOADED and failDownload sets FAILED.
     */
    const val WAITING = 2
    const val FAILED = -1
    const val DOWNLOADING = 0
    const val DOWNLOADED = 1
    /**
     * Holds an entry per requestId while it waits, runs, or has failed with listeners still
     * attached; a completed, cancelled or listener-less failed task is removed.
     */
    private val downloadStatusMap = ConcurrentHashMap<String, Status>()
    private val mapProgressListeners = CopyOnWriteArrayList<OnMapProgressListener>()
    /**
     * Time of the last map-listener snapshot, read and written only by notifyMapListeners for
     * throttling.
     */
    private var lastProgressNotifyTime = 0L
    /**
     * Filled by setAllow4g and read by isAllow4g; a group that was never set reads as false.
     */
    private val allow4gByGroup = ConcurrentHashMap<String, Boolean>()
    /**
     * Per-group cap on running visible downloads, never below 1, combined with the global cap of 5
     * in getAvailableSlots.
     */
    private val maxDownloadingSizes = ConcurrentHashMap<String, Int>()

    private fun buildStartLogMessage(status: Status): String =
        "下载 ${status.actionInfo.url} 到 ${status.actionInfo.target?.absolutePath}"

    private fun buildSuccessLogMessage(
        status: Status,
        localPath: Ref.ObjectRef<String>,
    ): String = "下载 ${status.actionInfo.url} 成功 size:${File(localPath.element).length()}"

    /**
     * Stops the job unless already disposed and forgets the entry; listeners get no callback and
     * any partly written file is left on disk.
     */
    fun cancel(state: Status) {
        state.job?.takeUnless { it.isDisposed }?.dispose()
        state.job = null
        downloadStatusMap.remove(state.actionInfo.requestId)
    }

    /**
     * Same as cancel(state) but looked up by id; an unknown id does nothing.
     */
    fun cancel(id: String) {
        downloadStatusMap[id]?.job?.dispose()
        downloadStatusMap.remove(id)
    }

    /**
     * Returns null after calling listener.onError when a required property or the filename is
     * missing; otherwise returns the new or joined Status.
     */
    fun startDownload(
        actionInfo: ActionInfo<*>,
        listener: DownloadListener? = null,
        autoStart: Boolean = true
    ): Status? {
        try {
            // fails early if a required property has not been set
            actionInfo.let {
                it.url
                it.target
                it.requestId
                it.lastModified
            }
        } catch (e: Exception) {
            listener?.onError(e)
            return null
        }
        if (actionInfo.filename == null) {
            listener?.onError(Exception("filename is null"))
            return null
        }
        // Only the text from the last "/" onward (a bare storage key whole) is escaped. For example,
        // ".../a/b[1].pdf" becomes ".../a/b%5B1%5D.pdf", and the earlier segments stay unchanged.
        actionInfo.url = actionInfo.url.let {
            val cutUrl = it.substring(0, it.lastIndexOf("/").coerceAtLeast(0))
            val cutFileName: String = it.substring(it.lastIndexOf("/").coerceAtLeast(0))
            cutUrl + cutFileName
                .replace("[", "%5B")
                .replace("]", "%5D")
                .replace("{", "%7B")
                .replace("}", "%7D")
                .replace("#", "%23")
        }
        return enqueueDownload(
            actionInfo, ArrayList<DownloadListener>().apply {
                // A null listener returns from apply early, so the list stays empty instead of
                // holding null.
                add(listener ?: return@apply)
            })
    }

    /**
     * 开始下载，如果下载已经存在则不会覆盖，而是直接接收进度
     */
    fun startDownload(
        url: String,
        fileDownload: File,
        id: String = url,
        lastModified: String = "",
        fileName: String = fileDownload.name,
        visibleToUser: Boolean = true,
        autoStart: Boolean = true,
        deleteIfExist: Boolean = true,
        listener: DownloadListener? = null,
    ): Status? {
        // id defaults to the url, so two calls for the same url share one Status, and fileName
        // defaults to the target's name, which passes the filename check.
        return startDownload(ActionInfo<ProgressResponse>().apply {
            this.url = url
            target = fileDownload
            requestId = id
            this.lastModified = lastModified
            filename = fileName
            this.visibleToUser = visibleToUser
            this.deleteIfExist = deleteIfExist
        }, listener, autoStart)
    }


    /**
     * A URL starting with "http" is used as is; anything else is appended to the current server's
     * serviceUrl.
     */
    private fun requestDownload(
        status: Status,
        localPath: Ref.ObjectRef<String>,
        downloadUrl: String,
    ): FlowAble<Unit> {
        var url = if (downloadUrl.startsWith("http")) {
            downloadUrl
        } else {
            val currentServer = getCurrentServer()
            currentServer?.serviceUrl + downloadUrl
        }
        // GET request for a streaming ProgressResponse; once the response arrives, next writes it
        // to disk through saveDownloadedFile.
        return HttpRequest.request(object : TypeToken<ProgressResponse>() {},
            HttpRequest.MASK_GET,
            url,
            timeUnit = status.actionInfo.timeout,
            headers = status.actionInfo.headers,
            withDefHeader = status.actionInfo.withDefHeader,
            cacheType = CacheType.NetElseCache,
            cacheTTL = 0,
            ssl = false
        ).next {// 读取响应流
            saveDownloadedFile(status, localPath, it)
        }
    }

    /**
     * Runs once the response arrives: streams the body to the target, optionally passes it through
     * encFile, saves a download record, then notifies listeners and starts waiting tasks of the
     * same group.
     */
    private fun saveDownloadedFile(
        status: Status,
        localPath: Ref.ObjectRef<String>,
        progressResponse: ProgressResponse,
    ) {
        // Registered before writeAll so progress is reported while the body streams into the file.
        progressResponse.onProgress { downloaded, total ->
            onDownloadProgress(status, downloaded, total)
        }
        // The job is cleared before the stream is written, so from here this task no longer counts
        // against getAvailableSlots. The status stays DOWNLOADING until the file is complete, so the
        // same id started again meanwhile joins this download instead of rewriting the file.
        status.job = null
        // An empty path here means the target was null, so createNewFile below fails and the
        // download ends in the failure path.
        localPath.element = status.actionInfo.target?.absolutePath ?: ""
        if (!status.actionInfo.deleteIfExist) {
            // With deleteIfExist false a non-conflicting path is chosen and target is updated so
            // later reads of target point at the new file.
            localPath.element = DownloadedFileInfoManager.getSuitablePath(localPath.element)
            status.actionInfo.target = File(localPath.element)
        } else {
            // Removes any previous file so createNewFile below can succeed.
            status.actionInfo.target?.delete()
        }
        if (!File(localPath.element).createNewFile()) {
            throw Exception("file create failed")
        }
        val bufferedSink = File(localPath.element).sink().buffer()
        bufferedSink.writeAll(progressResponse.source())
        bufferedSink.close()
        if (status.actionInfo.isEncryption) {
            // The plain file is written first; its content is then passed to a sibling path with
            // ".decrypted" appended, e.g. "/d/a.pdf" becomes "/d/a.pdf.decrypted".
            val normalPath = localPath.element
            localPath.element = localPath.element + ".decrypted"
            if (File(localPath.element).exists()) {
                // If that name is taken, the current millis go before the extension: with time
                // 123, "/d/a.pdf.decrypted" becomes "/d/a123.pdf.decrypted".
                localPath.element = localPath.element.substring(
                    0, localPath.element.lastIndexOf(".")
                ).let {
                    it.substring(0, it.lastIndexOf(".")) +
                            System.currentTimeMillis() +
                            localPath.element.substring(
                                it.lastIndexOf("."),
                                localPath.element.length
                            )
                }
            }

            DownloadedFileInfoManager.encFile(File(normalPath), File(localPath.element))
            // Only the ".decrypted" file remains, and localPath now points at it for the record
            // and onFinish.
            File(normalPath).delete()
        }
        status.status = DOWNLOADED

        //保存下载记录
        val downloadFileInfo = DownloadFileInfo().apply {
            url = status.actionInfo.url
            fileId = status.actionInfo.requestId
            // These returns leave saveDownloadedFile itself when no user or server is current: no
            // record is saved, onFinish is not called and the entry stays in the map as
            // DOWNLOADED.
            userId = getCurrentUser()?.id ?: return
            serverId = getCurrentServer()?.serverId ?: return
            this.localPath = localPath.element
            // The fallback keeps the text from the last "/", so "/d/a.pdf.decrypted" gives
            // "/a.pdf".
            fileName = status.actionInfo.filename
                ?: localPath.element.substring(
                    localPath.element.lastIndexOf("/")
                ).replace(".decrypted", "")
            fileType = FileTypeUtil.getFileExtensionFromUrl(status.actionInfo.target!!.absolutePath)
            viewType = if (status.actionInfo.visibleToUser) {
                DownloadFileInfo.ViewType.Download
            } else {
                DownloadFileInfo.ViewType.Attach
            }
            fileSize = status.actionInfo.target!!.length()
            isEncryption = status.actionInfo.isEncryption
            lastModify = status.actionInfo.lastModified
            localLastModify = File(localPath.element).lastModified()
        }
        // The Realm is opened for the user and server just stored in the record and closed by
        // autoClose after the upsert.
        autoClose(DownLoadFileRO.getConfig(LoginUser(downloadFileInfo.userId, downloadFileInfo.serverId))) {
            saveDownloadRecord(downloadFileInfo, it)
        }
        logD("DownLoadManager") {
            buildSuccessLogMessage(status, localPath)
        }
        // The entry is removed before listeners and map listeners are told, so the snapshot sent
        // below no longer contains this task.
        downloadStatusMap.remove(status.actionInfo.requestId)
        status.listeners.forEach {
            it.onFinish(localPath.element)
        }
        status.progress = 100.0
        notifyMapListeners(false)
        // The finished task no longer counts as running, so a waiting task of the same group may
        // start now.
        startWaitingByGroup(status.actionInfo.groupKey)
    }

    private fun onDownloadProgress(
        status: Status,
        downloaded: Long,
        total: Long
    ) {
        // Uses the response length when known, else the expected fileSize, else 1; e.g. 512 bytes
        // with total 0 and fileSize 1024 gives 50%.
        val denominator = when {
            total > 0 -> total
            status.actionInfo.fileSize > 0 -> status.actionInfo.fileSize
            else -> 1L
        }
        var currentProgress = downloaded * 100.0 / denominator
        // Capped at 99 so that only a completed save sets 100.
        if (currentProgress >= 99) {
            currentProgress = 99.0
        }
        status.progress = currentProgress
        status.listeners.forEach {
            it.onProgressChanged(
                currentProgress.toInt(),
                downloaded,
                total,
            )
        }
        // The final capped update bypasses the 300 ms throttle so map listeners see it.
        notifyMapListeners(progressNotify = currentProgress < 99)
    }

    /**
     * Upserts the record under fileId; if an older record for that id points at a different file,
     * that file is deleted so one file is kept per id.
     */
    private fun saveDownloadRecord(
        downloadFileInfo: DownloadFileInfo,
        realm: Realm,
    ): DownLoadFileRO? {
        realm.where(DownLoadFileRO::class.java)
            .equalTo("id", downloadFileInfo.fileId)
            .findFirst()?.bean?.let {
                if (it.localPath != downloadFileInfo.localPath) {
                    File(it.localPath).delete()
                }
            }
        return realm.copyToRealmOrUpdate(downloadFileInfo.getRealmObj())
    }

    /**
     * Clears the job and deletes the partial file at localPath, then either retries silently while
     * autoRetryTime is above zero or reports the error and frees the slot for waiting tasks.
     */
    private fun onDownloadFailed(
        status: Status,
        localPath: Ref.ObjectRef<String>,
        e: java.lang.Exception,
    ) {
        status.job = null
        File(localPath.element).delete()
        if (status.actionInfo.autoRetryTime > 0) {
            status.actionInfo.autoRetryTime -= 1
            // failDownload sets FAILED, which retry requires; if it also removed the entry,
            // enqueueDownload creates a fresh one from the same actionInfo.
            failDownload(status.actionInfo.requestId, e, false)
            retry(status)
        } else {
            failDownload(status.actionInfo.requestId, e, true)
            startWaitingByGroup(status.actionInfo.groupKey)
        }
    }

    /**
     * With progressNotify true a snapshot is sent at most once per 300 ms; e.g. updates at 0, 200
     * and 350 ms send at 0 and 350 only. With false it is always sent.
     */
    private fun notifyMapListeners(progressNotify: Boolean) {
        if (mapProgressListeners.isNotEmpty()) {
            if (!progressNotify || System.currentTimeMillis() - lastProgressNotifyTime > 300) {
                val statusList = downloadStatusMap.values.toCollection(ArrayList())
                mapProgressListeners.forEach {
                    it.onProgressChanged(statusList)
                }
                lastProgressNotifyTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Stops the job, sets progress to -1 and deletes the target. With notify true it calls onError
     * on each listener and drops those with removeOnFailed; the list is copy-on-write, so removing
     * while iterating works.
     */
    @Synchronized
    private fun failDownload(
        requestId: String,
        e: Exception,
        notify: Boolean,
    ) {
        val status = downloadStatusMap[requestId]
        status?.job?.dispose()
        status?.job = null
        status?.progress = -1.0
        status?.actionInfo?.target?.delete()
        if (notify) {
            status?.let {
                it.listeners.forEach { listener ->
                    listener.onError(e)
                    if (listener.removeOnFailed) {
                        it.listeners.remove(listener)
                    }
                }
            }
            notifyMapListeners(false)
        }
        // Set after the callbacks, so a listener's onError still sees the previous status.
        status?.status = FAILED
        // An entry that still has listeners is kept so it can be retried; one with none is
        // dropped.
        if (status?.listeners?.size == 0) {
            downloadStatusMap.remove(requestId)
        }
    }

    /**
     * Synchronized so joining, slot counting and starting do not interleave between threads. An
     * existing entry gains the new listeners and becomes visible if either request is, while its
     * other settings are kept.
     */
    @Synchronized
    private fun enqueueDownload(
        actionInfo: ActionInfo<*>,
        listeners: ArrayList<DownloadListener>,
    ): Status? {
        if (downloadStatusMap.containsKey(actionInfo.requestId)) {
            downloadStatusMap[actionInfo.requestId]?.listeners?.addAll(listeners)
            downloadStatusMap[actionInfo.requestId]?.actionInfo?.visibleToUser =
                downloadStatusMap[actionInfo.requestId]?.actionInfo?.visibleToUser == true || actionInfo.visibleToUser
        } else {
            downloadStatusMap[actionInfo.requestId] = Status(actionInfo, CopyOnWriteArrayList<DownloadListener>().apply {
                addAll(listeners)
            })
        }
        // Only visible tasks wait for a slot; invisible ones start regardless of the cap.
        if (actionInfo.visibleToUser && getAvailableSlots(actionInfo.groupKey) == 0) {
            downloadStatusMap[actionInfo.requestId]?.status = WAITING
        } else {
            if (actionInfo.visibleToUser) {
                isAllow4g(actionInfo.groupKey)
            }

            // A task already DOWNLOADING is only joined; a new, FAILED or WAITING one is started.
            if (downloadStatusMap[actionInfo.requestId]?.status != DOWNLOADING) {
                resume(actionInfo.requestId)
            }
        }
        return downloadStatusMap[actionInfo.requestId]
    }

    /**
     * Only adds to an existing entry; nothing happens for an unknown key.
     */
    fun addListeners(key: String, listeners: ArrayList<DownloadListener>) {
        downloadStatusMap[key]?.listeners?.addAll(listeners)
    }

    fun addMapListener(mapProgressListener: OnMapProgressListener) {
        mapProgressListeners.add(mapProgressListener)
    }

    fun addMapListeners(listeners: ArrayList<OnMapProgressListener>) {
        mapProgressListeners.addAll(listeners)
    }

    /**
     * failDownload keeps entries that still have listeners, so a second pass removes every entry
     * of the group; no listener is notified.
     */
    fun cancelAll(groupKey: String) {
        downloadStatusMap.filter {
            it.value.actionInfo.groupKey == groupKey
        }.forEach {
            failDownload(it.key, Exception(), false)
        }
        downloadStatusMap.filterValues {
            it.actionInfo.groupKey == groupKey
        }.forEach {
            downloadStatusMap.remove(it.key)
        }
    }

    /**
     * For visibleToUser true a filtered copy is returned; for false the live map itself is
     * returned, so changes to it alter this manager's state.
     */
    fun getDownloadingMap(visibleToUser: Boolean): ConcurrentHashMap<String, Status> {

        return if (visibleToUser) {
            val map = ConcurrentHashMap<String, Status>()
            downloadStatusMap.forEach {
                val key = it.key
                val status = it.value
                if (status.actionInfo.visibleToUser) {
                    map[key] = status
                }
            }
            map
        } else downloadStatusMap
    }

    /**
     * Asks the server for a download URL for the storage key; resume passes the returned string to
     * requestDownload. A blank key gives an error flow without a request.
     */
    fun getSourceFileDownloadInfo(
        fileId: String,
    ): FlowAble<String> {
        if (fileId.blankOrNullStrAsNull() == null) {
            return FlowAble.error()
        }
        val requestPath = "/m5/file/download-url?storageKey=$fileId"
        val requestUrl = getCurrentServer()?.serviceUrl + requestPath
        val cacheType = CacheType.NetElseCache
        return HttpRequest.request(
            object : TypeToken<String>() {},
            HttpRequest.MASK_GET,
            requestUrl,
            tokenHeaderField = "",
            useToken = "",
            timeUnit = 10000L,
            headers = null,
            withDefHeader = true,
            cacheType = cacheType,
            cacheTTL = 0,
        )
    }

    fun isAllow4g(groupKey: String): Boolean {
        return allow4gByGroup[groupKey] ?: false
    }

    /**
     * True for any entry of the group, whether waiting, running or failed.
     */
    fun isDownloading(groupKey: String): Boolean {
        if (downloadStatusMap.isEmpty()) return false
        downloadStatusMap.forEach {
            if (it.value.actionInfo.groupKey == groupKey) {
                return true
            }
        }
        return false
    }

    fun removeListener(key: String, listener: DownloadListener) {
        downloadStatusMap[key]?.listeners?.remove(listener)
    }

    fun removeListeners(key: String, listeners: ArrayList<DownloadListener>) {
        downloadStatusMap[key]?.listeners?.removeAll(listeners)
    }

    fun removeMapListener(mapProgressListener: OnMapProgressListener) {
        mapProgressListeners.remove(mapProgressListener)
    }

    fun removeMapListeners(listeners: ArrayList<OnMapProgressListener>) {
        mapProgressListeners.removeAll(listeners)
    }

    /**
     * Only FAILED tasks are re-enqueued; with no listeners passed, an existing entry keeps its
     * own.
     */
    fun retry(state: Status) {
        if (state.status == FAILED) {
            enqueueDownload(state.actionInfo, ArrayList())
        }
    }

    /**
     * Failed tasks of the group are retried first, and only when there are none are waiting ones
     * started up to the free slots. Returns true if anything was retried or started.
     */
    @Synchronized
    fun retryAll(groupKey: String): Boolean {
        var matchFailed = false
        downloadStatusMap.filter {
            groupKey == it.value.actionInfo.groupKey && it.value.status == FAILED
        }.forEach {
            retry(it.value)
            matchFailed = true
        }
        if (!matchFailed) {
            downloadStatusMap.filter {
                groupKey == it.value.actionInfo.groupKey && it.value.status == WAITING
            }.toList().take(getAvailableSlots(groupKey)).forEach {
                enqueueDownload(it.second.actionInfo, ArrayList())
                matchFailed = true
            }
        }
        return matchFailed
    }

    /**
     * Marks the task DOWNLOADING, then resolves a storage key to a URL if needed and starts the
     * request; localPath is shared by the save and failure handlers so a failure can delete the
     * partial file.
     */
    fun resume(requestId: String) {
        val status = downloadStatusMap[requestId] ?: return
        logD("DownLoadManager") {
            buildStartLogMessage(status)
        }
        status.status = DOWNLOADING
        val localPath = Ref.ObjectRef<String>().apply {
            element = ""
        }
        val downloadFileInfoFlow = if (status.actionInfo.url.startsWith("http")) {
            FlowAble.next(status.actionInfo.url)
        } else {
            // Only the file request made by requestDownload sees this flag; the URL lookup sets
            // its own default headers.
            status.actionInfo.withDefHeader = false
            getSourceFileDownloadInfo(status.actionInfo.url)
        }
        // Storing the job makes the task count as running in getAvailableSlots until
        // saveDownloadedFile or a failure clears it.
        status.job = downloadFileInfoFlow
            .nextFlow {
                requestDownload(status, localPath, it)
            }
            .catch {
                onDownloadFailed(status, localPath, it)
            }.observe()
    }

    fun setAllow4g(groupKey: String, allow4g: Boolean) {
        allow4gByGroup[groupKey] = allow4g
    }

    fun setMaxDownloadingSize(groupKey: String, size: Int) {
        // A size of 0 or less is stored as 1.
        maxDownloadingSizes[groupKey] = if (size <= 1) {
            1
        } else {
            size
        }
    }

    /**
     * Counts running visible tasks of all groups against both caps; e.g. 3 running with a group
     * limit of 2 gives min(2, 0) = 0.
     */
    private fun getAvailableSlots(groupKey: String): Int {
        val downloadingSize =
            downloadStatusMap.filter { it.value.job != null && it.value.actionInfo.visibleToUser }
                .size
        // at most 5 visible downloads run at the same time
        val available = (5 - downloadingSize).takeIf { it >= 0 } ?: 0
        val groupLimit = maxDownloadingSizes[groupKey]
        return if (groupLimit != null) {
            val groupAvailable =
                (groupLimit - downloadingSize).takeIf { it >= 0 } ?: 0
            minOf(available, groupAvailable)
        } else available
    }

    /**
     * Starts waiting tasks of the group up to the free slots, in the map's iteration order, which
     * is not guaranteed to be the order they were queued in.
     */
    private fun startWaitingByGroup(groupKey: String) {
        val waitingSlots = getAvailableSlots(groupKey)
        downloadStatusMap.filter {
            it.value.actionInfo.groupKey == groupKey && it.value.status == WAITING
        }.toList().take(waitingSlots.coerceAtLeast(0)).forEach {
            enqueueDownload(it.second.actionInfo, arrayListOf())
        }
    }
}
