/*
 * Connects the app to the Rong IM client and keeps the local conversation store in step with it.
 * connect reads token, appKey and naviApi from the stored "ucSetting" JSON. If the client is
 * already connected, it only marks IM as ready and starts A9MessageManager. Otherwise rongYunInit
 * resets the client, sets server and push config, installs listeners and a recall-command
 * extension, then connects. A successful connect, or the end of the offline message batch,
 * triggers a debounced refresh: it fetches the A9 and Rong conversation lists in parallel, then
 * loads settings and video info.
 */
package com.rentedex.im.conversation

import android.app.Activity
import android.content.Context
import com.rentedex.a9common.utils.hasRong
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.topActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.GlobalEventBus
import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.debounce
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.tryCatch
import com.rentedex.im.event.RefreshConversationEvent
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RecallCmdMsg
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.im.util.A9MessageManager
import com.rentedex.im.util.MsgParser
import com.rentedex.im.util.QueueUtils
import com.rentedex.lib_a9basebiz.plugin.PushPlugin
import com.rentedex.lib_a9im.A9PushManager
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.conversation.dao.Rongtest
import com.rentedex.lib_a9im.message.OperateCmdMessage
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.DownLoadFileManager
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_emoji.AndroidEmoji
import com.rentedex.lib_filechooser.FileChoiceFragment
import com.rentedex.lib_filechooser.IMFileGetInterface
import com.rentedex.push.utiles.DevTokenUtile
import com.rentedex.push.utiles.NotifierUtils
import io.rong.IMKitRequest
import io.rong.common.utils.SSLUtils
import io.rong.imlib.IHandler
import io.rong.imlib.IMLibExtensionModule
import io.rong.imlib.IMLibExtensionModuleManager
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.NativeClient
import io.rong.imlib.RCConfiguration
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.common.DeviceUtils
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.HardwareResource
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.ReceivedProfile
import io.rong.message.RecallCommandMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.SyncReadStatusMessage
import io.rong.push.RongPushClient
import io.rong.push.common.PushCacheHelper
import io.rong.push.pushconfig.PushConfig
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Shared singleton state, mainly preListener, lives across calls, so a repeated rongYunInit
 * replaces its listener instead of adding another.
 */
object IMConnect {
    private fun startConnectMessage(): String {
        return "start connect"
    }

    private fun getDisconnectMessage(): String {
        return "disconnect"
    }

    private fun initLogMessage(appKey: String?, naviApi: String?): String {
        return "使用的初始化：\nappkey为:${appKey}\nnavi:$naviApi"
    }

    /**
     * Does three independent jobs after connect. It fetches four push setting keys and hands them
     * to the front activity. It installs the IM file source used by FileChoiceFragment. On an IO
     * coroutine it prunes downloaded files when the configured interval has passed.
     */
    private fun setInitData() {
        IMKitRequest.getPushConfig(
            arrayListOf(
                "MOBILE_MUTE",
                "RECEIVE_NEW_MESSAGE",
                "VIEW_CONTENT",
                "MOBILE_RECEIVE_TIME"
            )
        )
            .next {
                // topActivity can be null when nothing is in front; the fetched config is then
                // dropped and not retried.
                val top = topActivity
                if (top != null) {
                    PushPlugin.setPushConfigParm(
                        it,
                        top
                    )
                }
            }
            .catch {
                ignoreException(it)
            }
            .observe()
        // This is a static hook on FileChoiceFragment, so each setInitData call replaces the
        // previous implementation.
        FileChoiceFragment.imFileGet = object : IMFileGetInterface {
            override fun getImDownloadFile(): FlowAble<ArrayList<FileChoiceFragment.FileData>> {
                return RongConversationOperator.getDownloadFile()
            }

            override fun getImgDownloadFilePath(data: FileChoiceFragment.FileData): FlowAble<FileChoiceFragment.FileData> {

                return RongConversationOperator.getFileLocalPath(data)
            }

            override fun getRequestsDownloadFile(id: String?): FlowAble<ArrayList<FileChoiceFragment.FileData>> {
                // A null id resolves to an empty list without a request. Request errors also
                // resolve to an empty list through errorResume, so the chooser never receives a
                // failure from this source.
                return if (id != null) {
                    IMRequests.getConversationFiles(id)
                        .next { input ->
                            input.map {
                                // storageKey fills both the third and the last argument; the
                                // second and sixth arguments are fixed at 0 and null for server
                                // files.
                                FileChoiceFragment.FileData(
                                    it.fileName,
                                    0,
                                    it.storageKey,
                                    it.fileSize,
                                    it.fileCreateTime,
                                    null,
                                    it.storageKey
                                )
                            }.toArrayList()
                        }
                        .errorResume {
                            ArrayList()
                        }
                } else {
                    FlowAble.next(arrayListOf())
                }
            }

        }
        GlobalScope.async(Dispatchers.IO) {
            val delTime = DataManager.getLong("deleteFile")
            val delSuccess = DataManager.getLong("deleteFileSuccess")
            val nowTime = System.currentTimeMillis()
            // delTime is the interval and delSuccess is the last run, both in milliseconds.
            // Example: delTime 86,400,000 with delSuccess 0 (never run) gives nowTime − 0 ≥
            // interval, so cleanup runs. A delTime of 0 or less turns cleanup off.
            if (delTime > 0 && nowTime - delSuccess >= delTime) {
                DownLoadFileManager.getDownLoadFile()
                    .observe { list: ArrayList<DownloadFileInfo> ->
                        list.forEach {
                            // Paths containing "/image/thumbnail/" are deleted with false as the
                            // second argument; every other file is deleted with true.
                            if (it.localPath.contains("/image/thumbnail/")) {
                                DownloadedFileInfoManager.delete(it.getRealmObj(), false)
                            } else {
                                DownloadedFileInfoManager.delete(it.getRealmObj(), true)
                            }
                        }
                    }
                // Stores this run's time, so the next check measures the interval from now.
                DataManager.set("deleteFileSuccess", nowTime)
            }
        }
    }

    /**
     * 依据不同方式登出和断开连接。
     *
     * @param receivePush 为 true 时只断开连接，不登出
     */
    fun disConnect(receivePush: Boolean = false) {
        // Tears down in order: A9 messaging stops, the queued task chain is cleared, and then the
        // Rong client disconnects. Logout happens only when receivePush is false.
        logD { getDisconnectMessage() }
        A9MessageManager.disconnect()
        QueueUtils.getInstance().funQueueTask.clearChain()
        RongIMClient.getInstance().disconnect(false)
        if (!receivePush) RongIMClient.getInstance().logout()
    }

    /**
     * Clears both Rong push SharedPreferences files. apply updates memory at once and writes to
     * disk in the background. rongYunInit calls this at most once per three days for each token.
     */
    fun clearRongCache(activity: Activity) {
        val pushShare = activity.getSharedPreferences(
            "RongPush",
            Context.MODE_PRIVATE
        )
        val pushConfigShare = activity.getSharedPreferences(
            "RongPushAppConfig",
            Context.MODE_PRIVATE
        )
        pushShare.edit().clear().apply()
        pushConfigShare.edit().clear().apply()
    }

    private fun ignoreException(it: Exception) {

    }

    /**
     * Needs the "ucSetting" JSON to be stored first. Without it, token and appKey are blank and no
     * Rong connection is attempted.
     */
    fun connect(activity: EventActivity) {
        logD { startConnectMessage() }
        NotifierUtils.initChannel(activity)
        val ucSetting = DataManager.getString("ucSetting")
        val json = ucSetting.toJSONObject()
        // optString returns "" for missing keys, so absent keys fall into the blank branch below.
        val token = json.optString("token")
        val appKey = json.optString("appKey")
        val naviApi = json.optString("naviApi")

        val push = A9PushManager
        push.initReceiver()
        if (token.isNotBlank() && appKey.isNotBlank()) {
            // The already-connected path returns early and skips push registration, emoji init and
            // setInitData; those run only on a fresh init or when no credentials exist.
            if (isConnected()) {
                ConversationInfoDao.getInstance()?.imInit = true
                A9MessageManager.init(activity)
                return
            } else {
                rongYunInit(token, appKey, naviApi, activity)
            }
        } else {
            // Without credentials, imInit is still set to true, so code waiting on IM readiness is
            // not held up, and the remaining setup still runs.
            ConversationInfoDao.getInstance()?.imInit = true
        }
        push.registerRemoteNotification(activity)
        AndroidEmoji.init(activity)
        setInitData()
        A9MessageManager.init(activity)
    }

    /**
     * Sets process-wide TLS defaults for both the Rong SSLUtils and HttpsURLConnection. An
     * SSLContext inited with null arguments uses the platform's default key managers, trust
     * managers and randomness.
     */
    fun init() {
        var sslSocketFactory: SSLContext? = null

        try {
            sslSocketFactory = SSLContext.getInstance("TLS")
            sslSocketFactory.init(null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If creating the context throws, both defaults stay untouched.
        if (sslSocketFactory != null) {
            SSLUtils.setSSLContext(sslSocketFactory)
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory.socketFactory)
        }

        //使用系统默认的主机名校验
        val hostnameVerifier = createHostnameVerifier()

        if (hostnameVerifier != null) {
            SSLUtils.setHostnameVerifier(hostnameVerifier)
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier)
        }
    }

    /**
     * Only CONNECTED counts. A connection still in progress reads as not connected, so connect
     * would run rongYunInit again.
     */
    fun isConnected(): Boolean {
        return RongIMClient.getInstance()
            .currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
    }

    /**
     * Inits RongIMClient with the app context, then NativeClient with the device id and the shared
     * RCConfiguration. If RCConfiguration.getInstance() is null, the native init is skipped and
     * null is returned.
     */
    private fun initRongClient(
        activity: EventActivity,
        appKey: String
    ): Unit? {
        RongIMClient.init(
            activity.applicationContext,
            appKey,
            true
        )
        return (RCConfiguration.getInstance())
            ?.let {
                NativeClient.getInstance().init(
                    activity.applicationContext,
                    appKey,
                    DeviceUtils.getDeviceId(activity.applicationContext),
                    it, null
                )
            }
    }

    @Deprecated("慎用，除特殊场景外，不推荐使用，使用上面的方法替代")
    fun refresh(finish: Boolean = false): FlowAble<*> {
        return FlowAble.all(
            arrayListOf(
                A9MessageManager
                    .refresh(false)
                    .errorResume { ignoreFlowError(this) },
                FlowAble.createAsync(Dispatchers.IO) {
                    fetchConversationList(it)
                },
            ),
            Dispatchers.IO
        ).next {
            return@next loadAllConversations(finish, it)
        }
    }

    /**
     * The debounce window is 2000 ms. Bursts of calls, such as the offline-batch end followed by
     * connect success, are collapsed instead of each starting its own refresh.
     */
    fun refreshConversationList(finish: Boolean = false) {
        debounce(2000, null, true) {
            refresh(finish).observe()
        }
    }

    private fun ignoreFlowError(error: Exception) {
    }

    /**
     * Resolves the Resolver on success, on error and when Rong is absent. This keeps FlowAble.all
     * from waiting forever. A null list is saved as empty.
     */
    private fun fetchConversationList(it: Resolver<Unit>) {
        if (hasRong()) {
            RongIMClient.getInstance()
                .getConversationList(object :
                    RongIMClient.ResultCallback<List<Conversation>>() {
                    override fun onSuccess(conversations: List<Conversation>?) {
                        logD { "getRongSize:${conversations?.size}" }
                        Rongtest.saveRongMessageToConversation(conversations
                            ?: arrayListOf())
                        it.next(Unit)
                    }

                    override fun onError(e: RongIMClient.ErrorCode?) {
                        it.next(Unit)
                    }
                })
        } else {
            it.next(Unit)
        }
    }

    /**
     * With finish set, RefreshConversationEvent is posted before the data reload starts. It marks
     * A9 as initialised, recounts unread messages, then merges the path lists for true and then
     * false. Settings and video info are loaded for the merged list in parallel. If the DAO
     * instance is null, the merged list is empty.
     */
    private fun loadAllConversations(
        finish: Boolean,
        singeltonBoolean: Array<*>
    ): FlowAble<*> {
        if (finish) GlobalEventBus.event(RefreshConversationEvent())
        ConversationInfoDao.getInstance()?.a9Init = true
        ConversationInfoDao.getInstance()?.updateUnreadCount()
        val mapListByPath =
            ConversationInfoDao.getInstance()?.getConfigurationListByPath(true)
                ?.toMutableList() ?: arrayListOf()
        ConversationInfoDao.getInstance()?.getConfigurationListByPath(false)
            ?.let { mapListByPath.addAll(it) }
        return FlowAble.all(
            arrayListOf(
                A9MessageManager.getSettings(mapListByPath),
                A9MessageManager.selectVideoInfo(mapListByPath)
            ), Dispatchers.IO
        )
    }

    /**
     * Holds the last receive listener so the next rongYunInit can remove it. Without this, every
     * re-init would add another listener and online messages would be delivered more than once.
     */
    var preListener: OnReceiveMessageWrapperListener? = null

    fun rongYunInit(
        token: String,
        appKey: String,
        naviApi: String,
        activity: EventActivity
    ) {
        val nowTime = System.currentTimeMillis()
        val getLong =
            BaseApplication.instance.applicationContext.getSharedPreferences(
                "def",
                Context.MODE_PRIVATE
            )
                .getLong("lastRongRegisted$token", 0)
        // The limit is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The key includes the token, so a
        // new token reads 0, always exceeds the limit, and clears the push cache. The timestamp is
        // written before the cache is cleared.
        if (nowTime - getLong > 3 * 24 * 60 * 60 * 1000) {
            val share =
                BaseApplication.instance.applicationContext.getSharedPreferences(
                    "def",
                    Context.MODE_PRIVATE
                )
            share.edit().putLong(
                "lastRongRegisted$token",
                System.currentTimeMillis()
            ).apply()
            clearRongCache(activity)
        }
        // The client is disconnected and logged out before the app key is switched and the server
        // info is set.
        RongIMClient.getInstance().disconnect()
        RongIMClient.getInstance().logout()
        RongIMClient.getInstance().switchAppKey(appKey)
        // A blank naviApi, or one containing the default navi host, falls back to the fixed server
        // pair. Any other value is used as the navi server with an empty second server.
        if (naviApi.isBlank() || naviApi.contains("nav.cn.ronghub.com")) {
            RongIMClient.setServerInfo("nav.cn.ronghub.com", "up.qbox.me")
        } else {
            RongIMClient.setServerInfo(naviApi, "")
        }
        logD { initLogMessage(appKey, naviApi) }
        // Vendor push ids come from DevTokenUtile for the given activity. The builder is tied to
        // the same appKey used for the switch.
        RongPushClient.setPushConfig(
            PushConfig.Builder()
                .enableMiPush(
                    DevTokenUtile.getXiaomiAppID(activity),
                    DevTokenUtile.getXiaomiToken(activity)
                )
                .enableHWPush(true)
                .enableOppoPush(
                    DevTokenUtile.getOPPOAppKey(activity),
                    DevTokenUtile.getOPPOAppSecret(activity)
                )
                .enableVivoPush(true).setAppKey(appKey).build()
        )
        preListener?.also { RongIMClient.removeOnReceiveMessageListener(it) }
        val listener = object : OnReceiveMessageWrapperListener() {
            override fun onReceivedMessage(
                message: Message?,
                receivedProfile: ReceivedProfile?
            ) {
                // A single offline message is not routed. Only the last one in the batch (left ==
                // 0) triggers a refresh, with finish set to true. Online messages go one at a time
                // to the conversation found by targetId and type name.
                if (receivedProfile?.isOffline == true) {
                    if (receivedProfile.left == 0) {// 离线消息接收完成之后
                        refreshConversationList(true)
                    }
                } else { // 在线的消息的处理方式
                    logD { "receive:${message?.content?.toString()}" }
                    if (message != null &&
                        message.content !is SyncReadStatusMessage &&
                        message.content !is OperateCmdMessage &&
                        message.content !is RecallNotificationMessage
                    ) //忽略已读同步、操作指令和撤回通知消息
                        ConversationOperator.getConversation(
                            message.targetId,
                            message.conversationType.getName()
                        )
                            .onNewMessage(message.toMsgInfo())
                }
            }
        }
        preListener = listener
        RongIMClient.addOnReceiveMessageListener(listener)
        // Read receipts reuse the same onNewMessage path as ordinary messages, keyed by targetId
        // and conversation type.
        RongIMClient.setReadReceiptListener(object : RongIMClient.ReadReceiptListener {
            override fun onReadReceiptReceived(message: Message?) {
                if (message != null)
                    ConversationOperator.getConversation(
                        message.targetId,
                        message.conversationType.getName()
                    )
                        .onNewMessage(message.toMsgInfo())
            }

            override fun onMessageReceiptRequest(
                type: Conversation.ConversationType?,
                targetId: String?,
                messageUId: String?
            ) {
            }

            override fun onMessageReceiptResponse(
                type: Conversation.ConversationType?,
                targetId: String?,
                messageUId: String?,
                respondUserIdList: HashMap<String, Long>?
            ) {
            }

        })
        // Registers RecallCommandMessage as both a content type and a command type.
        // onReceiveMessage returns false on every branch.
        IMLibExtensionModuleManager.getInstance().register(object : IMLibExtensionModule {
            override fun onCreate(context: Context, appKey: String) {}

            override fun onDestroy() {}

            override fun onServiceConnected(
                context: Context, handler: IHandler,
                listener: IRongCoreListener.OnReceiveMessageListener
            ) {
            }

            override fun getMessageContentList(): MutableList<Class<out MessageContent>>? {
                return arrayListOf(RecallCommandMessage::class.java)
            }

            override fun getCmdMessageContentList(): MutableList<Class<out MessageContent>>? {
                return arrayListOf(RecallCommandMessage::class.java)
            }

            override fun onLogin(userId: String, token: String) {}

            override fun onLogout() {}

            override fun onDisconnect() {}

            override fun onConnectStatusChanged(status: IRongCoreListener.ConnectionStatusListener.ConnectionStatus) {}

            override fun onReceiveMessage(
                message: Message?,
                left: Int,
                hasPackage: Boolean,
                offline: Int
            ): Boolean {
                if (message != null) {
                    val rm = message.toMsgInfo()
                    if (rm == null) return false
                    val contentMsg = rm.content as? RecallCmdMsg ?: return false
                    // When the current user sent the recall, targetId and type are taken from the
                    // command content instead; conversationType 3 becomes "group" and anything
                    // else "private". If the content has no targetId, handling stops.
                    if (rm.senderUserId == currentUser?.id) {
                        rm.targetId = (contentMsg.targetId ?: return false)
                        rm.type = if (contentMsg.conversationType == 3) "group" else "private"
                    }
                    val cmdConversation = ConversationOperator.getConversation(rm)
                    // Only a RongConversationOperator receives the recall; any other operator type
                    // ignores it.
                    if (cmdConversation is RongConversationOperator)
                        cmdConversation.onRecallCmd(rm as Msg<RecallCmdMsg>)
                }
                return false
            }

            /**
             * 请求硬件资源
             */
            override fun onRequestHardwareResource(type: HardwareResource.ResourceType?): Boolean {
                return false
            }

        })
        // allowRecallMessage returns true for every message, so every recall is accepted.
        RongIMClient.setOnRecallMessageListener { message, notificationMessage ->
            return@setOnRecallMessageListener allowRecallMessage(message, notificationMessage)
        }
        // 其他端同步已读状态时，将本地对应会话的未读数清零
        RongIMClient.getInstance().setSyncConversationReadStatusListener { conversationType, targetId ->
            clearUnreadCount(conversationType, targetId)
        }
        //显示详细内容
        PushCacheHelper.getInstance().setPushContentShowStatus(activity, true)
        // 通过反射清空 RongCoreClient 中的 mAppKey
        val mAppKeyField =
            RongCoreClient.getInstance().javaClass.getDeclaredField("mAppKey")
        // getDeclaredField throws if the field is absent. That call is outside tryCatch, so such
        // an exception would leave rongYunInit before connect.
        mAppKeyField.isAccessible = true
        mAppKeyField.set(RongCoreClient.getInstance(), "")
        // Failures in client init are caught here, so the connect below still runs.
        tryCatch {
            initRongClient(
                activity,
                appKey
            )
        }

        // The app's message kinds are registered with the SDK (MsgParser's init) before it connects.
        MsgParser.hashCode()
        // Connection errors are only logged; nothing here retries. On success, a 1000 ms delay
        // comes before imInit is set and a refresh with finish set to true starts.
        RongIMClient.connect(
            token,
            object : RongIMClient.ConnectCallback() {
                override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus?) {
                    logD { "onDatabaseOpened:${status?.value}" }
                }

                override fun onError(code: RongIMClient.ConnectionErrorCode?) {
                    logD { "rong connect error:${code?.value}" }
                }

                override fun onSuccess(userid: String) {
                    logD { "rong connect success:${userid}" }
                    delay(1000) {
                        ConversationInfoDao.getInstance()?.imInit = true
                        refreshConversationList(true)
                    }
                }
            })
    }

    /**
     * Matches targetId and the lower-cased enum name; for example, GROUP queries "group". Realm
     * objects are copied out before the edit. Only the first match is zeroed and saved; no match,
     * or a null result, changes nothing.
     */
    private fun clearUnreadCount(conversationType: Conversation.ConversationType, targetId: String?) {
        val list = ConversationRO.config.autoClose(false) { realm ->
            val query = realm.where(ConversationRO::class.java)
            query.equalTo("targetId", targetId)
            query.equalTo("conversationType", conversationType.name.lowercase(Locale.ROOT))
            realm.copyFromRealm(query.findAll())
        }
        val conversation = (list ?: arrayListOf()).firstOrNull()
        conversation?.unreadCount = 0
        conversation?.save()
    }

    //所有消息均允许撤回
    private fun allowRecallMessage(msg: Message?, notificationMessage: RecallNotificationMessage?): Boolean {
        return true
    }

    /**
     * Returns the platform's default verifier, which init then installs for both SSLUtils and
     * HttpsURLConnection.
     */
    private fun createHostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }


}
