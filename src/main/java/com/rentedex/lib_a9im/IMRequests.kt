/*
 * Builds each server call of the chat layer as a FlowAble, mostly a single GET or POST through
 * HttpRequest whose answer is passed on or reshaped in a next step. Query values go through q, and
 * POST bodies are plain maps handed to HttpRequest. A few calls also keep state. The user and
 * group fetchers build model objects and call save on them. getAppAbilityList reads and fills
 * msgAppCache, and addMessageExtApp empties it. The reminder calls tell the app's callbacks only
 * in their success step. updateGroupAvatar chains two requests: the upload first, then the group
 * update.
 */
package com.rentedex.lib_a9im

import android.net.Uri
import android.util.LruCache
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toObj
import com.rentedex.im.data.ConfigInfo
import com.rentedex.im.data.GroupTopMessageInfo
import com.rentedex.im.data.TopNavItem
import com.rentedex.im.fragment.ScanResultFragment
import com.rentedex.lib_a9im.activity.GroupAnnouncementFragment
import com.rentedex.lib_a9im.activity.GroupTab
import com.rentedex.lib_a9im.activity.GroupTabTypeData
import com.rentedex.lib_a9im.activity.MembersListFragment
import com.rentedex.lib_a9im.activity.QrCodeFragment
import com.rentedex.lib_a9im.entity.ClockInfo
import com.rentedex.lib_a9im.entity.ConversationFileInfo
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_a9im.entity.MessageReminderConfig
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_http.HttpRequest
import io.rong.imlib.model.MentionedInfo
import java.io.File
import java.io.Serializable

/**
 * The IM layer's requests to the company server: users, groups and their settings, group tabs, chat settings, app
 * plugins, reminders, clock-in, meetings and QR codes. Each answers with the server's {"code","data":{"content"}}
 * envelope, whose content is returned.
 */
object IMRequests {

    /** The main message tab's "+" menu: its entries and the title bar's look. */
    data class MainTopNav(var definitionDtoList: MutableList<TopNavItem>?, var configInfo: ConfigInfo?) : Serializable

    /** App plugins by ability, kept until the next login clears them. */
    val msgAppCache = LruCache<String, ArrayList<MessageExtApp>>(8)

    /** Set by the app: a reminder (id, notify type, time) was acknowledged. */
    var updateMessageReminderTimeAction: ((String, String, Long) -> Unit)? = null

    /** Set by the app: reminders arrived; the flag tells whether they add to the shown ones. */
    var addMessageReminderActions: ((List<MessageReminderConfig>, Boolean) -> Unit)? = null

    /**
     * Turns any value into a percent-encoded query value, with null becoming an empty string; for
     * example "a b&c" becomes "a%20b%26c", so an & in the value cannot start a new query
     * parameter.
     */
    private fun q(value: Any?) = Uri.encode(value?.toString().orEmpty())

    // region users, groups, apps

    // A user or group fetched here is kept in the local store, where fill() and the global search read it.

    fun getUserInfoByServer(userId: String): FlowAble<User> =
        HttpRequest.get<HashMap<String, Any?>>("/organization/member/info?userId=${q(userId)}").next {
            // Uses the id the server sent and falls back to the requested userId when it is
            // missing; each text field below turns a missing value into an empty string.
            User(it["id"]?.toString() ?: userId).apply {
                name = it["name"]?.toString().orEmpty()
                portraitUrl = it["image"]?.toString().orEmpty()
                postName = it["postName"]?.toString().orEmpty()
                phoneNumber = it["phoneNumber"]?.toString().orEmpty()
                org2path = it["orgName"]?.toString().orEmpty()
                // Enabled unless the server sends exactly false: a missing key or a null value
                // still counts as enabled.
                isEnable = it["isEnable"] != false
                // Fetch time in milliseconds, set just before save, so the stored record carries
                // when it was loaded.
                timeStamp = System.currentTimeMillis()
                save()
            }
        }

    fun getGroupInfoByServer(groupId: String): FlowAble<Group> =
        HttpRequest.get<HashMap<String, Any?>>("/m5/group/info?groupId=${q(groupId)}").next {
            Group(it["id"]?.toString() ?: groupId).apply {
                name = it["name"]?.toString().orEmpty()
                portraitUrl = it["image"]?.toString().orEmpty()
                ownerId = it["ownerId"]?.toString().orEmpty()
                // Accepts any Number type, so a Double 12.0 gives 12; a missing or non-numeric
                // count gives 0.
                count = (it["count"] as? Number)?.toInt() ?: 0
                // Only the exact string DEPARTMENT makes a department group; any other value, or a
                // missing key, gives ORDINARY.
                groupType = if (it["groupType"] == "DEPARTMENT") Group.GroupType.DEPARTMENT else Group.GroupType.ORDINARY
                timeStamp = System.currentTimeMillis()
                save()
            }
        }

    /**
     * Asks for a one-id list and uses its first entry; an empty answer throws, so the returned
     * flow fails instead of giving a blank app. Unlike the two fetchers above, no save call is
     * made here.
     */
    fun getAppInfoById(appId: String): FlowAble<A9App> =
        HttpRequest.post<ArrayList<HashMap<String, Any?>>>(
            "/ctp-application/appcenter/select-by-ids", mapOf("appIds" to listOf(appId))
        ).next { list ->
            val app = list.firstOrNull() ?: throw Exception("no app $appId")
            A9App(appId).apply {
                // The server's appId is used when present, with the requested id as the fallback.
                trueId = app["appId"]?.toString() ?: appId
                name = app["appName"]?.toString().orEmpty()
                portraitUrl = app["icon"]?.toString().orEmpty()
                timeStamp = System.currentTimeMillis()
            }
        }

    fun getGroupMember(groupId: String): FlowAble<MembersListFragment.GroupMembersResult> =
        HttpRequest.get("/m5/group/members?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    /**
     * The next step passes the list unchanged and only widens its type from ArrayList to List.
     */
    fun getMyGroup(): FlowAble<List<NetModel.GroupData>> =
        HttpRequest.get<ArrayList<NetModel.GroupData>>("/m5/group/my", cache = com.rentedex.lib_http.CacheType.NoCache).next { it }

    /**
     * Each read starts a new request through getMyGroup. The JvmName keeps the getter's JVM name
     * from clashing with getMyGroup(), which would otherwise compile to the same signature.
     */
    val myGroup: FlowAble<List<NetModel.GroupData>>
        @JvmName("myGroupFlow") get() = getMyGroup()

    /**
     * Members are sent by their i value, and executiveIds travels as a separate list.
     */
    fun createGroup(users: List<OrgMemberData>, executiveIds: List<String>): FlowAble<NetModel.CreateGroupResult> =
        HttpRequest.post("/m5/group/create", mapOf("userIds" to users.map { it.i }, "executiveIds" to executiveIds))

    // endregion

    // region group management

    fun getGroupSetting(groupId: String): FlowAble<GroupSetting> =
        HttpRequest.get("/m5/group/setting?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    /**
     * The changed keys are nested under settings, so only the fields present in the map are sent.
     */
    fun updateGroupSetting(groupId: String, settings: Map<String, Any?>): FlowAble<String> =
        HttpRequest.post("/m5/group/setting/update", mapOf("groupId" to groupId, "settings" to settings))

    fun addGroup(groupId: String, users: List<OrgMemberData>, executiveIds: List<String>): FlowAble<String> =
        HttpRequest.post(
            "/m5/group/member/add",
            mapOf("groupId" to groupId, "userIds" to users.map { it.i }, "executiveIds" to executiveIds)
        )

    /**
     * Members to remove are sent by their i value, as in addGroup.
     */
    fun kickGroup(groupId: String, users: List<OrgMemberData>): FlowAble<String> =
        HttpRequest.post("/m5/group/member/remove", mapOf("groupId" to groupId, "userIds" to users.map { it.i }))

    fun changeGroupMaster(groupId: String, userId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/owner/transfer", mapOf("groupId" to groupId, "userId" to userId))

    fun setGroupAdministrator(groupId: String, userIds: List<String>): FlowAble<String> =
        HttpRequest.post("/m5/group/admin/set", mapOf("groupId" to groupId, "userIds" to userIds))

    fun exitGroup(groupId: String): FlowAble<String> = HttpRequest.post("/m5/group/quit", mapOf("groupId" to groupId))

    fun dismissGroup(groupId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/dismiss", mapOf("groupId" to groupId))

    /**
     * Uses the same update path as the avatar change below, with name as the only changed field.
     */
    fun modifyGroupName(groupId: String, name: String): FlowAble<String> =
        HttpRequest.post("/m5/group/update", mapOf("groupId" to groupId, "name" to name))

    /** Uploads the picture and makes it the group's avatar; gives the new avatar's storage key. */
    fun updateGroupAvatar(groupId: String, file: File): FlowAble<String> =
        HttpRequest.upLoad<ArrayList<HashMap<String, Any?>>>("/m5/file/upload", file).nextFlow { uploaded ->
            val key = uploaded.firstOrNull()?.get("storageKey")?.toString() ?: throw Exception("upload failed")
            // Runs only once the upload gave a storage key; this request's own answer is dropped
            // and the key is returned instead. An upload answer with no entry or no storageKey
            // throws before this request is made.
            HttpRequest.post<String>("/m5/group/update", mapOf("groupId" to groupId, "image" to key)).next { key }
        }

    /**
     * Sends avatar as given, with no upload step, unlike updateGroupAvatar.
     */
    fun updateCustomGroupAvatar(groupId: String, avatar: String): FlowAble<String> =
        HttpRequest.post("/m5/group/avatar/custom", mapOf("groupId" to groupId, "avatar" to avatar))

    fun getDefaultAvatar(groupId: String): FlowAble<String> =
        HttpRequest.get("/m5/group/avatar/default?groupId=${q(groupId)}")

    /**
     * width and height are Ints placed in the query directly, without q.
     */
    fun getGroupCode(groupId: String, width: Int, height: Int): FlowAble<QrCodeFragment.CodeData> =
        HttpRequest.get(
            "/m5/group/qrcode?groupId=${q(groupId)}&width=$width&height=$height",
            cache = com.rentedex.lib_http.CacheType.NoCache
        )

    fun getAnnouncement(groupId: String): FlowAble<GroupAnnouncementFragment.Announcement> =
        HttpRequest.get("/m5/group/announcement?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    /**
     * Only the type of mentionedInfo is sent, or null when there is none; the mentioned users
     * travel in mentionIds.
     */
    fun postAnnouncement(
        groupId: String, content: String, mentionIds: List<String>, sendToGroup: Boolean, mentionedInfo: MentionedInfo?
    ): FlowAble<String> = HttpRequest.post(
        "/m5/group/announcement",
        mapOf(
            "groupId" to groupId, "content" to content, "mentionIds" to mentionIds, "sendToGroup" to sendToGroup,
            "mentionType" to mentionedInfo?.type?.value
        )
    )

    // endregion

    // region group tabs

    fun getGroupTabs(groupId: String): FlowAble<ArrayList<GroupTab>> =
        HttpRequest.get("/m5/group-tab/list?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    /** The address a web tab opens at, signed in for the current user; null when the tab has none. */
    fun getLoggedInUrl(tab: GroupTab): FlowAble<String?> {
        // mobileUrl is preferred over websiteUrl; when both are null the flow gives null at once
        // and no request is made.
        val url = tab.mobileUrl ?: tab.websiteUrl ?: return FlowAble.next(null)
        // The whole tab address becomes one encoded query value, so any ? or & inside it stays
        // part of the value.
        return HttpRequest.get<String>("/m5/group-tab/logged-in-url?url=${q(url)}", cache = com.rentedex.lib_http.CacheType.NoCache)
            .next { it }
    }

    /**
     * Builds a single tab map and sends it through createTabList; targetId goes out as groupId,
     * and parameters left at their defaults stay in the map as null values.
     */
    fun createTab(
        targetId: String, tabName: String, websiteUrl: String? = null, mobileUrl: String? = null,
        removeUrl: String? = null, mobileRemoveUrl: String? = null, editUrl: String? = null,
        mobileEditUrl: String? = null, type: String = GroupTab.ID_WEBSITE, entityId: String? = null,
        extendData: String? = null, appType: String? = null
    ): FlowAble<String> = createTabList(
        listOf(
            mapOf(
                "groupId" to targetId, "suggestedDisplayName" to tabName, "websiteUrl" to websiteUrl,
                "mobileUrl" to mobileUrl, "removeUrl" to removeUrl, "mobileRemoveUrl" to mobileRemoveUrl,
                "editUrl" to editUrl, "mobileEditUrl" to mobileEditUrl, "type" to type, "entityId" to entityId,
                "extendData" to extendData, "appType" to appType
            )
        )
    )

    /**
     * All tabs go out in one request, under the key tabs.
     */
    fun createTabList(tabs: List<Map<String, Any?>>): FlowAble<String> =
        HttpRequest.post("/m5/group-tab/create", mapOf("tabs" to tabs))

    /**
     * A file tab: the storage key fills both contentUrl and entityId, and the file name becomes
     * the display name.
     */
    fun createFilePreViewTab(groupId: String, storageKey: String, fileName: String): FlowAble<String> =
        createTabList(
            listOf(
                mapOf(
                    "groupId" to groupId, "suggestedDisplayName" to fileName, "type" to "FILE",
                    "contentUrl" to storageKey, "entityId" to storageKey
                )
            )
        )

    /**
     * Only the id and the display name are sent, so other changes made to the tab object do not
     * reach the server.
     */
    fun updateTab(groupId: String, tab: GroupTab): FlowAble<String> =
        HttpRequest.post(
            "/m5/group-tab/update",
            mapOf("groupId" to groupId, "id" to tab.id, "suggestedDisplayName" to tab.suggestedDisplayName)
        )

    fun deleteTab(groupId: String, tab: GroupTab): FlowAble<String> =
        HttpRequest.post("/m5/group-tab/delete", mapOf("groupId" to groupId, "id" to tab.id))

    /**
     * The ids keep the order they were passed in; for example, sortGroupTab(g, "b", "a") sends
     * ["b", "a"].
     */
    fun sortGroupTab(groupId: String, vararg ids: String): FlowAble<Int> =
        HttpRequest.post("/m5/group-tab/sort", mapOf("groupId" to groupId, "ids" to ids.toList()))

    /** The kinds of tab that can be added, by group. */
    fun searchGroupTab(): FlowAble<List<GroupTabTypeData>> =
        HttpRequest.get<ArrayList<GroupTabTypeData>>("/m5/group-tab/types").next { it }

    fun getConversationFiles(groupId: String): FlowAble<List<ConversationFileInfo>> =
        HttpRequest.get<ArrayList<ConversationFileInfo>>(
            "/m5/file-tab/list?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache
        ).next { it }

    /**
     * fileUrl is sent under the key fileId.
     */
    fun removeAttachment(fileUrl: String, groupId: String): FlowAble<String> =
        HttpRequest.post("/m5/file-tab/delete", mapOf("groupId" to groupId, "fileId" to fileUrl))

    // endregion

    // region chat state

    fun getChatSetting(targetId: String, type: String): FlowAble<HashMap<String, String>> =
        HttpRequest.get(
            "/m5/chat-setting?targetId=${q(targetId)}&type=${q(type)}", cache = com.rentedex.lib_http.CacheType.NoCache
        )

    /**
     * The changed settings are sent under attrs.
     */
    fun updateChatSetting(targetId: String, type: String, settings: Map<String, Any?>): FlowAble<String> =
        HttpRequest.post("/m5/chat-setting/update", mapOf("targetId" to targetId, "type" to type, "attrs" to settings))

    /** The settings of each conversation: [{targetId, type APP|GROUP|PRIVATE, attrs}]. */
    fun getConversationSettings(list: List<ConversationRO>): FlowAble<List<Map<String, Any?>>> =
        HttpRequest.post<ArrayList<HashMap<String, Any?>>>(
            "/m5/chat-setting/list",
            mapOf("conversations" to list.map {
                // Maps the local conversation type: a9 becomes APP, group becomes GROUP, and any
                // other value, including null, becomes PRIVATE.
                mapOf(
                    "targetId" to it.targetId,
                    "type" to when (it.conversationType) {
                        "a9" -> "APP"
                        "group" -> "GROUP"
                        else -> "PRIVATE"
                    }
                )
            })
        ).next { it }

    fun getGroupReadState(groupId: String): FlowAble<Map<String, Any?>> =
        HttpRequest.get<HashMap<String, Any?>>(
            "/m5/group/read-state?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache
        ).next { it }

    /**
     * sentTime is sent as msgTime, next to the message's UId.
     */
    fun updateGroupReadState(groupId: String, messageUId: String, sentTime: Long): FlowAble<String> =
        HttpRequest.post(
            "/m5/group/read-state", mapOf("groupId" to groupId, "messageUId" to messageUId, "msgTime" to sentTime)
        )

    fun getGroupTopMessage(groupId: String): FlowAble<ArrayList<GroupTopMessageInfo>> =
        HttpRequest.get("/m5/group/top-message/list?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    /**
     * The messageUId goes out as messageId, while deleteGroupTopMessage takes the pin entry's own
     * id rather than the message's.
     */
    fun createGroupTopMessage(groupId: String, messageUId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/top-message/create", mapOf("groupId" to groupId, "messageId" to messageUId))

    fun deleteGroupTopMessage(groupId: String, topId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/top-message/delete", mapOf("groupId" to groupId, "id" to topId))

    /** The messages the current user pinned for himself. */
    fun getGroupTopMessageRecord(groupId: String): FlowAble<ArrayList<GroupTopMessageInfo>> =
        HttpRequest.get(
            "/m5/group/top-message-record/list?groupId=${q(groupId)}", cache = com.rentedex.lib_http.CacheType.NoCache
        )

    /**
     * Same request shape as createGroupTopMessage, but on the record path that
     * getGroupTopMessageRecord reads.
     */
    fun createGroupTopMessageRecord(groupId: String, messageUId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/top-message-record/create", mapOf("groupId" to groupId, "messageId" to messageUId))

    /**
     * topId is the id of the record entry, sent under the key id.
     */
    fun deleteGroupTopMessageRecord(groupId: String, topId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/top-message-record/delete", mapOf("groupId" to groupId, "id" to topId))

    // endregion

    // region apps

    /** Apps offering an ability (QUICK_MSG, PLUS_MSG, CONFIG_TAB); kept in msgAppCache. */
    fun getAppAbilityList(ability: String): FlowAble<ArrayList<MessageExtApp>> {
        // A cache hit gives a copy without any request, so a caller that changes its list cannot
        // change the cached one.
        msgAppCache.get(ability)?.let { return FlowAble.next(ArrayList(it)) }
        return HttpRequest.get<ArrayList<MessageExtApp>>(
            "/ctp-application/appcenter/list?ability=${q(ability)}", cache = com.rentedex.lib_http.CacheType.NoCache
        ).next {
            // Stores the server's list itself and hands out a copy, so the cached list is never
            // shared. The cache holds eight abilities and drops the least recently used one when a
            // ninth arrives; the empty ability used by appAbilityList is a key of its own.
            msgAppCache.put(ability, it)
            ArrayList(it)
        }
    }

    /** Every app with a message ability. */
    val appAbilityList: FlowAble<ArrayList<MessageExtApp>>
        get() = getAppAbilityList("")

    fun getMessageExtAppList(): FlowAble<List<MessageExtApp>> =
        HttpRequest.get<ArrayList<MessageExtApp>>("/m5/msg-ext-app/list", cache = com.rentedex.lib_http.CacheType.NoCache)
            .next { it }

    /**
     * Clears every ability in msgAppCache once the add succeeds, so the next getAppAbilityList
     * asks the server again and sees the new app.
     */
    fun addMessageExtApp(appId: String): FlowAble<String> =
        HttpRequest.post<String>("/m5/msg-ext-app/add", mapOf("appId" to appId)).next {
            msgAppCache.evictAll()
            it
        }

    /**
     * Passes no cache argument, unlike most reads in this object.
     */
    fun getMainTopNav(): FlowAble<MainTopNav> = HttpRequest.get("/m5/nav/top")

    /** The app's state for the current user: {status, ...}. */
    fun getScheduleAppInfoById(appId: String): FlowAble<HashMap<String, Any?>> =
        HttpRequest.get("/ctp-application/appcenter/info?appId=${q(appId)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    /** The document behind a document app's link, as the JSON that the chat turns into messages. */
    fun appDocDocInfo(url: String): FlowAble<String> =
        HttpRequest.get("/m5/app-doc/info?url=${q(url)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    // endregion

    // region reminders

    /** Loads the reminder the server announced and hands it to the app's reminder list. */
    fun selectUserNotification(id: String): FlowAble<MessageReminderConfig> =
        HttpRequest.get<MessageReminderConfig>(
            "/m5/user-notification?id=${q(id)}", cache = com.rentedex.lib_http.CacheType.NoCache
        ).next {
            // Hands over a one-item list with the flag set to true; when no action is set, the
            // reminder is only returned.
            addMessageReminderActions?.invoke(listOf(it), true)
            it
        }

    fun updateUserNotificationTime(id: String, intervalType: String): FlowAble<String> {
        // Taken once, so the server's lastTime and the local update below get the same value.
        val now = System.currentTimeMillis()
        return HttpRequest.post<String>(
            "/m5/user-notification/update-time", mapOf("id" to id, "intervalType" to intervalType, "lastTime" to now)
        ).next {
            // Called only in the success step, after the server has taken the new time.
            updateMessageReminderTimeAction?.invoke(id, intervalType, now)
            it
        }
    }

    // endregion

    // region clock-in

    fun selectClockingTipConf(): FlowAble<HashMap<String, Any>> =
        HttpRequest.get("/attendance/clock-tip-conf", cache = com.rentedex.lib_http.CacheType.NoCache)

    fun clockInfoQuery(): FlowAble<List<ClockInfo>> =
        HttpRequest.get<ArrayList<ClockInfo>>("/attendance/clock-info", cache = com.rentedex.lib_http.CacheType.NoCache)
            .next { it }

    /**
     * ids selects the configs to fetch; the answer's maps pass through unchanged.
     */
    fun getGpsClockInConfigs(ids: List<String>): FlowAble<List<HashMap<String, Any>>> =
        HttpRequest.post<ArrayList<HashMap<String, Any>>>("/attendance/gps-config/list", mapOf("ids" to ids)).next { it }

    fun getWiFiClockInConfigs(ids: List<String>): FlowAble<List<HashMap<String, Any>>> =
        HttpRequest.post<ArrayList<HashMap<String, Any>>>("/attendance/wifi-config/list", mapOf("ids" to ids)).next { it }

    /**
     * latitude and wifimac default to null and stay in the map as nulls when they are not passed;
     * wifimac is sent as wifiMac.
     */
    fun clockInAction(
        clockInfoId: String, clockInSectionType: String, clockMethodType: String,
        latitude: String? = null, wifimac: String? = null
    ): FlowAble<String> = HttpRequest.post(
        "/attendance/clock-in",
        mapOf(
            "clockInfoId" to clockInfoId, "clockInSectionType" to clockInSectionType,
            "clockMethodType" to clockMethodType, "latitude" to latitude, "wifiMac" to wifimac
        )
    )

    // endregion

    // region meetings

    fun createEnterpriseMeeting(
        title: String, duration: Int, startTime: String, endTime: String, initType: String, roomId: String
    ): FlowAble<NetModel.TencentMeetingInfo> = HttpRequest.post(
        "/m5/meeting/create",
        mapOf(
            "subject" to title, "duration" to duration, "startTime" to startTime, "endTime" to endTime,
            "mediaTypes" to initType, "roomId" to roomId
        )
    )

    fun getRoomManager(): FlowAble<List<NetModel.MeetingInfo>> =
        HttpRequest.get<ArrayList<NetModel.MeetingInfo>>("/m5/meeting/rooms", cache = com.rentedex.lib_http.CacheType.NoCache)
            .next { it }

    fun getVideoManagerDetails(meetingId: String): FlowAble<NetModel.TencentMeetingInfo> =
        HttpRequest.get("/m5/meeting/detail?meetingId=${q(meetingId)}", cache = com.rentedex.lib_http.CacheType.NoCache)

    /** Marks a meeting as running in a group, so that its members see it. */
    fun saveVideoInfo(groupId: String, status: Int, videoId: String, subject: String): FlowAble<String> =
        HttpRequest.post(
            "/m5/group/video-info/save",
            mapOf("groupId" to groupId, "status" to status, "videoId" to videoId, "videoName" to subject)
        )

    fun deleteVideoInfo(groupId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/video-info/delete", mapOf("groupId" to groupId))

    /**
     * Asks for the video info of many groups in one request.
     */
    fun selectVideoInfo(groupIds: List<String>): FlowAble<ArrayList<HashMap<String, Any>>> =
        HttpRequest.post("/m5/group/video-info/list", mapOf("groupIds" to groupIds))

    // endregion

    // region QR codes and servers

    /** A scanned group code: {state, orgId, appId, objectId, url, expireTime, qrValue, valid, status, hasJoin, linkParams, auth}. */
    fun getGroupQRCodeCheck(qrValue: String): FlowAble<HashMap<String, String>> =
        HttpRequest.post("/m5/group/qrcode/check", mapOf("qrValue" to qrValue))

    fun groupQrInvitePost(groupId: String): FlowAble<String> =
        HttpRequest.post("/m5/group/qrcode/join", mapOf("groupId" to groupId))

    /**
     * Checks a scanned login code; qrMWLoginPost then sends the same qrValue together with the
     * confirm choice.
     */
    fun getMWPortalQRCodeCheck(qrValue: String): FlowAble<ScanResultFragment.CodeDetail> =
        HttpRequest.post("/m5/qr-login/check", mapOf("qrValue" to qrValue))

    fun qrMWLoginPost(qrValue: String, confirm: Boolean): FlowAble<ScanResultFragment.CodeDetail> =
        HttpRequest.post("/m5/qr-login/confirm", mapOf("qrValue" to qrValue, "confirm" to confirm))

    /** The cloud enterprise of that name and its server address(es, comma-separated); null when unknown. */
    fun m5CloudEnterprise(name: String): FlowAble<NetModel.CloudServer?> =
        HttpRequest.get<String>("/m5/cloud-enterprise?name=${q(name)}", cache = com.rentedex.lib_http.CacheType.NoCache)
            .next { it.toObj(NetModel.CloudServer::class.java, false) }

    // endregion
}
