/*
 * Application entry point and one-time wiring of shared modules. onCreate connects IM and sets
 * global build values. It runs initThings only when the protocol-agreed flag is stored and the
 * current process is the main one, and it shows a toast shortly after the app goes to the
 * background. initThings sets up storage, logging, crash reporting and skins, and clears WebView
 * data after an update. On an IO coroutine it then installs callbacks into the HTTP, IM, gallery,
 * markdown and plugin modules, which reach the top activity to show dialogs, log in again or log
 * out. File-level dialog references and the reminder list are state shared by those callbacks.
 */
package com.rentedex.a9

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.Settings
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9.ai.AiFloatWindowManager
import com.rentedex.a9.box.FloatWindowManager
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.login.LoginVM
import com.rentedex.a9.login.PrivacyProtectionDialog
import com.rentedex.a9.login.updateLoginSetting
import com.rentedex.a9.login.util.CloudServerManager
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.skinlibrary.SkinManager
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.a9common.utils.BatchScanUtil
import com.rentedex.a9common.web.util.startEditWebView
import com.rentedex.bugly.CrashUtil
import com.rentedex.collie.util.ComiContext
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.appBackGround
import com.rentedex.common.android.applicationId
import com.rentedex.common.android.debugTag
import com.rentedex.common.android.doOnBackGroundStateChange
import com.rentedex.common.android.firstInStackOrNull
import com.rentedex.common.android.fragmentWebChangeListeners
import com.rentedex.common.android.initLifeCycle
import com.rentedex.common.android.permissionResume
import com.rentedex.common.android.permissionResumeAction
import com.rentedex.common.android.topActivity
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.log.LogManager
import com.rentedex.common.log.getCurProcessName
import com.rentedex.common.log.logD
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.CrashHandler
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.WebviewPictureLongClickUtil
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.throttle
import com.rentedex.common.utils.timeSlot
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.tryCatch
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.A9MessageManager
import com.rentedex.im.util.ImPictureLongClickUtil
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9basebiz.plugin.GestureLockPlugin
import com.rentedex.lib_a9basebiz.plugin.UserPlugin
import com.rentedex.lib_a9basebiz.util.M3StaticValue
import com.rentedex.lib_a9basebiz.util.PictureLongClickUtil
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.conversation.ClockDialog
import com.rentedex.lib_a9im.conversation.MessageReminderDialog
import com.rentedex.lib_a9im.entity.MessageReminderConfig
import com.rentedex.lib_a9im.utile.ClockUtils
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.utile.requestCache
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.getRealmConfiguration
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.module.GlobalRealmModule
import com.rentedex.lib_db.worldStopTime
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.currentToken
import com.rentedex.lib_richcontent.MarkDown
import com.rentedex.lib_richcontent.RichContentEditView
import com.rentedex.lib_screendisplay.ScreenDisplayUtil
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.push.utiles.NotifierUtils
import com.rentedex.push.utiles.ShortcutBadgerUtils
import com.rentedex.share.ShareUtils
import com.rentedex.touchgallery.ImageData
import com.rentedex.touchgallery.TouchGallery
import com.rentedex.touchgallery.TouchGalleryActivity
import dagger.hilt.android.HiltAndroidApp
import io.realm.Realm
import io.rong.IMKitRequest
import java.io.File
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@HiltAndroidApp(BaseApplication::class)
class App : Hilt_App() {
    /**
     * Built on the first getResources call and reused, so every resource lookup goes through the
     * same SkinResource wrapper around the framework resources.
     */
    private var skin: Resources? = null
    override fun onCreate() {
        super.onCreate()
        IMConnect.init()//初始化IM
        debugTag = false//初始化debugTag
        applicationId = "com.deewintx.mh"//初始化applicationId
        //初始化M3静态参数
        M3StaticValue.checkUpdateVersion = "5.6.9"
        M3StaticValue.checkVersionCode = 42
        M3StaticValue.checkApplicationId = "com.deewintx.mh"
        // initThings needs both the stored agreement flag and the main process. Any other process
        // of the app skips it, as does a first launch before the user agrees.
        if (BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE)
                .getBoolean("protocolAgreed", false) && getCurProcessName(this) == applicationId &&
            BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE)
                .getBoolean("protocolAgreed", false)
        ) {
            initThings()
        }
        val app = this
        // The callback gets true when the app enters the background. After waiting 500 ms on Main,
        // appBackGround is checked again, so a quick return to the foreground shows no toast.
        doOnBackGroundStateChange(object : LifecycleOwner {
            override fun getLifecycle(): Lifecycle = LifecycleRegistry(this)

        }) {
            if (it) {
                app.delay(500, Dispatchers.Main) {
                    if (appBackGround) {
                        Toast.makeText(
                            app.baseContext,
                            app.getString(R.string.app_name) + app.getString(R.string.app_backend),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun getResources(): Resources {
        // Created lazily. The lambda gives the wrapper the base resources from super, not the
        // skinned ones.
        return skin ?: SkinResource {
            super.getResources()
        }.also {
            skin = it
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in every process and before onCreate, unlike initThings, so VPN IPC is set up even
        // when the protocol is not yet agreed.
        VPNUtils.initVPNSDKIPC(base)
    }
}

/**
 * Whether each floating window was showing when both were hidden. Null means no state is saved, so
 * only the first hide records it.
 */
var aiIsShow: Boolean? = null
var sandIsShow: Boolean? = null
fun Application.initThings(initActivity: Activity? = null) {
    // Hides both floating windows when the app goes to the background and, on return, restores
    // only those that were showing.
    val windowFocusWatcher = WindowFocusWatcher(this, object : WindowFocusWatcher.Callback {
        override fun onAppForeground() {
            // Restore is skipped while a scan preview or video record screen is on top, and the
            // saved flags are kept for later. With no top activity, both checks compare null with
            // -1 and are false, so nothing is restored either.
            val b1 = topActivity?.javaClass?.name?.indexOf("ScanPreviewActivity") == -1
            val b2 = topActivity?.javaClass?.name?.indexOf("VideoRecordActivity") == -1
            if (b1 && b2) {
                if (aiIsShow == true) {
                    AiFloatWindowManager.showWindow()
                }
                if (sandIsShow == true) {
                    FloatWindowManager.showWindow()
                }
                aiIsShow = null
                sandIsShow = null
            }
        }

        override fun onAppBackground() {
            // Without the null checks, a second hide before any restore would record false,
            // because the windows are already hidden at that point.
            if (aiIsShow == null) {
                aiIsShow = AiFloatWindowManager.isShowing()
            }
            if (sandIsShow == null) {
                sandIsShow = FloatWindowManager.isShowing()
            }
            AiFloatWindowManager.hideWindow()
            FloatWindowManager.hideWindow()
        }
    })
    // The same save-and-hide and restore logic, driven by batch scanning: true restores the
    // windows and false hides them.
    BatchScanUtil.onFloatWindowAction = {
        if (it) {
            if (aiIsShow == true) {
                AiFloatWindowManager.showWindow()
            }
            if (sandIsShow == true) {
                FloatWindowManager.showWindow()
            }
            aiIsShow = null
            sandIsShow = null
        } else {
            if (aiIsShow == null) {
                aiIsShow = AiFloatWindowManager.isShowing()
            }
            if (sandIsShow == null) {
                sandIsShow = FloatWindowManager.isShowing()
            }
            AiFloatWindowManager.hideWindow()
            FloatWindowManager.hideWindow()
        }

    }
    ComiContext.init(this)
    initLifeCycle(this, initActivity)
    // Realm must be initialized before the default configuration is set and before any callback
    // below reads the database.
    Realm.init(this)
    val realmConfiguration = getRealmConfiguration("a9.realm", GlobalRealmModule())
    Realm.setDefaultConfiguration(realmConfiguration)
    LogManager.initLog()
    CrashHandler().init()
    NotifierUtils.notificationIcon = R.drawable.icon_launcher
    CrashUtil.init(this)
    SkinManager.init(this)
    // Runs on the calling thread rather than in the IO coroutine because it constructs a WebView,
    // which Android requires on the main thread.
    doUpdateCleanThings()
    // Callbacks are installed asynchronously, so they may not be set yet when initThings returns.
    GlobalScope.launch(Dispatchers.IO) { updateLibs() }
    UmengInitConfig.umengInit(applicationContext)
    UmengInitConfig.umengSubmitPolicy(applicationContext)
}

/**
 * Detects the first start after an install or update by comparing the package's lastUpdateTime
 * with the stored value. On a fresh install the stored default of 0 differs, so the cleanup runs
 * then as well.
 */
private fun Application.doUpdateCleanThings() {
    //检查是否是升级后第一次启动
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    val lastUpdateTime = packageInfo.lastUpdateTime
    logD("doUpdateCleanThings") { "try" }

    val sharedPreferences = BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE)
    val storedUpdateTime = sharedPreferences.getLong("lastUpdateTime", 0)
    if (lastUpdateTime != storedUpdateTime) {
        logD("doUpdateCleanThings") { "start" }
        // The WebView database files are deleted under both lower-case and capitalized names.
        deleteDatabase("webview.db")
        deleteDatabase("webviewCache.db")
        deleteDatabase("WebView.db")
        deleteDatabase("WebViewCache.db")
        //清除webview缓存的code
        val webView = WebView(this)
        webView.clearCache(true)
        webView.clearFormData()
        logD("doUpdateCleanThings") { "end" }
        // Saved only after the cleanup steps, and with commit so the write is synchronous. If an
        // earlier step throws, the next launch tries the cleanup again.
        BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE).edit()
            .putLong("lastUpdateTime", lastUpdateTime).commit()
    }
}

private fun Application.updateLibs() {
    // Called by HttpRequest when the network is unusable. It shows a logout prompt unless one is
    // already showing or the login screen is on top.
    HttpRequest.networkInvalid = {
        val nd = networkDialog
        if (nd == null || nd.get() == null || nd.get()?.isShowing == false) {
            if (topActivity !is LoginActivity) {
                topActivity?.apply {
                    runOnUiThread {
                        // Held softly, so the dialog can be collected. A cleared reference counts
                        // as not showing, and the next call builds a new dialog.
                        networkDialog = SoftReference(
                            TextDialog(
                                context = this,
                                title = getString(R.string.exit_hint),
                                text = getString(R.string.sure_you_outlogin),
                                cancel =
                                    ModalDialog.Action(getString(R.string.pickerview_cancel)),
                                positive =
                                    ModalDialog.Action(getString(R.string.out_login)) {
                                        // Confirming clears the token, web storage and VPN
                                        // session, undoes app initialization and returns to login.
                                        currentToken = null
                                        WebStorage.getInstance().deleteAllData()
                                        VPNUtils.logoutVPN()
                                        AppInitHelper.unInit(this)
                                        toLoginActivity()
                                    }
                            ).apply {
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                show(20000, true)
                            }
                        )
                    }
                }

            }
        }
    }
    // Gives HttpRequest a flow that logs in again with the stored credentials. It fails with
    // WorldStopped when no MainInstance activity is on the stack or AppInitHelper.worldStopped is
    // set, so a refresh happens only inside a running main session.
    HttpRequest.tokenRefresher = {
        logD { "relogin:worldStopped-${AppInitHelper.worldStopped}" }
        if (firstInStackOrNull { it is MainInstance } == null || AppInitHelper.worldStopped) {
            FlowAble.error(Exception("WorldStopped"))
        } else {
            logD { "relogin:start" }
            FlowAble.grepFlow("tokenRefresh") {
                logD { "relogin:reallyStart" }
                // loginName is used unless blankAsNull drops it, then backupLoginName, then
                // phoneNumber, then an empty string. For example, loginName "  " with no backup
                // and phoneNumber "x" gives "x".
                val loginFrom = currentUser?.loginFrom ?: ""
                val loginName = currentUser?.loginName?.let { blankAsNull(it) }
                    ?: currentUser?.backupLoginName ?: (currentUser?.phoneNumber ?: "")
                IMConnect.disConnect()
                val server = currentServer
                // With no current server, the flow emits Unit and makes no login request, and IM
                // stays disconnected.
                if (server == null) {
                    FlowAble.next(Unit)
                } else {
                    // The positional name falls back only to backupLoginName. The password uses
                    // userPassword unless it is blank, then backupPassword. The wider fallback
                    // from above goes in the named loginName argument.
                    A9Requests.m5Login(server,
                            currentUser?.loginName?.let { blankAsNull(it) } ?:
                            currentUser?.backupLoginName ?: "",
                            currentUser?.phoneNumber ?: "",
                            "",
                            currentUser?.userPassword?.let { blankAsNull(it) } ?: currentUser?.backupPassword ?: "",
                            loginName = loginName,
                            loginFrom = loginFrom).next(Dispatchers.Main) {
                        logD { "relogin:success" }
                        // IM reconnects on the top activity, and then every registered web
                        // listener runs so pages reload with the new session.
                        IMConnect.connect(topActivity as EventActivity)
                        for (fragmentWebChangeListener in fragmentWebChangeListeners) {
                            logD { "relogin:reloadWebs" }
                            fragmentWebChangeListener.invoke()
                        }
                    }
                }
            }
        }
    }
    // Acts only while a MainInstance activity is on the stack. It clears web storage and resets
    // the stored executive info map to an empty JSON map. Then, on the UI thread and unless an
    // earlier expiry dialog is still showing, it zeroes the badge and cancels all notifications.
    HttpRequest.handleTokenInvalid = { code, message ->
        if (firstInStackOrNull { it is MainInstance } != null) {
            WebStorage.getInstance().deleteAllData()
            DataManager.set("checkExecutiveInfoMap", HashMap<String, String>().toJson())
            val activity = topActivity
            activity?.apply {
                runOnUiThread {
                    val dia = dialog
                    if (dia != null && dia.get() != null && dia.get()?.isShowing == true) {

                    } else {
                        ShortcutBadgerUtils.setBadgerCount(
                            BaseApplication.instance.applicationContext, 0
                        )
                        val mNotificationManager =
                            BaseApplication.instance.applicationContext.getSystemService(
                                Context.NOTIFICATION_SERVICE
                            ) as android.app.NotificationManager
                        mNotificationManager.cancelAll()
                        // The code "logout" goes straight to login. Any other code keeps the user
                        // on a non-cancelable dialog with the server message until they confirm.
                        if (code == "logout") {
                            AppInitHelper.unInit(this)
                            VPNUtils.logoutVPN()
                            toLoginActivity()
                        } else {
                            // Unlike the logout path, unInit receives appBackGround here, and the
                            // VPN logout waits until the dialog is confirmed.
                            AppInitHelper.unInit(this, appBackGround)
                            dialog = SoftReference(
                                TextDialog(
                                    context = this,
                                    title = getString(R.string.exit_hint),
                                    text = message,
                                    cancel = ModalDialog.noAction,
                                    positive = ModalDialog.Action(getString(R.string.got_it)) {
                                        VPNUtils.logoutVPN()
                                        toLoginActivity()
                                    }
                                ).apply {
                                    setCancelable(false)
                                    setCanceledOnTouchOutside(false)
                                    show(20000, true)
                                }
                            )
                        }
                    }
                }
            }

        }
    }
    // A SINGLE reminder is removed once handled. Any other type stays in place with its new
    // lastTime, which later timeSlot checks read.
    IMRequests.updateMessageReminderTimeAction = { mrId, notifyTimeType, lastTime ->
        if (notifyTimeType == "SINGLE") {
            val order = messageReminderConfigs.firstOrNull { it.id == mrId }
            if (order != null) {
                messageReminderConfigs.remove(order)
            }
        } else {
            messageReminderConfigs.forEachIndexed { index, messageReminderConfig ->
                if (messageReminderConfig.id == mrId) {
                    messageReminderConfig.lastTime = lastTime
                    messageReminderConfigs[index] = messageReminderConfig
                }
            }
        }
    }
    // Merges incoming reminders into the list when ismore is true and replaces the list otherwise.
    // In both cases only reminders inside their time slot are kept, and one dialog is then shown
    // per kept reminder.
    IMRequests.addMessageReminderActions = { mrs, ismore ->
        if (ismore) {
            mrs.forEachIndexed { index, mr ->
                if (messageReminderConfigs.contains(mr)) {
                    messageReminderConfigs.forEachIndexed { index, or ->
                        if (or.objectId == mr.appId) {
                            // Each entry whose objectId equals the incoming appId is replaced by
                            // the incoming reminder, with one more than the highest sortNumber and
                            // lastTime 0.
                            mr.sortNumber = messageReminderConfigs.sortedByDescending { it.sortNumber }[0].sortNumber + 1
                            mr.lastTime = 0
                            messageReminderConfigs[index] = mr
                        }
                    }
                } else {
                    // A new reminder gets one more than the highest sortNumber. Only an empty list
                    // uses mrs.size - index: for three incoming reminders and an empty list, the
                    // first gets 3 and the next get 4 and 5, because the list is no longer empty.
                    mr.sortNumber = if (messageReminderConfigs.size > 0) {
                        messageReminderConfigs.sortedByDescending { it.sortNumber }[0].sortNumber + 1
                    } else {
                        mrs.size - index
                    }
                    messageReminderConfigs.add(mr)
                }
            }
            // timeSlot checks now against lastTime and the first notify window. Reminders that
            // fail are dropped from the list, including ones kept from earlier calls.
            val inTimeSlot = messageReminderConfigs.filter {
                timeSlot(
                    System.currentTimeMillis(),
                    it.lastTime,
                    it.notifyTimeList[0].startTime,
                    it.notifyTimeList[0].endTime,
                    it.intervalType
                )
            }
            messageReminderConfigs.clear()
            messageReminderConfigs.addAll(inTimeSlot)
        } else {
            messageReminderConfigs.clear()
            mrs.forEachIndexed { index, mr ->
                if (timeSlot(
                        System.currentTimeMillis(),
                        mr.lastTime,
                        mr.notifyTimeList[0].startTime,
                        mr.notifyTimeList[0].endTime,
                        mr.intervalType
                    )
                ) {
                    // Earlier incoming reminders rank higher. With three reminders the sortNumbers
                    // are 3, 2 and 1, indexed over all of mrs even when some are filtered out.
                    mr.sortNumber = mrs.size - index
                    messageReminderConfigs.add(mr)
                }
            }
        }
        (topActivity)?.apply {
            // Dialogs are created from the highest sortNumber down. showMore receives size minus
            // index (3, 2, 1 for three reminders), and show receives the reminder's sortNumber.
            val messageReminderConfigsSorted = messageReminderConfigs.sortedByDescending { it.sortNumber }
            messageReminderConfigsSorted.forEachIndexed { index, mr ->
                MessageReminderDialog(this, mr).showMore(messageReminderConfigs.size - index).show(mr.sortNumber, true)
            }
        }
    }
    Device.initConnectStatusChangeListener()
    ScreenDisplayUtil.init()
    FragmentWeb.a9Glider = { fm, tag ->
        fm.glideA9File(tag)
    }
    // Gallery image requests carry the session cookie of the current server. With no server, the
    // cookie is looked up for an empty URL.
    TouchGalleryActivity.globalHeaderProvider = {
        val serviceUrl = currentServer?.serviceUrl ?: ""
        mapOf("Cookie" to HttpRequest.getCookieStr(serviceUrl))
    }
    // Downloads through the IM file API, reports percent progress and yields the local file's
    // absolute path.
    TouchGalleryActivity.globalDownloadProvider = { url, type, process ->
        IMKitRequest.downloadA9File(
            url,
            type) { loadSize, totalSize ->
            if (totalSize > 0) {
                // Multiplying before dividing keeps integer division from truncating. For example,
                // 512 of 2048 bytes gives 51200 / 2048 = 25. An unknown total (totalSize <= 0)
                // reports 100.
                process((loadSize * 100 / totalSize).toInt())
            } else {
                process(100)
            }
        }.next {
            it.absolutePath
        }
    }
    // Missing permission keys default to allowed for share, save and collect, and to denied for
    // print.
    TouchGalleryActivity.globalLongClickListener = { activity, data, permissions ->
        val a9share = permissions["share"] ?: true
        val a9save = permissions["save"] ?: true
        val a9collect = permissions["collect"] ?: true
        val a9print = permissions["print"] ?: false
        val imgFilePath = data.imgFilePath ?: ""
        ImPictureLongClickUtil.showPictureLongClickDialog(activity, a9share, a9save, a9collect, a9print, imgFilePath, data.remoteUrl, data)
    }
    WebviewPictureLongClickUtil.longClickListener = { activity, isUrl, isShowShare, isShowSave, isShowcollect, isShowcustom, path, netUrl ->
        PictureLongClickUtil.showPictureLongClickDialog(activity, isUrl, isShowShare, isShowSave, isShowcollect, isShowcustom, true, path, netUrl)
    }
    // The file scheme is stripped so File receives a plain path before upload.
    MarkDown.uploader = {
        IMKitRequest.uploadA9FileToId(File(it.removeFileScheme()))
    }
    // Loads a markdown image into target. An existing local file loads directly. Otherwise a path
    // cached in requestCache is used, or the URL loads at once while the file downloads and then
    // replaces it. Strings starting with http are wrapped in MyGlideUrl, and every load is skipped
    // when context.isRestricted.
    MarkDown.glider = { context, url, integers, target ->
        val options = RequestOptions.errorOf(com.rentedex.lib_a9im.R.drawable.ic_def_image)
        if (!File(url.removeFileScheme()).exists()) {
            // requestCache maps a remote url to the local path saved by an earlier download.
            if (requestCache[url] != null) {
                var o: Any? = requestCache[url]
                if (o is String) {
                    if (o.startsWith("http")) {
                        o = MyGlideUrl(o)
                    }
                }
                if (!context.isRestricted) {
                    tryCatch { Glide.with(context).asFile().load(o).apply(options).into(target) }
                }
            } else {
                var o: Any? = url
                if (o is String) {
                    if (o.startsWith("http")) {
                        o = MyGlideUrl(o)
                    }
                }
                if (!context.isRestricted) {
                    tryCatch { Glide.with(context).asFile().load(o).apply(options).into(target) }
                }
                // On success the path is cached under url, so the next call for the same image
                // takes the requestCache branch and does not download again.
                IMKitRequest.downloadA9File(url, showInChat = false)
                    .catch(Dispatchers.Main) {
                        if (!context.isRestricted) {
                            tryCatch { Glide.with(context).asFile().load(url).apply(options).into(target) }
                        }
                    }
                    .observe(Dispatchers.Main) { file ->
                        requestCache.put(url, file.absolutePath)
                        if (!context.isRestricted) {
                            tryCatch { Glide.with(context).asFile().load(file).apply(options).into(target) }
                        }
                    }
            }
        } else {
            var o: Any? = url
            if (o is String) {
                if (o.startsWith("http")) {
                    o = MyGlideUrl(o)
                }
            }
            if (!context.isRestricted) {
                tryCatch { Glide.with(context).asFile().load(o).apply(options).into(target) }
            }
        }
    }
    // Builds a gallery entry for every image URL of the message and opens the gallery at the
    // clicked one, using the tapped view as the shared view.
    MarkDown.onImageClick = { v, url, imageUrls ->
        val indexOf = imageUrls.indexOf(url)
        val msg = v.getTag(R.id.msg_tag) as? Msg<*>
        val imageDatas = mutableListOf<ImageData>()
        imageUrls.forEachIndexed { index, s ->
            val imageUrl = IMKitRequest.getStorageToLocalUrls(s)
            val imgThumb = IMKitRequest.getStorageToLocalUrls("thumb${s}", s)
            // When getStorageToLocalUrls returns s unchanged, the entry uses the lookup for
            // "thumb" plus s, and largeUrl is set to s.
            imageDatas.add(
                ImageData(
                    if (imageUrl != s) {
                        imageUrl
                    } else {
                        imgThumb
                    }
                ).apply {
                    // msg comes from the view's msg_tag and is null when the tag holds no Msg.
                    extra = msg.toJson()
                    //默认判断地址有无变化
                    if (imageUrl == s) largeUrl = imageUrls[index]
                }
            )
        }
        TouchGallery.with(
            activity = topActivity!!,
            sharedView = v
        )
            .images(imageDatas)
            .startOn(indexOf)
            .show()
    }
    RichContentEditView.onAtAction = { v, onAt ->
        v.findConversation()?.onAt(v.findFragment<EventFragment>(), onAt)
    }
    UserPlugin.privacyInvoker = {
        throttle(800L) {
            topActivity?.apply {
                runOnUiThread {
                    // The dialog follows the current server's language tag, with zh_CN when no
                    // server is set.
                    val languageTag = currentServer?.languageTag ?: "zh_CN"
                    val privacyProtectionDialog = PrivacyProtectionDialog(
                        this, languageTag = languageTag,
                        positive = BtnInfo(
                            BaseApplication.instance.applicationContext.getString(R.string.privacy_protextion_know)
                        ) {
                            it.dismiss()
                        }
                    )
                    privacyProtectionDialog.show()
                }
            }
        }
    }
    // Saves the raw request, resolves server info for host, stamps worldStopTime and then logs
    // into the sandbox.
    UserPlugin.sandBoxLoginAction = {
        DataManager.set("sandBoxLogin", it.toJson(), false, false)
        val host = it.optString("host")
        val appName = it.optString("appName")
        val loginName = it.optString("loginName")
        val roleCode = it.optString("roleCode")
        val redirectUrl = it.optString("redirectUrl")
        val sandboxCode = it.optString("sandboxCode")
        val sandboxApps = it.optString("sandboxApps")
        val viewModel = LoginVM()
        viewModel.requestServerInfo(host, isCover = false) { serverInfo ->
            worldStopTime = System.currentTimeMillis()
            // On failure, a toast shows the error message or a fixed fallback, the VPN is logged
            // out and the login screen opens. On success, login settings are saved,
            // CloudServerManager.inited is reset, IM disconnects and the main screen opens with
            // the redirect URL.
            A9Requests.boxAuthLogin(
                server = serverInfo, appName = appName,
                loginName = loginName, roleCode = roleCode, sandboxCode = sandboxCode, sandboxApps = sandboxApps
            )
                .catch(Dispatchers.Main) {
                    toast(it.message ?: "登录失败")
                    VPNUtils.logoutVPN()
                    topActivity?.toLoginActivity()
                }
                .observe(Dispatchers.Main) {
                    updateLoginSetting(serverInfo)
                    CloudServerManager.inited = false
                    IMConnect.disConnect()
                    topActivity?.toMainActivity(type = 4, redirectUrl = redirectUrl)
                }
        }
    }
    GestureLockPlugin.urlLoader = { view, url -> view.loadHeadById(url) }
    // A single ClockDialog is reused through a SoftReference. If it still exists, it gets the new
    // state and is shown again when hidden. Otherwise a new one is built on the top activity and
    // remembered. Its callback opens one of two web pages depending on late.
    ClockUtils.clockInfoAction = { atClock, clockSection ->
        (topActivity)?.apply {
            clockDialog?.get().let {
                if (it != null) {
                    it.upState(atClock, clockSection)
                    if (!it.isShowing) it.show()
                } else {
                    ClockDialog(this, atClock, clockSection) { late ->
                        startEditWebView(this, if (late) "/clockin1971488181783513527-mobile/tongji" else "/clockin1971488181783513527-mobile/daka", false)
                    }.apply {
                        show()
                        clockDialog = SoftReference(this)
                    }
                }
            }
        }
    }
    // Logs into the VPN for the current server, using the top activity, each time it is called.
    A9MessageManager.handleNetAction = {
        (topActivity)?.apply {
            VPNUtils.loginVPN(this, currentServer)
        }
    }
    // Reloads configs for the current server. Nothing happens when no server is set.
    UserPlugin.refreshUserAction = {
        currentServer?.let { A9Requests.getConfigs(it).observe() }
    }
    showRequestPermission()
    ShareUtils.gliderProvider = { url, integers, target ->
        target.glideA9File(url, thumbnail = integers)
    }
}

/**
 * Soft references let these dialogs be collected, and each callback treats a cleared reference
 * like no dialog.
 */
private var clockDialog: SoftReference<ClockDialog>? = null
private var dialog: SoftReference<TextDialog>? = null
private var networkDialog: SoftReference<TextDialog>? = null

/**
 * Reminder queue changed by the two IMRequests callbacks and read when their dialogs are shown.
 */
private val messageReminderConfigs = ArrayList<MessageReminderConfig>()

private fun showRequestPermission() {
    var permissionDialog: TextDialog? = null
    var permissionActivity: Activity? = null
    // The dialog and its activity live in this closure across calls. A new dialog is built when
    // none exists or when its activity is gone, finishing or destroyed, and it is shown only when
    // not already showing.
    permissionResumeAction = { activity ->
        if (permissionDialog == null || permissionActivity?.isFinishing != false || permissionActivity?.isDestroyed == true) {
            permissionActivity = activity
            permissionDialog = TextDialog(
                context = activity,
                title = activity.getString(R.string.permission_message_permission_failed),
                positive = ModalDialog.Action(activity.getString(R.string.to_set)) {
                    //跳转到设置界面
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI points the settings screen at this app's own details page.
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                },
                cancel = ModalDialog.Action(activity.getString(R.string.cancel)) {
                    // Cancel clears permissionResume. Going to settings leaves the flag as it is.
                    permissionResume = false
                },
            ).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        if (permissionDialog?.isShowing == false) {
            permissionDialog?.show()
        }
    }
}
