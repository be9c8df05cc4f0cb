/*
 * Checks for and applies two kinds of updates: the installed app package and downloadable H5
 * offline bundles. updateServerInfo posts the client identity to the server, records per-service
 * versions, saves a ServerInfo and returns it with its update JSON. That JSON feeds checkShell,
 * which decides whether to prompt, then waits for a suitable top activity before showing the
 * dialog. The dialog's buttons drive startDownload and installApk, or store an ignore marker.
 * checkOfflineApps works independently: it sends the versions of the installed H5 apps, then
 * downloads, unzips and records each package the server returns.
 */
package com.rentedex.lib_a9basebiz.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import com.rentedex.a9common.LoginInstance
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.utils.UrlReplaceUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.debugTag
import com.rentedex.common.android.exitApp
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.android.isPad
import com.rentedex.common.android.topActivity
import com.rentedex.common.safe.md5
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.FileProviderUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.deleteDir
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.interval
import com.rentedex.common.utils.readString
import com.rentedex.common.utils.toJSONArrayOrNull
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.unZipTo
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.ui.ProgressNotification
import com.rentedex.lib_a9basebiz.ui.UpdateDialog
import com.rentedex.lib_db.entity.AppInfo
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entityrealm.AppRO
import com.rentedex.lib_db.entityrealm.update
import com.rentedex.lib_db.manager.AppInfoManager
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.save
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import java.io.File
import org.json.JSONObject
import kotlin.io.nameWithoutExtension
import kotlin.system.exitProcess

object AppUpdateManager {

    /**
     * Returns false for every exception; checkShell hands it to errorResume as the handler for a
     * failed check.
     */
    fun ignoreError(ex: Exception): Boolean {
        return false
    }

    /**
     * 检查h5的更新
     */
    fun checkH5() = FlowAble.createAsync<Unit> {
        // The resolver is handed on so checkOfflineApps can report either the early Unit or the
        // request error through this flow.
        checkOfflineApps(it)
    }

    /**
     * 检查安装包更新
     */
    fun checkShell(checkInfoFlow: FlowAble<String>, isCancelable: Boolean = true) = checkInfoFlow.nextFlow {
        // Each JSON string from the source flow becomes a FlowAble<Boolean> that says whether an
        // upgrade prompt applies.
        createCheckFlow(isCancelable, it)
    }.errorResume {
        ignoreError(this)
    }

    /**
     * 更新服务器信息
     */
    fun updateServerInfo(url: String, isCancelable: Boolean = true): FlowAble<ServerInfo> {
        val parse = Uri.parse(url)
        val scheme = parse.scheme
        val port = parse.port
        val host = parse.host
        var serviceUrl = if (port == -1) "$scheme://$host" else "$scheme://$host:$port"
        val replace = serviceUrl.replace("$scheme://service-", "$scheme://")
        serviceUrl = if (!replace.endsWith(":$port/service")) {
            "$replace/service"
        } else {
            replace
        }
        // The body lists the two app names whose versions are wanted, plus the client id from the
        // manifest meta-data, pad or phone type and the current version.
        val mapAppNameList = mapOf(
            "appNameList" to arrayOf("m5", "portal"),
            "clientId" to "${getMetaValue(BaseApplication.instance.applicationContext, "m5AppId")}",
            "clientType" to if (BaseApplication.instance.applicationContext.isPad()) "ANDROIDPAD" else "ANDROID",
            "clientVersion" to M3StaticValue.checkUpdateVersion
        )
        return HttpRequest.post<HashMap<String, Any>>(
            data = mapAppNameList.toJson(),
            path = "$serviceUrl/m5/info",
            cacheType = CacheType.NoCache,
        ).errorResumeFlow {
            // Runs only when the first endpoint fails, posting the same body to the alternative
            // path.
            HttpRequest.post<HashMap<String, Any>>(
                data = mapAppNameList.toJson(),
                path = "$serviceUrl/m5/server-info",
                cacheType = CacheType.NoCache,
            )
        }.next {
            // Every response field is read under a short key first and then under its long name,
            // so either response shape is accepted.
            val serviceMetadataListStr = it["s"] ?: it["serviceMetadataList"]
            serviceMetadataListStr?.toString()?.toJSONArrayOrNull()?.forEach<JSONObject> {
                // Registers each service's Maven version with HttpRequest, keyed by its appName.
                HttpRequest.updateVersion(it.optString("appName"), it.optJSONObject("mavenInfo")!!.optString("version"))
            }
            // Existing records are keyed by the MD5 of the raw URL, so the same URL refreshes the
            // same stored record instead of adding a new one.
            val serverInfo = (ServerInfoManager.getServerInfo(url.md5()) ?: ServerInfo()).apply {
                this.serviceUrl = serviceUrl
                this.serverUrl = if (url.endsWith("/")) url.dropLast(1) else url
                this.serverVersion = (it["vi"] ?: it["serverVersion"]).toString()
            }
            // Persists only for the cancelable check; updateInfo is set after this call, so it is
            // returned on the object but is not part of that update call.
            if (isCancelable) {
                serverInfo.update()
            }
            serverInfo.updateInfo = (it["i"] ?: it["appInfo"]).toJson()
            serverInfo
        }
    }

    fun checkShell(checkInfoJson: String, isCancelable: Boolean = true) = checkShell(
        FlowAble.next(checkInfoJson), isCancelable
    )

    private var currentDialog: UpdateDialog? = null

    private fun createCheckFlow(isCancelable: Boolean, updateInfo: String): FlowAble<Boolean> {
        // Parsed leniently; if the JSON cannot be read the map is null, every type test below
        // fails and the flow emits false.
        val updateInfo: HashMap<*, *>? = updateInfo.toObj(HashMap::class.java, false)
        return FlowAble.createAsync(dispatcher = Dispatchers.Main) { resolver ->
            //触发对话框判断
            val updateType = "${updateInfo?.get("updateType")}"
            //强制更新
            val isForce = updateType.toDoubleOrNull()?.toInt() == 1
            //静默更新
            val silentUpdate = "${updateInfo?.get("silentUpdate")}"
            // updateType is parsed through Double because JSON numbers may arrive as 1.0. Type 1
            // is mandatory and also counts as silent; type 3 or silentUpdate "true" counts as
            // silent.
            val isSlient = isForce || silentUpdate.toBooleanStrictOrNull().let { it != null && it }
                    || "${updateInfo?.get("updateType")}".toDoubleOrNull()?.toInt() == 3
            //出现更新，取决于 isForce和isSlient
            val isUpdate = isForce || (!isCancelable && isSlient)
            // Type 2 shows the dialog whatever isCancelable is, while type 3 shows it only when
            // isCancelable is false. For example, type 3 with isCancelable true emits false and
            // returns.
            val isForceUpdate = "${updateInfo?.get("updateType")}".toDoubleOrNull()?.toInt() == 2
            //出现更新弹窗, 取决于 isUpdate 和 isForceUpdate
            val isShowUpgrade = isUpdate || isForceUpdate
            // The decision is emitted before the dialog logic, so callers learn it even when a
            // stored ignore marker later suppresses the dialog.
            resolver.next(isShowUpgrade)
            if (!isShowUpgrade) return@createAsync
            val description = updateInfo?.get("description") as? String ?: ""
            val latestVersion = "${updateInfo?.get("latestVersion")}"
            val newTitle = "${BaseApplication.instance.applicationContext.getString(R.string.update_find_new)} V$latestVersion"
            val updateContentTitle = "${BaseApplication.instance.applicationContext.getString(R.string.update_content_title)}"
            // The name includes the version and release id, so it doubles as the key compared
            // against the stored ignore marker.
            val fileName = "M5_v${latestVersion}_${updateInfo?.get("id")}.apk"
            val targetPath = BaseApplication.instance.applicationContext.getExternalFilesDir("app")
            val targetFile = File(targetPath, fileName)
            // The check the user may dismiss skips the release put off with "Later" (ShellPlugin's own check clears it).
            if (isCancelable && !isForceUpdate && DataManager.getString("updateIgnore", "", false, false) == fileName) return@createAsync

            // Debug builds never get the non-dismissable variant; only type 2 sets this flag, and
            // type 1 shows the ordinary dialog.
            showUpdateDialog(isForceUpdate = !debugTag && isForceUpdate, isCancelable = isCancelable, title = newTitle, content = updateContentTitle, updateMessage = description, downUrl = updateInfo?.get("downloadUrl").toString(), targetFile = targetFile)
        }
    }

    /**
     * Remembers the last APK handed to the installer, so a second tap on the same path goes to the
     * download branch instead of installing again.
     */
    private var lastApkPath = ""

    private fun showUpdateDialog(isForceUpdate: Boolean, isCancelable: Boolean, title: String, content: String, updateMessage: String, downUrl: String, targetFile: File) {
        // Polls every 500 ms on the main thread; returning true ends polling and false waits for
        // the next tick. After more than 20 ticks, about ten seconds, it gives up.
        interval(500, Dispatchers.Main) {
            // 如果没有找到可以显示的位置（比如Activity），就继续等待，异步下载不要等
            if (it > 20) return@interval true
            // A cancelable check waits until the main or login screen is on top; a non-cancelable
            // check shows on whatever activity is present.
            if (topActivity is MainInstance || topActivity is LoginInstance || !isCancelable) {// 登录，或者登录前
            } else {
                return@interval false
            }

            val topActivity = com.rentedex.common.android.topActivity ?: return@interval true
            // At most one dialog exists at a time; the dismiss listener clears the field so a
            // later check can show again.
            if (currentDialog == null) {
                // Shared by the download and cancel actions: the download action stores the handle
                // returned by startDownload, and cancel disposes it.
                var deadline: Disposable? = null
                val downloadAction = ModalDialog.Action(autoDismiss = false, action = { dialog -> deadline = startDownload(targetFile, deadline, downUrl, topActivity, dialog) })

                val canceledAction = if (isForceUpdate) {
                    ModalDialog.Action(text = BaseApplication.instance.applicationContext.getString(R.string.out_app), action = { exitApp() })
                } else {
                    ModalDialog.Action(text = BaseApplication.instance.applicationContext.getString(R.string.update_later), action = { ignoreUpdate(targetFile, it) })
                }

                val backgroundAction = if (isForceUpdate) ModalDialog.NoAction else ModalDialog.Action(text = BaseApplication.instance.applicationContext.getString(R.string.update_download_background))

                val cancelAction = if (isForceUpdate) ModalDialog.NoAction else ModalDialog.Action(text = BaseApplication.instance.applicationContext.getString(R.string.update_cancel), action = { cancelDownload(deadline, it) })

                currentDialog = UpdateDialog(
                        context = topActivity, title = title, subTitle = content, content = updateMessage,
                        negative = canceledAction, positive = downloadAction, downloadingPositive = backgroundAction, downloadingNegative = cancelAction
                ).apply {
                    // A forced update can't be dismissed by back press, and its negative button
                    // exits the app instead of storing the ignore marker.
                    this.setCancelable(!isForceUpdate)
                    this.setCanceledOnTouchOutside(false)
                    this.setOnDismissListener {
                        currentDialog = null
                    }
                }
                currentDialog?.show(21000, true)
            }
            return@interval true
        }
    }

    private fun startDownload(targetFile: File, deadline: Disposable?, downUrl: String, topActivity: Activity, dialog: Dialog): Disposable? {
        var deadline1 = deadline
        // A file already larger than 5 MB (5,242,880 bytes) is treated as a finished download and
        // installed directly.
        if (targetFile.exists() && targetFile.length() > 1024 * 1024 * 5 && targetFile.absolutePath != lastApkPath) {
            lastApkPath = targetFile.absolutePath
            installApk(targetFile)
        } else {
            // True when there is no handle yet or the previous download was disposed, so repeated
            // taps during a running download do nothing.
            if (deadline1?.isDisposed != false) {
                targetFile.parentFile?.let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
                // The app directory is passed to deleteDir(false) before the new download, and the
                // download writes to a ".temp" sibling that is renamed only after it completes.
                targetFile.parentFile?.deleteDir(false)
                deadline1 = HttpRequest.download(downUrl, File("${targetFile.absolutePath}.temp"), onDownLoad = { currentCount, totalCount ->
                    topActivity.runOnUiThread {
                        // Progress goes to the dialog while it is showing, and to a notification
                        // after the user moves the download to the background. Example: 3 MB of 12
                        // MB gives 25.
                        if (dialog.isShowing) {
                            (dialog as UpdateDialog).updateProgress((currentCount * 100 / totalCount).toInt())
                        } else {
                            ProgressNotification.showNotificationProgressApkDown(topActivity, (currentCount * 100 / totalCount).toInt())
                        }
                    }
                }).onDispose {
                    // Cancelling through cancelDownload disposes this download, which removes the
                    // progress notification.
                    ProgressNotification.cancelNotification(topActivity)
                }.catch {
                    targetFile.delete()
                    (dialog as UpdateDialog).reset()
                    ProgressNotification.cancelNotification(topActivity)
                    try {
                        val applicationContext = BaseApplication.instance.applicationContext
                        val contentUrl = if (downUrl.startsWith("http", true)) "" else "http://"
                        val content_url = Uri.parse(contentUrl + downUrl)
                        //隐式意图跳到系统默认浏览器页面
                        val intent = Intent(Intent.ACTION_VIEW, content_url)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        applicationContext.startActivity(intent)
                    } catch (e: Exception) {
                        toast(R.string.update_download_error)
                    }
                }.observe { file ->
                    file.renameTo(targetFile)
                    ProgressNotification.cancelNotification(topActivity)
                    installApk(targetFile)
                }
            }
        }
        // The caller stores this value in deadline, so later taps and the cancel action see the
        // running download.
        return deadline1
    }

    /**
     * apk安装
     */
    private fun installApk(apkFile: File) {
        try {
            val intent = Intent()
            intent.action = android.content.Intent.ACTION_VIEW
            intent.addCategory(android.content.Intent.CATEGORY_DEFAULT)
            intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            // The file is shared through a FileProvider URI with a read grant instead of a raw
            // file path.
            val uri = FileProviderUtil.getUriForFile(BaseApplication.instance.applicationContext, apkFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            BaseApplication.instance.applicationContext.startActivity(intent)
            // The process ends right after the installer activity is started.
            exitProcess(0)
        } catch (e: Exception) {
            // A failed launch deletes the APK, so the next tap downloads it again instead of
            // retrying the same file.
            toast("文件解析失败")
            apkFile.delete()
        }
    }

    fun cancelDownload(deadline: Disposable?, dialog: Dialog) {
        deadline?.dispose()
    }

    /**
     * Stores the APK file name that the cancelable check in createCheckFlow compares against,
     * hiding that one release until the name changes.
     */
    private var ignoreUpdate = { apkFile: File, dialog: Dialog ->
        DataManager.set("updateIgnore", apkFile.name, false, false)
    }


    /**
     * 处理离线包
     */
    fun checkOfflineApps(resolver: Resolver<Unit>) {
        val offlineHtmlRoot = UrlReplaceUtil.getH5Local().absolutePath
        // The server compares each installed app's appId and updateTime and returns only the
        // packages that need updating.
        val versionsList = AppInfoManager.getExistApps().map {
            mapOf("appId" to it.appId, "updateTime" to it.updateTime)
        }
        // The path is built from the current server's serviceUrl; if currentServer is null, the
        // text "null" becomes part of the path.
        HttpRequest.graphQlPost<ArrayList<Map<String, String>>>(data = mapOf("list" to versionsList), path = "${currentServer?.serviceUrl}/ctp-application/admin/offline/select-online-effective")
                .nextFlow { updateList ->
                    //先保证主界面显示
                    resolver.next(Unit)
                    // The clear call comes before any package download starts.
                    UrlReplaceUtil.clear()
                    downloadPackages(resolver, offlineHtmlRoot, updateList)
                }.catch { ex ->
                    resolver.error(ex)
                }
                .observe()
    }

    private fun downloadPackages(resolver: Resolver<Unit>, offlineHtmlRoot: String, updateList: ArrayList<Map<String, String>>): FlowAble<Unit> {
        val downloadFlows = ArrayList<FlowAble<Unit>>()

        // Entries for "m5shell" and entries without a packageUrl key are skipped; an entry whose
        // URL is present but blank deletes its local zip.
        updateList.filter { it["appId"] != "m5shell" }.filter {
            val packageUrl = it["packageUrl"]
            packageUrl != null
        }.forEach {
            val appId = it["appId"]?: return@forEach
            val fileUnZipName = appId + ".zip"
            val apkFile = File(offlineHtmlRoot, fileUnZipName)
            if (it["packageUrl"].isNullOrBlank()) {
                apkFile.delete()
            } else {
                // A failed package deletes its partial zip, and errorResume turns the failure into
                // Unit.
                downloadFlows.add(getDownloadFlow(it, apkFile).errorResume {
                    apkFile.delete()
                    Unit
                })
            }
        }
        // The collected per-package download flows are combined with FlowAble.line into the
        // returned flow.
        return FlowAble.line(downloadFlows)
    }


    /**
     * 获取下载离线包的流
     */
    private fun getDownloadFlow(map: Map<String, String>, apkFile: File): FlowAble<Unit> {
        // The package URL is first resolved by DownLoadManager; the download and unzip both run on
        // the IO dispatcher.
        return DownLoadManager.getSourceFileDownloadInfo(map["packageUrl"]!!).nextFlow(Dispatchers.IO) {
            HttpRequest.download(
                    path = it,
                    targetFile = apkFile,
                    onDownLoad = { currentCount, totalCount ->
                        //暂不处理进度
                        println("==${map["appName"]}==$currentCount:$totalCount")
                    }
            )

        }.next(Dispatchers.IO) { unZipFile ->
            if (unZipFile.exists()) {
                // 解压zip是耗时操作，必须在异步执行
                val appFolder = File("${apkFile.parentFile?.absolutePath ?: ""}/${apkFile.nameWithoutExtension}")
                // The target folder, the zip name without ".zip" (for example "abc.zip" unpacks
                // into "abc"), is wiped before unzipping so no files from an older version remain.
                appFolder.deleteDir(true)
                unZipFile.unZipTo(appFolder)
                unZipFile.delete() // 删除压缩文件，防止压缩包与解压包重复导致体积较大
                // 根据解压后的manifest.json内容，更新到realm
                val realmInfo = File(appFolder, "manifest.json").readString()?.toJSONObject()?.let {
                    AppInfo().apply {
                        this.appId = it.optString("appId")
                        this.md5 = it.optString("hash")// 下一次更新依据之一，就是这个hash的变化
                        this.appPath = appFolder.absolutePath
                        this.updateTime = map["updateTime"]!! // 下一次更新依据之一，就是这个字符串的变化
                    }
                }
                realmInfo?.apply {
                    // If the record can't be saved, or the manifest is missing or unreadable, the
                    // unpacked folder is deleted.
                    if (realmObj.save(AppRO.config) == null) {
                        appFolder.deleteDir()
                    }
                } ?: appFolder.deleteDir()
            }
        }
    }
}
