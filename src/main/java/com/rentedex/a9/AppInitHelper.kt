/*
 * Wires the app's messaging, meeting, search and sharing features together after sign-in, and
 * tears the session down on sign-out. `init` resets cached request state, connects the IM layer
 * and assigns handler lambdas and interface objects onto shared plugin and helper singletons, so
 * those modules call back into routing, conversation and meeting code defined elsewhere. A second
 * later it reads the server's app versions and stores feature flags in `DataManager`, which later
 * handlers such as `meetingStatusAction` read back. `unInit` reverses the session: it stops push,
 * disconnects IM, logs out of meetings and, once push work has stopped, logs out over HTTP.
 * `worldStopped` is the state `init` and `unInit` share, so that a session is torn down only once.
 */
package com.rentedex.a9

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.utils.BatchScanUtil
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.a9common.utils.hasRong
import com.rentedex.a9common.utils.isAppDocPlugin
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.getFileTruePath
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.getTime
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.conversation.RongConversationOperator
import com.rentedex.im.data.MessageExtAppDataSource
import com.rentedex.im.event.ConfEvent
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.forward.MeetingForwardActivity
import com.rentedex.im.forward.action.ItemByItemForward
import com.rentedex.im.fragment.MyGroupFragment
import com.rentedex.im.msg.ContactCardMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.MeetingOperateRecordMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdNoPersistedMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.UnknowMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.im.msg.latestMsg
import com.rentedex.im.util.A9MessageManager
import com.rentedex.im.util.CloudMeetingUtils
import com.rentedex.im.util.MsgParser
import com.rentedex.jsbridge.plugin.core.CoreBridge
import com.rentedex.lib_a9basebiz.plugin.ChatPlugin
import com.rentedex.lib_a9basebiz.plugin.MeetingPlugin
import com.rentedex.lib_a9basebiz.plugin.scan.ScanPlugin
import com.rentedex.lib_a9basebiz.util.IMAction
import com.rentedex.lib_a9basebiz.util.OfflineContactManager
import com.rentedex.lib_a9im.A9PushManager
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.conversationIconTitle
import com.rentedex.lib_db.entity.NewMsgSetData
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_gesturepwd.GestureVerifyDialog
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.versionAtLeast
import com.rentedex.lib_meeting.CustomNotifyHandler
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareToImInterface
import com.rentedex.share.ui.ShareActivity
import io.rong.imkit.widget.LinkTextViewMovementMethod
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

object AppInitHelper {

    /**
     * Set true by the first `unInit` call and cleared by `init`; it makes repeated `unInit` calls
     * return at once and lets the delayed logout see whether a new session has started.
     */
    var worldStopped = false

    /**
     * Must run with a live activity; later lambdas capture `initActivity` and use it for file and
     * URL forwarding, so those flows stay bound to the activity passed here.
     */
    fun init(initActivity: EventActivity) {
        worldStopped = false
        // Version lookups run after a one-second delay, while the cache clearing and IM connect
        // below run at once; flags stored in this block stay unset or keep earlier values until
        // the lookup reports.
        delay(1000){
            A9MessageManager.appNameVersion(
                arrayOf(
                    "m5",
                    "cip-manager",
                    "ctp-message",
                    "organization"
                )
            ).observe {
                // Each flag is a boolean from comparing the reported version with a threshold; for
                // example, an m5 version of 2.5.2 gives true for custom emoji, top message and
                // video, and false for message reminder, which needs 2.5.5.
                it["m5"]?.let { version ->
                    DataManager.set("isShowCustomEmoji", version.versionAtLeast("2.2.0"))
                    DataManager.set("isShowTopMessage", version.versionAtLeast("2.5.0"))
                    DataManager.set("isShowMessageReminder", version.versionAtLeast("2.5.5"))
                    DataManager.set("isShowVideo", version.versionAtLeast("2.5.0"))
                    DataManager.set("m5_version", version.versionAtLeast("3.15.0"))
                    // Only when the doc plugin is present and m5 is at least 5.3.0 does the flag
                    // depend on a server authorization check; otherwise it simply mirrors whether
                    // the plugin is present.
                    if (isAppDocPlugin() && version.versionAtLeast("5.3.0")) {
                        A9MessageManager.getAppsAuth("docmanagement371717577236826126").observe { b ->
                            DataManager.set("isAppDoc", b)
                        }
                    } else {
                        DataManager.set("isAppDoc", isAppDocPlugin())
                    }
                }
                // A service missing from the result leaves its flag untouched, because `?.let`
                // skips the block.
                it["cip-manager"]?.let { version ->
                    DataManager.set("isTencentConferenceService", version.versionAtLeast("2.7.0"))
                }
                it["ctp-message"]?.let { version ->
                    DataManager.set("ctp_message", version.versionAtLeast("2.9.0"))
                }
                it["organization"]?.let { version ->
                    DataManager.set("isJumpToPersonalPage", version.versionAtLeast("5.8.0"))
                }
            }
            A9MessageManager.getMessagePushConfig().observe()
        }
        // Cached request and message-app data from a previous session are dropped before
        // reconnecting, so the new user does not see stale entries.
        HttpRequest.clear()
        MessageExtAppDataSource.reset()
        IMRequests.msgAppCache.evictAll()
        if (MeetingUtils.isSupport()) {
            MeetingUtils.initSdk(initActivity.application)
        }
        // Connection starts before the handlers below are assigned; callers that reach them must
        // cope with the connection not yet being up, which is why the share handlers check
        // `IMConnect.isConnected()` each time.
        IMConnect.connect(initActivity)
        if (DataManager.getBoolean("CallIdentification")) {
            OfflineContactManager.checkUpdate()
        }
        ShareHelper.resetWxMpOriginId()
        CoreBridge.excludeCanUses.clear()
        // The assignments from here to the meeting login replace any lambdas from a previous
        // `init`, so calling `init` again re-binds them to the new activity.
        BatchScanUtil.actionDebugHelper = {
            PageRouteUtil.startDebugHelperActivity(it)
        }

        ScanPlugin.scanNativeHandleAction = { fragment, resultStr ->
            PageRouteUtil.startScanResult(fragment, resultStr)
        }
        ChatPlugin.startMyGroupList = {
            PadBaseActivity.startFragment(it, MyGroupFragment::class.java)
        }
        ChatPlugin.loadMessageApp = {
            PageRouteUtil.startApp(it, "ctp-message", "", true)
        }
        ChatPlugin.createChatAction = {
            PageRouteUtil.startApp(it, "group-create", "", true)
        }
        // Builds a JSON list of visible group chats, each with id, name and portrait URL; the name
        // lookups finish asynchronously, so the callback is sent only when every lookup has
        // emitted.
        ChatPlugin.groupChatAction = { callBack ->
            val groups = ArrayList<Map<String, Any?>>()
            // Visible group conversations only: skip those hidden at their latest message
            val groupConversations = ConversationInfoDao.getInstance()?.getConfigurationListByPath()?.filter {
                !(it.hideTime != 0L && it.hideTime == it.latestMsg.sentTime) && it.conversationType == "group"
            }.orEmpty()
            if (groupConversations.isEmpty()) callBack.invoke(groups.toJson())
            groupConversations.forEach { conversation ->
                conversationIconTitle(
                    conversation.targetId,
                    Role.typeOf(conversation.conversationType).value,
                    true
                ).observe {
                    // Lookups may emit on different threads, so additions and the size check share
                    // one lock; entries end up in emission order, not in conversation order.
                    synchronized(groups) {
                        groups.add(
                            mapOf(
                                "groupId" to conversation.targetId,
                                "groupName" to it.name,
                                "portraitUri" to (it.icon.url ?: "")
                            )
                        )
                        // Firing only when the count matches the filtered list size ensures the
                        // callback runs once with the full list; with two groups, the second
                        // emission triggers it.
                        if (groups.size == groupConversations.size) callBack.invoke(groups.toJson())
                    }
                }
            }
        }
        // Searches by `type`: "conversation" filters local conversations by name or latest-message
        // summary, "mergeMessage" searches merged messages, and any other value searches messages,
        // optionally within `target`; every branch returns its JSON result through `callBack`.
        ChatPlugin.searchAction = { fragment, params, callBack ->
            val pageIndex = params.optInt("pageIndex")
            val pageSize = params.optInt("pageSize").let {
                // A missing or zero `pageSize` becomes 20; `pageIndex` counts from 0.
                if (it == 0) 20 else it
            }
            FlowAble.next(params.optString("type")).nextFlow {
                val keyword = params.optString("keyword")
                val target = params.optJSONObject("target")
                val targetId = target?.optString("targetId")
                val targetType = target?.optString("type")
                when (it) {
                    "conversation" -> {
                        // Conversation names are resolved on the IO dispatcher, one lookup per
                        // conversation, in list order.
                        FlowAble.next(ConversationInfoDao.getInstance()!!.getConfigurationListByPath())
                            .nextAsync(Dispatchers.IO) { conversations, resolver ->
                            val funList = conversations.map {
                                // A private chat whose target is the current user is shown under
                                // the file-assistant string rather than the user's own name.
                                if (it.conversationType == "group") RongUtile.getGroupInfo(it.targetId)
                                else RongUtile.getUserInfo(it.targetId).next {
                                    if (it.id == currentUser?.id) {
                                        it.name = BaseApplication.instance.applicationContext
                                            .getString(R.string.file_assist)
                                    }
                                    it
                                }
                            }
                            FlowAble.all(funList).observe {
                                val filterConversation = mutableListOf<JSONObject>()
                                // Results are read by index against `conversations`, pairing each
                                // resolved role with the conversation it was looked up for.
                                for (index in it.indices) {
                                    val latestMessage = conversations[index].latestMsg
                                    latestMessage.messageType
                                    val role = it[index] as? Role
                                    // In a group, messages from other members are prefixed with
                                    // the sender's name in brackets, so a search can also match on
                                    // that name.
                                    val extra =
                                        if (role?.type == Role.TYPE.Group && latestMessage.senderUserId != currentUser?.id) "[${RongUtile.getTargetNameSync(latestMessage)}]" else ""
                                    val filterStr =
                                        latestMessage.content.getContentSummary(extra)
                                    val name = role?.i18nName

                                    // A conversation matches when the keyword appears in its
                                    // display name or in its latest-message summary.
                                    if (name?.contains(keyword!!) == true || filterStr.contains(keyword!!)) {
                                        // The conversation JSON is reshaped for the web side:
                                        // `conversationType` becomes `type`, `unreadCount` becomes
                                        // `unreadMessageCount`, and message text and settings are
                                        // dropped.
                                        val temp = conversations[index].toJson().toJSONObject()
                                        temp.put("targetName", role?.i18nName)
                                        temp.remove("messageStr")
                                        temp.remove("conversationType")
                                        temp.remove("unreadCount")
                                        temp.remove("settings")
                                        temp.put("type", conversations[index].conversationType)
                                        temp.put(
                                            "unreadMessageCount",
                                            conversations[index].unreadCount
                                        )
                                        temp.put(
                                            "latestMessage",
                                            latestMessage.toJson().toJSONObject()
                                                .put("targetName", name)
                                                .put("showText", filterStr)
                                        )
                                        filterConversation.add(temp)
                                    }
                                }
                                // Return only the requested page of the matches
                                val res = if (filterConversation.size <= pageSize * pageIndex) {
                                    // For example, with 45 matches and a pageSize of 20, pageIndex
                                    // 2 falls through to the sublist from 40 to 45, giving 5
                                    // items, while pageIndex 3 starts at 60, which is at least 45,
                                    // so it yields an empty list.
                                    listOf()
                                } else {
                                    filterConversation.subList(
                                        minOf(
                                            pageSize * pageIndex,
                                            filterConversation.size
                                        ),
                                        minOf(
                                            (pageIndex + 1) * pageSize,
                                            filterConversation.size
                                        )
                                    )
                                }
                                // Hands the page back into the outer flow, whose `observe`
                                // serializes it for `callBack`.
                                resolver.next(res)
                            }
                        }
                    }
                    "mergeMessage" -> {
                        RongConversationOperator.searchMergeMessage(keyword!!, pageIndex, pageSize)
                    }
                    else -> {
                        RongConversationOperator.searchMessage(
                            keyword!!,
                            pageIndex,
                            pageSize,
                            targetId,
                            targetType
                        ).next {
                            // Each found message gets its conversation name, sender name and
                            // summary text added for display.
                            it.map { msg ->
                                msg.messageType
                                msg.toJson().toJSONObject()
                                    .put("targetName", RongUtile.getTargetNameSync(msg))
                                    .put("senderName", RongUtile.getUserInfoSync(msg.senderUserId).i18nName)
                                    .put("showText", msg.content.getContentSummary())
                            }
                        }
                    }
                }
            }.observe {
                callBack.invoke(it.toJson())
            }
        }
        // Without native meeting support, joining falls back to the meeting URL only when the
        // stored `videoType` equals the value compared here and a URL is present; otherwise the
        // user sees a toast.
        MeetingPlugin.joinMeetingAction = { fragment, conferenceID, password, meetingURL ->
            if (!MeetingUtils.isSupport()) {
                if (DataManager.getString("videoType") == "腾讯会议-服务" && !meetingURL.isNullOrBlank()) {
                    CloudMeetingUtils.joinMeeting(meetingURL, "")
                } else {
                    toast("腾讯会议链接报错")
                }
            } else {
                MeetingUtils.joinMeeting(fragment.requireActivity(), conferenceID, password).observe()
            }
        }
        MeetingPlugin.showCreateMeeting = {
            PageRouteUtil.startApp(it, "video-conference", "")
        }
        MeetingPlugin.showJoinMeeting = {
            PageRouteUtil.startApp(it, "join-conference", "")
        }

        // Lets meeting code resolve a user id to user info synchronously through the IM user
        // cache.
        MeetingUtils.userGetter = {
            RongUtile.getUserInfoSync(it)
        }

        // Every link tapped in IM text views is passed to meeting URL handling first.
        LinkTextViewMovementMethod.intercept {
            MeetingUtils.handleUrl(it)
        }

        // Forwarding a meeting opens the forward screen on whatever activity is topmost; if there
        // is none, nothing happens.
        MeetingUtils.forwardAction = {
            topActivity?.let { activity ->
                activity.startActivity(Intent(activity, MeetingForwardActivity::class.java).apply {
                    putExtra("confInfo", it)
                })
            }
        }

        IMAction.setInstance(object : IMAction {
            override fun setPushConfigParm(nmsd: NewMsgSetData) {
                // Maps notification settings to IM quiet hours: the span outside the receive
                // window is silenced, while disabled reminders silence the whole day.
                if (nmsd.newMessageRemind) {
                    // Quiet period runs from the end of the receive time to its start, wrapping past midnight
                    var now = "23:59:59".getTime(
                        "HH:mm:ss"
                    ) + nmsd.startReceiveTime.getTime("HH:mm") - "00:00:00".getTime("HH:mm:ss") - nmsd.endReceiveTime.getTime(
                        "HH:mm"
                    )
                    // For example, a receive window from 22:00 to 08:00 gives 23:59:59 + 22:00 −
                    // 08:00 = 37:59:59, which is reduced to 14:00:00, so 840 minutes are silenced
                    // from 08:00; a window from 08:00 to 22:00 gives 09:59:59, or 599 minutes from
                    // 22:00.
                    if (now > "23:59:59".getTime("HH:mm:ss")) now -= "23:59:59".getTime(
                        "HH:mm:ss"
                    )
                    // Integer division drops the seconds, so 09:59:59 becomes 599 minutes.
                    val interval = now / 60000
                    // A span under one minute, as with a window from 00:00 to 23:59 (0:00:59),
                    // removes quiet hours altogether; equal start and end times give 1439 minutes.
                    if (interval in 1..1439) {
                        RongConversationOperator.setNotificationQuietHours(
                            "${nmsd.endReceiveTime}:00", interval.toInt()
                        )
                    } else {
                        RongConversationOperator.removeNotificationQuietHours()
                    }
                } else {
                    // With reminders off, quiet hours cover the whole day from midnight, 1439
                    // minutes.
                    RongConversationOperator.setNotificationQuietHours("00:00:00", 1439);
                }
                RongConversationOperator.setShowPushContent(nmsd.showPushContent)
            }

            // Disconnects messaging before routing to the splash screen, so the next screen starts
            // without an IM session.
            override fun skipToMainActivity() {
                A9MessageManager.disconnect()
                topActivity?.let { activity ->
                    activity.toSplashActivity()
                }
            }

        })

        // A meeting notification reaches the group chat only when the conference id is mapped to a
        // group; unmapped ids are ignored.
        CustomNotifyHandler.notifyAction = { confId ->
            val groupId = MeetingUtils.confGroupMap[confId]
            if (!groupId.isNullOrBlank()) {
                ConversationOperator.getConversation(groupId, "group")
                    .event(ConfEvent(confId))
            }
        }

        // Group meeting start and end are recorded on the server and announced to the group only
        // when `isShowVideo` was enabled by the m5 version check; `op` 0 means start, any other
        // value means end.
        CustomNotifyHandler.meetingStatusAction = { id, status, subject, op ->
            val status = status.toInt()
            val op = op.toInt()
            if (DataManager.getBoolean("isShowVideo")) {
                val groupId = MeetingUtils.confGroupMap[id]
                if (!groupId.isNullOrBlank()) {
                    // The command message is sent only after the server call succeeds, so a failed
                    // save or delete sends no announcement.
                    if (op == 0) {
                        (IMRequests.saveVideoInfo(groupId, status, id, subject)).observe {
                            ConversationOperator.getConversation(groupId, "group").send(
                                OperateCmdNoPersistedMsg().apply {
                                    cmd = "meeting_start"
                                    info = mapOf(
                                        "groupId" to groupId,
                                        "videoId" to id,
                                        "videoName" to subject
                                    ).toJson()
                                }
                            ).observe()
                        }
                    } else {
                        (IMRequests.deleteVideoInfo(groupId)).observe {
                            ConversationOperator.getConversation(groupId, "group").send(
                                OperateCmdNoPersistedMsg().apply {
                                    cmd = "meeting_end"
                                    info = mapOf(
                                        "groupId" to groupId,
                                        "videoId" to id,
                                        "videoName" to subject
                                    ).toJson()
                                }
                            ).observe()
                        }
                    }
                }
            }
        }
        // Records a finished call as a message in the private conversation with `targetId`; a null
        // type is stored as 0.
        CustomNotifyHandler.callEndAction = { type, time, targetId, duration ->
            val type = type ?: 0
            val duration = duration.toLong()
            ConversationOperator.getConversation(targetId, "private").send(
                MeetingOperateRecordMsg().apply {
                    state = time
                    this.duration = duration
                    this.type = type
                }
            ).observe()
        }

        // At-mentions render the mentioned user's localized name from the synchronous user cache.
        AtSpan.nameParser = {
            RongUtile.getUserInfoSync(it).i18nName
        }

        ShareHelper.setShareToImInterface(object : ShareToImInterface {

            // Every sharing entry point below checks this first: IM must be connected, IM must be
            // available and the account must not have expired.
            override fun check(): Boolean {
                return IMConnect.isConnected() && hasRong() && !hasExpired()
            }

            // Files are forwarded through the forward picker of the activity given to `init`; the
            // `context`, `isFromOutSide` and `toFileAssistant` parameters are not used here.
            override fun fileShareToIm(
                context: Context,
                fileUris: ArrayList<Uri>,
                isFromOutSide: Boolean,
                toFileAssistant: Boolean,
                shareTitle: String?,
                shareSuccessText: String?
            ) {
                if (!check()) return
                ForwardUtil.with(initActivity).forwardFile(
                    fileUris.map { getFileTruePath(it) },
                    shareTitle,
                    shareSuccessText
                )
            }

            override fun urlShareToIm(context: Context, info: ShareActivity.Item) {
                if (!check()) return
                // A non-blank link makes a web-link card with null fields replaced by empty
                // strings; otherwise the plain text is sent as a text message.
                val content = with(info) {
                    if (link.isNullOrBlank().not()) {
                        WebLinkMsg().apply {
                            title = info.title ?: ""
                            content = info.content ?: ""
                            contentLink = info.link ?: ""
                            imageLink = info.imageLink ?: ""
                            iconLink = info.iconLink ?: ""
                        }
                    } else {
                        TextMsg().apply {
                            content = info.text
                        }
                    }
                }
                ForwardUtil.with(initActivity).forwardMsg(
                    arrayListOf(
                        Msg<Content>().apply {
                            this.content = content
                        }
                    )
                )
            }

            // Unlike the other share methods, this one reports failure through `callBack`: no IM,
            // an unparseable message type or a cancelled forward each produce `false` with a
            // localized reason.
            override fun msgShareToIm(
                fragment: Fragment,
                type: String,
                permissionKey: String?,
                contentJson: String,
                shareTitle: String?,
                shareSuccessText: String?,
                callBack: (Boolean, String) -> Unit
            ) {
                if (!check()) return callBack.invoke(
                    false,
                    BaseApplication.instance.applicationContext.getString(R.string.no_im)
                )
                // A type or JSON that the parser cannot map comes back as `UnknowMsg`, which is
                // rejected before anything is forwarded.
                val content = MsgParser.getContent(type, contentJson)
                if (content is UnknowMsg) return callBack.invoke(
                    false,
                    BaseApplication.instance.applicationContext.getString(R.string.share_msg_param_error)
                )
                // Department and post are merged for display: "Sales" and "Lead" become
                // "Sales/Lead", and nulls on both sides give "/".
                if (content is ContactCardMsg) {
                    content.depart = (content.depart ?: "") + "/${content.post ?: ""}"
                }
                // The cast requires the caller to pass an `EventFragment`; any other fragment type
                // throws here.
                ForwardUtil.with(fragment as EventFragment).forwardMsg(
                    arrayListOf(
                        Msg<Content>().apply {
                            this.messageType = type
                            this.content = content
                        }
                    ), remindText = shareTitle,
                    successText = shareSuccessText,
                    permissionKey = permissionKey,
                ) { resultCode, data ->
                    if (resultCode == Activity.RESULT_CANCELED) {
                        // A cancelled forward counts as failure; any other result code is reported
                        // as success with an empty message.
                        callBack.invoke(
                            false,
                            BaseApplication.instance.applicationContext.getString(R.string.share_cancel)
                        )
                    } else {
                        callBack.invoke(true, "")
                    }
                }
            }

            // Builds the same link or text message as `urlShareToIm`, but sends it straight to the
            // current user's own private conversation, with no picker; with no signed-in user it
            // does nothing.
            override fun urlShareToMe(context: Context, info: ShareActivity.Item) {
                if (!check()) return
                val content = with(info) {
                    if (link.isNullOrBlank().not()) {
                        WebLinkMsg().apply {
                            title = info.title ?: ""
                            content = info.content ?: ""
                            contentLink = info.link ?: ""
                            imageLink = info.imageLink ?: ""
                            iconLink = info.iconLink ?: ""
                        }
                    } else {
                        TextMsg().apply {
                            content = info.text
                        }
                    }
                }
                val currentUser = currentUser
                currentUser?.id?.let {
                    ConversationOperator.getConversation(it, "private")
                        .send(content).observe()
                }
            }

            // Each file becomes a media message parsed from its real path and is forwarded one by
            // one into the current user's own private conversation.
            override fun fileShareToMe(
                context: Context,
                fileUris: ArrayList<Uri>,
                isFromOutSide: Boolean,
                toFileAssistant: Boolean
            ) {
                if (!check()) return
                val id = currentUser?.id
                if (id != null) {
                    ItemByItemForward().forward(arrayListOf(
                        ConversationOperator.getConversation(
                            id, "private"
                        )
                    ), {
                        fileUris.map {
                            Msg<Content>().apply {
                                content = Plugin.parseMedia(getFileTruePath(it), false)
                            }
                        }
                    }, "").observe()
                }
            }
        })

        // Third-party sharing from web pages is handed to the share helper.
        FragmentWeb.thirdPartyShareAction = { activity, path ->
            ShareHelper.shareLink(activity, path)
        }

        // Logging out first and then logging in again starts the meeting session fresh; login
        // errors are swallowed by the empty `catch`.
        if (MeetingUtils.isSupport()) {
            MeetingUtils.logout(initActivity)
            MeetingUtils.login().catch { }.observe()
        }
    }

    /**
     * Call on sign-out; `keepPush` is passed to both push shutdown and IM disconnect so both keep
     * push state together.
     */
    fun unInit(unInitActivity: Activity, keepPush: Boolean = false) {
        // Only the first call after an `init` runs the teardown; later calls return at once.
        if (worldStopped) return else worldStopped = true
        A9PushManager.stopPushWork(BaseApplication.instance.applicationContext, keepPush) {
            // Checked again in the push-stopped callback: if `init` ran in between and cleared the
            // flag, the server logout and cookie clearing are skipped.
            if (worldStopped)
                A9Requests.outLogin()
                    .errorResume {
                        ""
                    }.observe {
                        HttpRequest.clearAllCookie()
                    }
        }
        // The gesture lock, IM connection and meeting session are reset at once, without waiting
        // for push work to stop.
        GestureVerifyDialog.reset()
        IMConnect.disConnect(keepPush)
        if (MeetingUtils.isSupport()) {
            MeetingUtils.logout(unInitActivity)
        }
    }

}
