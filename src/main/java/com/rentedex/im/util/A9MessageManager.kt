package com.rentedex.im.util

import android.util.LruCache
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonParser
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.a9common.utils.isExecutiveUser
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.android.isPad
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.NetInfo
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.nullAsEmpty
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.toJSONArrayOrNull
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.tryCatch
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.conversation.OtherAppConversationOperator
import com.rentedex.im.event.AppMsgReadAllEvent
import com.rentedex.im.msg.A9AppMsg
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.AppTemplate
import com.rentedex.im.msg.BlankMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.latestMsg
import com.rentedex.im.msg.updateLatestMsg
import com.rentedex.lib_a9basebiz.util.M3StaticValue
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.conversation.model.UIConversationInfo
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_db.queryFirst
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_meeting.MeetingUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object A9MessageManager {


    val manualClose = AtomicBoolean(false)

    val connected = AtomicBoolean(false)

    /** The common-messages the socket has brought: a refresh that read before one of them saves stale counts. */
    val pushedMessages = AtomicInteger()

    var reconnectAttempts = 2

    var lastConnectTime = 0L

    data class ConversationInfo(val type: String, val targetId: String)

    /**
     * Only action is a constructor property, so equals and hashCode ignore id. Removal by id still
     * tells apart two actions that hold the same lambda.
     */
    data class WebSocketAction(val action: (Any) -> Unit) {
        val id: String = UUID.randomUUID().toString()
    }

    var pingJob: Job? = null
    private val netChangeListener: (NetInfo) -> Unit = {
        netInfo ->
        reconnectAttempts = 2
        if (!connected.get() && !manualClose.get()) {
            scheduleReconnect()
        }
        if (netInfo.connect) {
            // Runs only when the network is up, whether or not a reconnect was scheduled.
            handleNetAction?.invoke()
        }
    }
    var webSocket: WebSocket? = null
    val messageListeners = HashMap<String, ArrayList<WebSocketAction>>()
    private val appStateCache = LruCache<String, String>(50)

    var secondApps: List<UIConversationInfo>? = null

    var handleNetAction: (() -> Unit)? = null
    var handleClockAction: (() -> Unit)? = null

    fun getAppStates(): LruCache<String, String> = appStateCache

    fun disconnect() {
        // Set first so the net listener, reconnect and connect2 all refuse to reopen the socket
        // until init clears it.
        manualClose.set(true)
        pingJob?.cancel()
        pingJob = null
        webSocket?.cancel()
        webSocket?.close(1000, "")
        webSocket = null
        connected.set(false)
        reconnectAttempts = 2
    }

    private var reconnectJob: Job? = null

    // Schedules a single delayed reconnect; the delay grows with every attempt
    fun scheduleReconnect() {
        connected.set(false)
        if (!manualClose.get()) {
            if (reconnectJob == null) {
                // The counter is read before it is incremented, so after a reset to 2 the waits
                // are 2 s, 3 s, 4 s and so on. reconnectJob is cleared only after connect2 runs,
                // so calls made while a wait is pending add no second job.
                reconnectJob = delay((reconnectAttempts++).toLong() * 1000, block = {
                    connect2()
                    reconnectJob = null
                })
            }
        }
    }

    fun init(owner: LifecycleOwner) {
        // Failures are swallowed. Only a successful refresh marks a9Init, updates unread counts
        // and loads the second-level apps.
        refresh().catch {
        }.observe {
            ConversationInfoDao.getInstance()?.a9Init = true
            ConversationInfoDao.getInstance()?.updateUnreadCount()
            getSecondApps2().observe()//获取二级应用
        }
        // The socket is reset only when nothing is connected and no reconnect is pending, so
        // repeated init calls leave a working link alone.
        if (!connected.get() && reconnectJob == null) {
            // disconnect leaves manualClose true, so it must be set back to false before
            // reconnect, or reconnect schedules nothing.
            disconnect()
            manualClose.set(false)
            scheduleReconnect()
            // Removing before adding keeps a single registration when init is called again.
            Device.removeNetChangeListener(netChangeListener)
            Device.addNetChangeListener(netChangeListener)
        }
    }


    fun addMessageListener(eventName: String, action: WebSocketAction) {
        messageListeners.getOrPut(eventName) { arrayListOf() }.add(action)
    }

    /**
     * Only the list for eventName is searched; the same uuid under another event stays registered.
     */
    fun clearMessageListeners(eventName: String, uuid: String) {
        messageListeners[eventName]?.removeAt { it.id == uuid }
    }

    private fun connect2() {
        // Checked again here because the delayed job can fire after a disconnect or after another
        // attempt already connected.
        if (!connected.get() && !manualClose.get()) {
            logD { "connect a9" }
            val wsPort = DataManager.getInt("wsPort")
            val url = getCurrentServer()?.serviceUrl?.toUri()
            var ssl = ""
            if (url?.scheme == "https") {
                ssl = "s"
            }
            val host = url?.host
            val port = if (wsPort > 0) ":${wsPort}" else {
                if (null != url && url.port != -1) ":${url.port}" else ""
            }
            var link =
                "ws$ssl://$host" + port + "/service/ctp-message-websocket/ws?terminal=${if (BaseApplication.getInstance().applicationContext.isPad) "PAD" else "MOBILE"}&locale=${LanguageUtil.curLanguageTag}"
            var bId = DataManager.getString("wbId", "", false, false)
            if (bId.isBlank()) {
                // Generated once and stored, so every connection from this install sends the same
                // bId. It is the first 13 characters of a random UUID: 8 hex digits, a dash and 4
                // more hex digits.
                bId = UUID.randomUUID().toString().substring(0, 13)
                DataManager.set("wbId", bId, false, false)
            }
            link += "&bId=${bId}"
            // tId is the connect time in ms, so it differs on every attempt.
            val tId = System.currentTimeMillis()
            link += "&tId=${tId}"
            val build = OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)
                .cookieJar(A9MessageManagerCookieJar())
                .build()

            val client = build

            val request = Request.Builder()
                .url(link)
                .build()
            // The previous socket is cancelled before it is replaced, so at most one socket is
            // held here.
            webSocket?.cancel()
            webSocket = client.newWebSocket(request, A9MessageManagerConnectListener())
            webSocket?.request()
        }
    }


    fun exitPlatform(deviceType: String, msg: String? = null): FlowAble<String> {
        return HttpRequest.graphQlPost<String>(
            "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-manage/kickOffline",
            params = mapOf(
                "i18nCode" to "message.other.offline",
                "userId" to (getCurrentUser()?.id ?: ""),
                "terminal" to deviceType.uppercase(Locale.ROOT),
                "msg" to (msg ?: "下线")
            )
        )
    }

    fun refresh(full: Boolean = true): FlowAble<Unit> {
        val pushedBefore = pushedMessages.get()
        // masterOrg is sent only when a9MessageLatestConfig is exactly "true". INTERNAL users send
        // orgId; others send outsideOrgId when present, and "" otherwise.
        val sourceListFlow = if (DataManager.getBoolean("ctp_message")) {
            var masterId = ""
            if (DataManager.getString("a9MessageLatestConfig").toBooleanStrictOrNull() == true) {
                val orgId = getCurrentUser()?.orgId ?: ""
                val userType = getCurrentUser()?.userType ?: ""
                getCurrentUser()?.outsideOrgId?.let { masterId = it }
                if (userType == "INTERNAL") {
                    masterId = orgId
                }
            }
            HttpRequest.graphQlPost<ArrayList<HashMap<String, Any>>>(
                "/ctp-message/ctp-message-client/selectSourceList",
                params = mapOf("masterOrg" to masterId)
            )
        } else HttpRequest.graphQlPost<ArrayList<HashMap<String, Any>>>(
            "/ctp-message/ctp-message-client/selectSourceList",
            params = HashMap<String, Any>()
        )
        return sourceListFlow.next(launchScope = Dispatchers.IO, block = { sources ->
            val conversations = ArrayList<ConversationRO>()
            for (map in sources.filter { it["code"].toString() != "ALL" }) {
                val code = map["code"].toString()
                val ro = ConversationRO.config.queryFirst<ConversationRO> {
                    equalTo("targetId", code).equalTo("conversationType", "a9")
                }
                val a9App = A9App(map["code"].toString())
                a9App.name = map["name"]?.toString() ?: ""
                if (map["code"].toString() == "OTHER") {
                    a9App.name = BaseApplication.getInstance().applicationContext
                        .getString(R.string.other_app_message)
                }
                if (map["type"].toString() == "CLASSIFICATION" && map["code"].toString() == "ATTENTION") {
                    a9App.name = BaseApplication.getInstance().applicationContext
                        .getString(R.string.my_following)
                }
                if (map["type"].toString() == "USER" && map["code"].toString().isNotBlank()) {
                    a9App.name = RongUtile.getUserInfoSync(map["code"].toString()).i18nName
                    RongUtile.updateAppCache(a9App)
                }
                // A missing or non-numeric messageTime gives timeStamp 0.
                a9App.timeStamp = map["messageTime"].toString().toLongOrNull() ?: 0L
                if (map["type"].toString() == "USER" && map["code"].toString().isNotBlank()) {
                    a9App.name = RongUtile.getUserInfoSync(map["code"].toString()).i18nName
                    RongUtile.updateAppCache(a9App)
                }
                RongUtile.updateAppCache(a9App)
                a9App.save()
                var lastMsg: Msg<out Content> =
                    parseA9Message(code, map["lastMessageContent"] as? Map<String, Any?>)
                // the latest message was cleared and hidden at the same moment: skip this source
                if (lastMsg.sentTime != 0L && ro?.clearTime == ro?.hideTime
                    && lastMsg.sentTime == (ro?.clearTime ?: 0L) && ro?.hideTime == lastMsg.sentTime
                ) {
                    continue
                }
                val localLatestMsg = ro?.latestMsg
                // The stored latest message is kept when the server's is older, or when the server
                // gives an OTHER message with sentTime 0.
                if (localLatestMsg != null && (lastMsg.sentTime == 0L && lastMsg.targetId == "OTHER"
                            || lastMsg.sentTime < localLatestMsg.sentTime)
                ) {
                    lastMsg = localLatestMsg
                }
                val conversationRO = ro ?: ConversationRO()
                conversationRO.targetId = code
                conversationRO.conversationType = "a9"
                conversationRO.clearTime = ro?.clearTime ?: 0L
                conversationRO.hideTime = ro?.hideTime ?: 0L
                conversationRO.subType = map["type"].toString()
                // Counts are parsed through Double so "3.0" becomes 3. A missing value turns into
                // "null" and counts as 0.
                conversationRO.unreadCount = map["cornerMarker"].toString().toDoubleOrNull()?.toInt() ?: 0
                conversationRO.appUnreadCount = map["unReadCount"].toString().toDoubleOrNull()?.toInt() ?: 0
                conversationRO.updateLatestMsg {
                    // A latest message whose time equals clearTime was cleared by the user, so a
                    // blank placeholder is shown in its place.
                    if (ro != null && lastMsg.sentTime == ro.clearTime) {
                        Msg<BlankMsg>().also { blank ->
                            blank.content = BlankMsg()
                            blank.sentTime = System.nanoTime()
                        }
                    } else lastMsg
                }
                // Stored inverted: notDisturb "true" gives "false". A missing or non-boolean value
                // gives "true".
                conversationRO.settings["messageDisturb"] =
                    (!(map["notDisturb"].toString().toBooleanStrictOrNull() ?: false)).toString()
                conversationRO.secondary = map["moveOther"].toString() == "true"
                if (conversationRO.unreadCount > 0) {
                    // While this conversation is open, or OTHER is open for a secondary one, new
                    // messages are marked read at once and the local count stays 0.
                    if (ConversationOperator.getConversation(code, "a9").isFront()
                        || conversationRO.secondary && ConversationOperator.getConversation("OTHER", "a9").isFront()
                    ) {
                        ConversationOperator.getConversation(code, "a9").readMsg(conversationRO.latestMsg)
                        conversationRO.unreadCount = 0
                    }
                }
                conversations.add(conversationRO)
            }
            conversations
        }).errorResume {
            arrayListOf()
        }.next(launchScope = Dispatchers.IO) { list ->
            for (ro in list) {
                ro.save()
            }
            // a message pushed since the read: a refresh after this save has the last word
            if (pushedMessages.get() != pushedBefore) IMConnect.refreshConversationList()
            // With full false only the per-source rows are saved; the OTHER summary is not
            // rebuilt.
            if (full.not()) {
                return@next Unit
            }
            val secondaries = list.filter { it.secondary && it.targetId != "OTHER" }
            if (secondaries.isNotEmpty()) {
                OtherAppConversationOperator.items.addAll(secondaries.map {
                    ConversationOperator.getConversation(it.targetId, it.conversationType)
                })
                ConversationRO.config.autoClose { realm ->
                    val otherRO = realm.where(ConversationRO::class.java).equalTo("targetId", "OTHER")
                        .equalTo("conversationType", "a9").findFirst()
                    // A missing OTHER row is created with the newest non-blank latest message of
                    // the secondaries, or a blank one stamped now when there is none.
                    if (otherRO == null) {
                        var targetLatestMsg: Msg<*>? = null
                        val sorted = secondaries.filter { it.latestMsg.messageType != "Blank" }
                            .sortedByDescending { it.latestMsg.sentTime }
                        if (sorted.isNotEmpty()) {
                            targetLatestMsg = sorted[0].latestMsg
                        }
                        if (targetLatestMsg == null) {
                            targetLatestMsg = Msg<BlankMsg>().also {
                                it.sentTime = System.currentTimeMillis()
                                it.content = BlankMsg()
                            }
                        }
                        val newRO = ConversationRO()
                        newRO.conversationType = "a9"
                        newRO.targetId = "OTHER"
                        newRO.updateLatestMsg { targetLatestMsg ?: "" }
                        newRO.save()
                    } else {
                        val sorted = secondaries.filter { it.latestMsg.messageType != "Blank" }
                            .sortedByDescending { it.latestMsg.sentTime }
                        val targetLatestMsg = if (sorted.isNotEmpty()) sorted[0].latestMsg else null
                        if (targetLatestMsg == null) {
                            otherRO.updateLatestMsg {
                                Msg<BlankMsg>().also {
                                    it.sentTime = System.currentTimeMillis()
                                    it.content = BlankMsg()
                                }
                            }
                        } else if (otherRO.latestMsg.toJson() != targetLatestMsg.toJson()) {
                            otherRO.updateLatestMsg { targetLatestMsg }
                        }
                        otherRO.save()
                        // -1 never matches a message time, so the hide check no longer hides this
                        // latest message.
                        if (otherRO.latestMsg.sentTime == otherRO.hideTime) {
                            otherRO.hideTime = -1L
                            realm.copyToRealmOrUpdate(otherRO)
                        }
                    }
                    Unit
                }
            }
            Unit
        }
    }


    fun getMessage(
        targetId: String,
        timeStamp: Long,
        size: Int,
        isNewer: Boolean,
        direction: String
    ): FlowAble<List<Msg<out Content>>> {
        val tempConversationRO = ConversationRO.config.queryFirst<ConversationRO> {
            equalTo("targetId", targetId).equalTo("conversationType", "a9")
        }
        var type = tempConversationRO?.subType

        // Conversations never saved with a subtype are queried as APPLICATION.
        if (type.isNullOrBlank()) {
            type = "APPLICATION"
        }


        var masterId = ""
        if (DataManager.getBoolean("ctp_message")) {
            if (DataManager.getString("a9MessageLatestConfig").toBooleanStrictOrNull() == true) {
                val orgId = getCurrentUser()?.orgId ?: ""
                val userType = getCurrentUser()?.userType ?: ""
                getCurrentUser()?.outsideOrgId?.let { masterId = it }
                if (userType == "INTERNAL") {
                    masterId = orgId
                }
            }

        }
        // Newer pages shift the boundary by 1 ms so the message at timeStamp is included: "After"
        // asks from timeStamp - 1, anything else from timeStamp + 1. Older pages ask for size + 1
        // instead, because the message at exactly timeStamp is removed below. Only "After" maps to
        // "NEXT"; every other direction is sent as "before".
        return HttpRequest.graphQlPost<ArrayList<HashMap<String, Any>>>(
            "/ctp-message/ctp-message-client/selectMessageListByCode",
            params = mapOf(
                "code" to targetId,
                "timeStamp" to (if (isNewer)
                    (if (direction == "After")
                        timeStamp - 1
                    else timeStamp + 1) else timeStamp),
                "direction" to (if (direction == "After") "NEXT" else "before"),
                "pageInfo" to mapOf("pageSize" to if (isNewer) size else size + 1),
                "type" to type, "masterOrg" to masterId
            )
        ).next(launchScope = Dispatchers.IO, block = { list ->
            val msgs = arrayListOf<Msg<out Content>>()
            val ro = ConversationRO.config.queryFirst<ConversationRO> {
                equalTo("targetId", targetId).equalTo("conversationType", "a9")
            }
            logD { "处理前消息：${list.size}-${ro?.clearTime ?: 0L}" }
            for (map in list) {
                // Only messages strictly newer than clearTime are kept; with no stored row
                // clearTime counts as 0, so every message passes.
                val parseA9Message = parseA9Message(targetId, map)
                //过滤与清空
                if (parseA9Message.sentTime > (ro?.clearTime ?: 0L)) {
                    msgs.add(parseA9Message)
                } else logD { "移除清空前消息：${parseA9Message.messageUId}" }
            }
            logD { "处理后消息：${msgs.size}" }
            msgs
        }).next(launchScope = Dispatchers.IO, block = { list ->
            if (!isNewer) {
                // Older pages drop the anchor message the caller already has. With size 20, up to
                // 21 are fetched, the one at timeStamp goes, and take(size) keeps the earliest 20
                // after sorting by time.
                list.removeAt { it.sentTime == timeStamp }
            }
            list.sortedBy { it.sentTime }.take(size)
        })
    }

    fun parseA9Message(
        targetId: String,
        element: Map<String, Any?>?,
        path: String? = null,
        isA9AppMsg: Boolean = true,
        msg: Msg<out Content>? = null
    ): Msg<out Content> {
        // A null element returns the caller's msg when given, else a new blank one.
        if (element == null) {
            return msg ?: Msg<BlankMsg>().also {
                it.content = BlankMsg()
            }
        }
        var newIt: Map<*, *> = element
        if (path != null) {
            // walk down the dotted path inside the element
            var jsonObject = element.toJSONObject()
            // A missing level becomes an empty object, so a bad path ends as an empty map and the
            // fallback msg below.
            for (key in path.split(".")) {
                jsonObject = jsonObject.optJSONObject(key) ?: JSONObject()
            }
            val map = jsonObject.toJson().toObj(HashMap::class.java, false)
            if (map == null || map.isEmpty()) {
                return msg ?: Msg<BlankMsg>().also {
                    it.content = BlankMsg()
                }//空消息
            }
            newIt = map
        }


        val message = Msg<Content>()

        message.messageUId = newIt["messageId"]?.toString() ?: ""
        // Times may arrive as doubles, so they go through Double. A missing value is stamped with
        // the current time.
        message.sentTime =
            newIt["messageTime"]?.toString()?.toDoubleOrNull()?.toLong() ?: System.currentTimeMillis()
        message.targetId = targetId
        message.senderUserId = newIt["messageTypeCode"]?.toString() ?: ""
        message.type = "a9"
        val appMsg = if (isA9AppMsg) A9AppMsg() else AppMsg()
        appMsg.messageId = newIt["messageId"]?.toString() ?: ""
        appMsg.titleLabel = newIt["titleLabel"]?.toJson()?.toJSONObjectOrNull()
        appMsg.titleIcon = newIt["titleIcon"]?.toString()?.nullAsEmpty()?.blankAsNull() ?: ""
        appMsg.titleIconColor = newIt["titleIconColor"]?.toString()?.nullAsEmpty()?.blankAsNull() ?: ""
        appMsg.messageTime = message.sentTime
        appMsg.senderName = newIt["senderName"]?.toString() ?: ""
        appMsg.senderId = newIt["senderId"]?.toString() ?: ""
        appMsg.identification = newIt["identification"]?.toString() ?: ""
        appMsg.title = newIt["title"]?.toString() ?: ""
        appMsg.status = newIt["status"]?.toString() ?: ""
        // An empty or unknown name makes valueOf throw inside tryCatch, so no template is
        // assigned.
        tryCatch {
            appMsg.templateId = AppTemplate.valueOf(newIt["templateId"]?.toString()?.uppercase() ?: "")
        }
        appMsg.pcOpenUrl = newIt["pcOpenUrl"]?.toString() ?: ""
        appMsg.mobileOpenUrl = newIt["mobileOpenUrl"]?.toString() ?: ""
        appMsg.contentJson = newIt["contentJson"]?.toJson()?.toJSONObjectOrNull()
        appMsg.messageSourceCode = newIt["messageSourceCode"]?.toString() ?: ""
        appMsg.messageSourceName = newIt["messageSourceName"]?.toString() ?: ""
        appMsg.classificationList = newIt["classificationList"]?.toString() ?: ""
        // Every parsed message also refreshes and saves its source app, using the message time as
        // timeStamp.
        val a9App = A9App(appMsg.messageSourceCode)
        a9App.name = appMsg.messageSourceName
        a9App.timeStamp = message.sentTime
        RongUtile.updateAppCache(a9App)
        a9App.save()
        message.content = appMsg
        message.messageType
        return message
    }

    fun checkExecutiveHide(
        type: String,
        targetId: String,
        ids: ArrayList<String>,
        onDone: (() -> Unit)? = null
    ) {
        if (!isExecutiveUser(targetId, type)) {
            onDone?.invoke()
            return
        }
        // Earlier results are cached in checkExecutiveInfoMap. The server is asked only when some
        // id is unchecked, and then it is sent all ids.
        val checkedMap = DataManager.getString("checkExecutiveInfoMap").toJSONObject().toMap()
        val unchecked = ids.filter { !checkedMap.containsKey(it) }
        if (unchecked.isEmpty()) {
            onDone?.invoke()
            return
        }
        val url =
            "${getCurrentServer()?.serviceUrl}/organization/institution-executive/check-executive-hide"
        val map = mapOf("userIds" to ids)
        // The callback runs once on every path; after a failure nothing is cached, so the next
        // call asks again.
        HttpRequest.post<HashMap<String, Boolean>>(url, map.toJson())
            .catch {
                onDone?.invoke()
            }.observe { result ->
                for ((key, value) in result.toMap()) {
                    checkedMap[key] = value
                }
                DataManager.set("checkExecutiveInfoMap", checkedMap.toJson())
                onDone?.invoke()
            }
    }

    fun getSecondApps2(): FlowAble<List<UIConversationInfo>> {
        return getOtherAppStates().next { states ->
            val order = try {
                // appIdSort must be a JSON array of strings. Any parse failure gives an empty
                // order.
                val jsonArray = JsonParser().parse(DataManager.getString("appIdSort")).asJsonArray
                val result = ArrayList<String>()
                for (element in jsonArray) {
                    result.add(element.toObjOrThrow(String::class.java))
                }
                result
            } catch (e: Exception) {
                null
            } ?: arrayListOf()
            val list2 = states.filter {
                it["code"].toString() != "OTHER" && it["moveOther"].toString().toBoolean()
            }.map { map ->
                val appId = map["code"].toString()
                val subType = map["type"].toString()
                val unCount = map["unReadCount"].toString().toDouble().toInt()
                val lastMsg = parseA9Message(appId, map["lastMessageContent"] as? Map<String, Any?>)
                val ro = ConversationRO.config.queryFirst<ConversationRO> {
                    equalTo("targetId", appId)
                    equalTo("conversationType", "a9")
                }
                val conversationRO: ConversationRO
                var isChange = true
                if (ro != null) {
                    isChange = false
                    if (ro.appUnreadCount != unCount) {
                        ro.appUnreadCount = unCount
                        isChange = true
                    }
                    if (!ro.secondary) {
                        ro.secondary = true
                        isChange = true
                    }
                    if (lastMsg.content !is BlankMsg && ro.latestMsg.messageUId != lastMsg.messageUId) {
                        ro.updateLatestMsg { lastMsg }
                    }
                    conversationRO = ro
                } else {
                    conversationRO = ConversationRO()
                    conversationRO.targetId = appId
                    conversationRO.conversationType = "a9"
                    conversationRO.appUnreadCount = unCount
                    conversationRO.subType = subType
                    conversationRO.secondary = true
                    if (lastMsg.content !is BlankMsg) {
                        conversationRO.updateLatestMsg {
                            sentTime = System.currentTimeMillis()
                            lastMsg
                        }
                    }
                }
                if (isChange) {
                    conversationRO.save()
                }
                UIConversationInfo(conversationRO)
            }.sortedBy {
                order.indexOf(it.targetId)
            }.toMutableList()
            val otherA9 = ConversationRO.config.queryFirst<ConversationRO> {
                equalTo("targetId", "OTHER").equalTo("conversationType", "a9")
            }
            // OTHER takes the summed unread counts of the secondaries and the newest of their
            // messages.
            if (otherA9 != null) {
                val otherConversation = ConversationOperator.getConversation(
                    otherA9.targetId,
                    otherA9.conversationType
                ) as OtherAppConversationOperator
                var appUnreadCount = 0
                var unReadCount = 0
                var targetLatestMsg: Msg<out Content>? = null
                val map = list2.map {
                    unReadCount += it.unCount
                    appUnreadCount += it.appUnCount
                    val conversation = ConversationOperator.getConversation(
                        it.targetId,
                        it.conversationType
                    )
                    // Its unread count now lives in OTHER, so the app's own count is zeroed.
                    if (it.unCount != 0) {
                        val conversationRO = conversation.conversationRO
                        conversationRO?.unreadCount = 0
                        conversationRO?.save()
                    }
                    if ((targetLatestMsg?.sentTime ?: 0L) < it.msg.sentTime) {
                        targetLatestMsg = it.msg
                    }
                    conversation
                }
                OtherAppConversationOperator.items.also {
                    it.clear()
                    it.addAll(map)
                }

                var isChange = otherA9.appUnreadCount != appUnreadCount
                otherA9.appUnreadCount = appUnreadCount
                if (otherA9.unreadCount != unReadCount || targetLatestMsg?.messageUId != otherA9.latestMsg.messageUId) {
                    isChange = true
                    // While OTHER is open its unread count stays 0.
                    otherA9.unreadCount = if (otherConversation.isFront()) 0 else unReadCount
                    val latest = targetLatestMsg
                    if (latest != null) {
                        if (otherA9.latestMsg.toJson() != latest.toJson()) {
                            otherA9.updateLatestMsg { latest }
                        }
                    } else if (otherA9.latestMsg.sentTime == 0L || list2.size == 0) {
                        otherA9.updateLatestMsg {
                            Msg<BlankMsg>().also {
                                it.sentTime = if (otherA9.latestMsg.sentTime <= 0L)
                                    System.currentTimeMillis()
                                else otherA9.latestMsg.sentTime
                                it.content = BlankMsg()
                            }
                        }
                    }
                }
                if (isChange) otherA9.save()
                // OTHER always heads the list.
                list2.add(0, UIConversationInfo(otherA9))
            }
            secondApps = list2
            list2
        }
    }

    private fun getOtherAppNames(list: ArrayList<HashMap<String, Any>>): FlowAble<ArrayList<HashMap<String, Any>>> {
        // OTHER is not an app id, so it is left out of the lookup.
        val others = list.filter {
            it["code"].toString() != "OTHER"
        }
        return HttpRequest.graphQlPost<ArrayList<HashMap<String, Any>>>(
            "/ctp-application/appcenter/select-by-ids",
            params = mapOf("appIds" to others.map { map -> map["code"].toString() }),
            cacheType = CacheType.NetElseCache
        ).next { apps ->
            for (app in apps) {
                val a9App = A9App(app["appId"].toString())
                a9App.name = app["appName"].toString()
                a9App.portraitUrl = app["icon"].toString()
                a9App.timeStamp = System.currentTimeMillis()
                a9App.final = true
                RongUtile.updateAppCache(a9App)
                val findFirst = list.find {
                    it["code"].toString() == app["appId"].toString()
                }
                // Names are written back into the caller's maps, so the list returned is the one
                // passed in, now named.
                findFirst?.put("name", app["appName"].toString())
            }
            list
        }
    }

    fun getOtherAppStates(): FlowAble<ArrayList<HashMap<String, Any>>> {

        val getOtherAppStatesFlow = if (DataManager.getBoolean("ctp_message")) {
            var masterId = ""
            if (DataManager.getString("a9MessageLatestConfig").toBooleanStrictOrNull() == true) {
                val orgId = getCurrentUser()?.orgId ?: ""
                val userType = getCurrentUser()?.userType ?: ""
                getCurrentUser()?.outsideOrgId?.let { masterId = it }
                if (userType == "INTERNAL") {
                    masterId = orgId
                }
            }
            HttpRequest.graphQlPost<ArrayList<HashMap<String, Any>>>(
                "/ctp-message/ctp-message-client/selectOtherList",
                params = mapOf("masterOrg" to masterId),
                cacheType = CacheType.NetElseCache
            )
        } else HttpRequest.graphQlGet<ArrayList<HashMap<String, Any>>>(
            "/ctp-message/ctp-message-client/selectOtherList",
            params = HashMap<String, Any>(),
            cacheType = CacheType.NetElseCache
        )
        return getOtherAppStatesFlow.nextFlow { states ->
            for (state in states) {
                // Every entry from this list counts as moved to OTHER.
                state["moveOther"] = true
                // Maps source code to its type; the cache holds the 50 most recently put codes.
                appStateCache.put(state["code"].toString(), state["type"].toString())
            }
            getOtherAppNames(states)
        }
    }


    fun messageSourceSearch(): FlowAble<ArrayList<HashMap<String, Any>>> {
        return HttpRequest.graphQlPost<ArrayList<HashMap<String, Any>>>(
            "/ctp-message/ctp-message-source/search",
            params = mapOf("params" to emptyMap<String, Any>(), "sort" to emptyMap<String, Any>())
        ).nextFlow {
            getOtherAppNames(it)
        }
    }


    fun getAppsAuth(appName: String): FlowAble<Any> {
        val url = "${getCurrentServer()?.serviceUrl}/m5/appAuth/get-apps-auth"
        return HttpRequest.post<HashMap<String, Any>>(url, listOf(appName).toJson()).next {
            // A missing map, a missing key or a value of another type all give false.
            val auth = tryCatch {
                (it["appAuthMap"] as Map<String, Boolean>)[appName]
            }
            auth ?: false
        }
    }

    fun getOrganizationAddressSetShowConfig(): FlowAble<Boolean> {
        // With personal page jumps off the config is not fetched and counts as shown. A failed
        // request counts as hidden.
        if (DataManager.getBoolean("isJumpToPersonalPage", false).not()) {
            return FlowAble.next(true)
        }
        return HttpRequest.get<HashMap<String, Any>>(
            "${getCurrentServer()?.serviceUrl}/organization/address-set/show-config?type=PERSONAL_CARD_CONFIG",
            cacheType = CacheType.NetElseCache
        ).next {
            it["displayType"] != "hidden"
        }.errorResumeFlow {
            FlowAble.next(false)
        }
    }


    fun clearMessages(targetId: String): FlowAble<*> {
        return HttpRequest.graphQlPost<String>(
            "/ctp-message/ctp-message-client/deleteMessageByCode",
            params = mapOf(
                "code" to targetId,
                "type" to (ConversationRO.config.queryFirst<ConversationRO> {
                    equalTo("targetId", targetId)
                }?.subType ?: "")
            )
        )
    }

    fun deleteMsg(msg: Msg<out Content>): FlowAble<String> {
        return HttpRequest.graphQlPost<String>(
            "/ctp-message/ctp-message-client/deleteMessageById",
            params = mapOf("messageId" to msg.messageUId)
        )
    }


    fun getSubscribeOrg(): FlowAble<String> {
        return HttpRequest.graphQlPost<String>(
            "/ctp-message/ctp-message-user-subscribe/get-subscribe-org",
            params = HashMap<String, Any>()
        )
    }

    fun getMessagePushConfig(): FlowAble<Any> {
        val url = "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-manage/select-set-type-by-tenant"
        val map = mapOf("setType" to "IS_SEND_ONLINE")
        // A failure is only logged; a success is stored under message_push_settings.
        return HttpRequest.post<Any>(url, map.toJson()).catch {
            logD {
                "/select-set-type-by-tenant:${it.message}"
            }
        }.next {
            logD {
                "/select-set-type-by-tenant:${it.toJson()}"
            }
            DataManager.set(
                "message_push_settings",
                it.toJson()
            )
            it
        }
    }

    fun appNameVersion(appNameList: Array<String>): FlowAble<HashMap<String, String>> {
        val metaValue = BaseApplication.getInstance().applicationContext.getMetaValue("m5AppId")
        val map = mapOf(
            "appNameList" to appNameList,
            "clientId" to "$metaValue",
            "clientType" to if (BaseApplication.getInstance().applicationContext.isPad) "ANDROIDPAD" else "ANDROID",
            "clientVersion" to M3StaticValue.checkUpdateVersion
        )
        return HttpRequest.post<HashMap<String, Any>>(
            "${getCurrentServer()?.serviceUrl}/m5/server-info",
            map.toJson()
        ).next {
            val versions = HashMap<String, String>()
            // Result maps each appName to the version in its mavenInfo.
            it["serviceMetadataList"]?.toString()?.toJSONArrayOrNull()?.forEach { jsonObject: JSONObject ->
                versions[jsonObject.optString("appName")] =
                    jsonObject.optJSONObject("mavenInfo").optString("version")
            }
            versions
        }
    }

    fun getA9MsgReadStatus(ids: ArrayList<String>): FlowAble<HashMap<String, Boolean>> {
        return HttpRequest.graphQlPost<HashMap<String, Boolean>>(
            "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-client/getReadStatus",
            params = mapOf("identificationList" to ids)
        )
    }

    fun getSettings(list: List<ConversationRO>): FlowAble<Any> {
        return IMRequests.getConversationSettings(list).next { settings ->
            for (setting in settings) {
                // Setting types map from conversation types: a9 is APP, group is GROUP, anything
                // else PRIVATE.
                val matched = list.filter { ro ->
                    ro.targetId == setting["targetId"] && (if (ro.conversationType == "a9") "APP"
                    else if (ro.conversationType == "group") "GROUP" else "PRIVATE") == setting["type"]
                }
                for (ro in matched) {
                    val attrs = setting["attrs"] as? Map<String, Any>
                    if (attrs != null) {
                        for (entry in attrs.entries) {
                            if (entry.key == "messageDisturb") {
                                // app conversations keep the disturb setting from the source list
                                if (ro.conversationType != "a9") {
                                    ro.settings[entry.key] = entry.value.toString()
                                }
                                continue
                            }
                            ro.settings[entry.key] = entry.value.toString()
                            if (entry.key == "messageTop") {
                                // A non-numeric value keeps the previous topTimeMillis.
                                ro.topTimeMillis =
                                    entry.value.toString().toDoubleOrNull()?.toLong()?.zeroAsNull()
                                        ?: ro.topTimeMillis
                            }
                        }
                    }
                    ro.save()
                }
            }
        }
    }

    fun readAllContent(targetId: String, subType: String): FlowAble<*> {
        // Reading OTHER is sent with type SYSTEM. Locally it clears appUnreadCount on every
        // secondary app conversation and sets readAllTime to its latest message time.
        val readFlow = if (targetId == "OTHER") {
            HttpRequest.graphQlPost<String>(
                "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-client/readMessageByCode",
                params = mapOf("code" to targetId, "type" to "SYSTEM")
            ).next {
                ConversationRO.config.autoClose { realm ->
                    val results = realm.where(ConversationRO::class.java)
                        .equalTo("conversationType", "a9").equalTo("secondary", true).findAll()
                    for (ro in results) {
                        if (ro.appUnreadCount > 0) {
                            ro.appUnreadCount = 0
                            ro.readAllTime = ro.latestMsg.sentTime
                            realm.copyToRealmOrUpdate(ro)
                            ConversationOperator.getConversation(ro.targetId, "a9").event(AppMsgReadAllEvent())
                        }
                    }
                }
                it
            }
        } else {
            HttpRequest.graphQlPost<String>(
                "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-client/readMessageByCode",
                params = mapOf("code" to targetId, "type" to subType)
            ).next {
                ConversationRO.config.autoClose { realm ->
                    realm.where(ConversationRO::class.java).equalTo("targetId", targetId)
                        .equalTo("conversationType", "a9").findFirst()?.let { ro ->
                            val appUnreadCount = ro.appUnreadCount
                            if (appUnreadCount > 0) {
                                ro.appUnreadCount = 0
                                realm.copyToRealmOrUpdate(ro)
                                ConversationOperator.getConversation(ro.targetId, "a9")
                                    .event(AppMsgReadAllEvent())
                                val otherRO = realm.where(ConversationRO::class.java).equalTo("targetId", "OTHER")
                                    .equalTo("conversationType", "a9").findFirst()
                                if (otherRO != null) {
                                    // OTHER's total drops by this app's count: with OTHER at 7 and
                                    // the app at 3, OTHER becomes 4.
                                    otherRO.appUnreadCount = otherRO.appUnreadCount - appUnreadCount
                                    realm.copyToRealmOrUpdate(otherRO)
                                    ConversationOperator.getConversation("OTHER", "a9")
                                        .event(AppMsgReadAllEvent())
                                }
                            }
                            Unit
                        }
                }
                it
            }
        }
        // The conversation list is refreshed after either branch has updated the rows.
        return readFlow.nextFlow {
            IMConnect.refreshConversationList()
            FlowAble.next("")
        }
    }

    fun readContent(msg: Msg<AppMsg>): FlowAble<String> {
        return readContent(msg.content.identification)
    }

    fun readContent(identification: String): FlowAble<String> {
        val url = "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message/read"
        return HttpRequest.graphQlPost<String>(
            url,
            params = mapOf(
                "messageReadDto" to mapOf(
                    "identification" to identification,
                    "userId" to (getCurrentUser()?.id ?: "")
                )
            )
        )
    }

    fun readMsg(msg: Msg<out Content>): FlowAble<String> {
        return HttpRequest.graphQlPost<String>(
            "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-client/cleanCorner",
            params = mapOf("code" to msg.targetId)
        )
    }

    fun searchMessagesByUser(type: String, targetId: String, onDone: (() -> Unit)? = null) {
        if (!isExecutiveUser(targetId, type)) {
            onDone?.invoke()
            return
        }
        // The callback runs on success and on error alike; non-executive targets skip the search.
        RongIMClient.getInstance().searchMessagesByUser(
            Conversation.ConversationType.valueOf(type.uppercase()),
            targetId,
            targetId,
            1,
            System.currentTimeMillis(),
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(messages: List<Message>?) {
                    onDone?.invoke()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    onDone?.invoke()
                }
            }
        )
    }


    fun getOnlineStatus(): FlowAble<HashMap<String, Boolean>> {
        return HttpRequest.graphQlPost<HashMap<String, Boolean>>(
            "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-manage/onlineInfo",
            params = HashMap<String, Any>()
        )
    }

    fun setMuteConfigToServer(boolean: Boolean): FlowAble<String> {
        return HttpRequest.graphQlPost<String>(
            "${getCurrentServer()?.serviceUrl}/ctp-message/ctp-message-manage/set",
            params = mapOf(
                "setType" to "MOBILE_MUTE",
                "setValue" to "$boolean",
                "userId" to (getCurrentUser()?.id ?: "")
            )
        )
    }

    fun setNotDisturb(targetId: String, notDisturb: Boolean): FlowAble<*> {
        return HttpRequest.graphQlPost<String>(
            "/ctp-message/ctp-message-client/notDisturb",
            params = mapOf("code" to targetId, "notDisturb" to notDisturb)
        )
    }

    fun setSecondary(targetId: String, moveOther: Boolean): FlowAble<*> {
        return HttpRequest.graphQlPost<String>(
            "/ctp-message/ctp-message-client/move-other",
            params = mapOf("code" to targetId, "moveOther" to moveOther)
        )
    }

    fun setTop(targetId: String, isTop: Boolean): FlowAble<*> {
        return HttpRequest.graphQlPost<String>(
            "/ctp-message/ctp-message-client/top",
            params = mapOf("code" to targetId, "isTop" to isTop)
        )
    }

    fun selectVideoInfo(list: List<ConversationRO>): FlowAble<Any> {
        // Only group conversations are queried. With an empty list, the feature off or no meeting
        // support, an immediate "" is returned.
        if (list.isNotEmpty() && DataManager.getBoolean("isShowVideo") && MeetingUtils.isSupport()) {
            val groups = list.filter { it.conversationType == "group" }
            return IMRequests.selectVideoInfo(groups.map { it.targetId }).next { meetings ->
                for (meeting in meetings) {
                    for (ro in groups.filter { it.targetId == meeting["groupId"] }) {
                        // An existing entry for the group is left as it is.
                        if (MeetingUtils.groupShowMeetingMap[ro.targetId] == null) {
                            MeetingUtils.groupShowMeetingMap[ro.targetId] = MeetingUtils.isSupport()
                        }
                        ro.settings["meetingInfo"] = meeting.toJson()
                        ro.save()
                    }
                }
                // groups without a running meeting lose their meeting info
                for (ro in groups.filter { ro ->
                    !meetings.map { it["groupId"] as String }.contains(ro.targetId)
                }) {
                    ro.settings["meetingInfo"] = ""
                    ro.save()
                }
            }
        }
        return FlowAble.next("")
    }
}
