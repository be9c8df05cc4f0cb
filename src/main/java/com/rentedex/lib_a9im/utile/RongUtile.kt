/*
 * Resolves display names and portraits for IM users, groups and apps, and stores group
 * notifications. Three LRU caches hold User, Group and A9App objects. Each lookup checks its
 * cache, then the object returned by fill(), and asks the server through IMRequests only when the
 * object found is not marked final. Server replies are merged back through the matching
 * update*Cache method. When a request fails, fallbacks build a final placeholder whose name comes
 * from extraCache, which setExtraName fills from names carried in message extras. Async getters
 * return a FlowAble; the *Sync getters return at once and refresh in the background.
 */
package com.rentedex.lib_a9im.utile

import android.util.LruCache
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.nullIfNot
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toObj
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.widget.Avatar
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.GroupNotificationRO
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import io.realm.Realm
import io.rong.imkit.model.GroupNotificationMessageData
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MessageContent
import io.rong.message.GroupNotificationMessage
import java.util.HashMap
import org.json.JSONObject

object RongUtile {

    /**
     * Names learned from message extras, keyed by id followed by conversation type. For example
     * "42" and "private" give "42private". Holds up to 500 entries and is read only when a real
     * name cannot be fetched.
     */
    private val extraCache = LruCache<String, Extra>(500)

    /**
     * User objects keyed by server id followed by user id, so the same user id under two servers
     * gets two entries; apps and groups below are keyed by id alone.
     */
    private val userCache = LruCache<String, User>(300)
    private val appCache = LruCache<String, A9App>(300)
    private val groupCache = LruCache<String, Group>(300)

    // Name taken from a message's extra, with the time the message was sent
    private class Extra(val timeStamp: Long, val name: String)

    /**
     * Stores one group notification row unless a row with the same messageID already exists, so
     * replaying a message leaves the first row untouched. The cast to GroupNotificationMessage
     * holds because savaGroupNotifacation only calls in with that type.
     */
    private fun saveGroupNotification(
        messageId: Int,
        content: MessageContent,
        lconUrl: String?,
        receiveTime: Long,
        realm: Realm
    ) {
        val result = realm.where(GroupNotificationRO::class.java)
            .equalTo("messageID", messageId.toString())
            .findAll()
        if (result != null && result.size > 0) {
            return
        }

        val notificationRO = GroupNotificationRO()
        notificationRO.messageID = messageId.toString()
        val gnm = content as GroupNotificationMessage
        notificationRO.content = GNMessagepParseUtile.getContentSummary(gnm).toString()
        notificationRO.data = gnm.data
        notificationRO.hide = false
        notificationRO.lconUrl = lconUrl
        notificationRO.operation = gnm.operation
        notificationRO.operatorUserId = gnm.operatorUserId
        // The operator name is parsed from the notification's JSON data. If parsing fails,
        // jsonToBean returns an empty object and this gets whatever that object holds.
        notificationRO.operatorUserName = jsonToBean(gnm.data).operatorNickname
        notificationRO.receiveTime = receiveTime
        notificationRO.lconUrl = lconUrl
        realm.copyToRealmOrUpdate(notificationRO)
    }

    /**
     * Applied to server replies. A blank portrait becomes the literal string "null", so later
     * merges no longer treat it as blank. The user is marked final, so lookups stop calling the
     * server. The result is the instance returned by updateUserCache, which may be an older cached
     * object with the new fields merged in.
     */
    private val prepareUser: (User) -> User = {
        if (it.portraitUrl.isBlank()) it.portraitUrl = "null"
        it.final = true
        updateUserCache(it)
    }

    /**
     * Returns a user as a FlowAble. A final cached or stored user is emitted at once; otherwise
     * the server is asked, and a failure resolves to a fallback user instead of an error. A stored
     * user is cached as final only when i18n of its name survives blankOrNullStrAsNull.
     */
    @JvmStatic
    @JvmOverloads
    fun getUserInfo(userID: String, _currentUser: User? = currentUser, isAbs: Boolean? = null):

            FlowAble<User> {
        // Same server-id-plus-user-id key that updateUserCache writes.
        var user = userCache[_currentUser?.serverId + userID]
        if (user == null) {
            user = User(userID, _currentUser?.serverId ?: "").fill()?.apply {
                if (i18n(this.name).blankOrNullStrAsNull() != null) {
                    final = true
                    updateUserCache(this)
                }
            }
        }
        // With isAbs true, a final user lacking org2path is made non-final so the server is asked
        // for the missing path. Since user may be the cache entry itself, this changes the cached
        // object too.
        if (user != null && user.final && isAbs == true && user.org2path.isBlank()) {
            user.final = false
        }
        if (user != null && user.final) {
            return FlowAble.next(user)
        }
        return IMRequests.getUserInfoByServer(userID)
            .next { prepareUser(it) }
            .errorResume {
                fallbackUserInfoWithPost(
                    userID,
                    _currentUser,
                    user,
                    this
                )
            }

    }

    /**
     * Builds a final user after a failed server call. It keeps post, org path and portrait from
     * the earlier user if there is one. The name prefers the extra-derived name, then the earlier
     * name, then the raw id. Because the cache merge ORs final, this stops further requests for
     * the id while the entry stays cached.
     */
    private fun fallbackUserInfoWithPost(
        userID: String,
        _currentUser: User?,
        user: User?,
        it: Exception
    ): User {
        return updateUserCache(User(userID, _currentUser?.serverId ?: "").apply {
            this.final = true
            this.postName = user?.postName ?: ""
            this.org2path = user?.org2path ?: ""
            this.portraitUrl = user?.portraitUrl?.blankAsNull() ?: "null"
            this.name = extraCache[userID + "private"]?.name ?: user?.name ?: userID
        })
    }

    /**
     * Like fallbackUserInfoWithPost but without post or org path. The last-resort name is empty,
     * except for id "-1", which gets the system label.
     */
    private fun fallbackUserInfo(userID: String, _currentUser: User?, user: User?, it: Exception): User {
        return updateUserCache(User(userID, _currentUser?.serverId ?: "").apply {
            this.final = true
            this.portraitUrl = user?.portraitUrl?.blankAsNull() ?: "null"
            this.name = extraCache[userID + "private"]?.name ?: user?.name
                    ?: if (userID == "-1") {
                        "系统"
                    } else {
                        ""
                    }
        })
    }

    /**
     * Merges a user into the cache and returns the cached instance; with no entry, the given
     * object itself is stored. With an entry, final is ORed in, and fields are copied only when
     * the incoming timeStamp is newer. Example: cached at 100, incoming at 200 with a blank
     * portrait and isSaved false keeps the old portrait but takes the new post, org path and, if
     * i18nName is not blank, the name. isSaved copies name and portrait even when blank and forces
     * Avatar.update.
     */
    fun updateUserCache(user: User, isSaved: Boolean = false): User {
        var result = userCache[user.serverId + user.id]
        if (result != null) {
            result.final = result.final || user.final
            if (result.timeStamp < user.timeStamp) {
                result.timeStamp = user.timeStamp
                result.postName = user.postName
                result.org2path = user.org2path

                var needUpdate = false
                if (!user.i18nName.isBlank() || isSaved) {
                    if (user.name != result.name) {
                        result.name = user.name
                        needUpdate = true
                    }
                }
                if (!user.portraitUrl.isBlank() || isSaved) {
                    if (user.portraitUrl != result.portraitUrl) {
                        result.portraitUrl = user.portraitUrl
                        needUpdate = true
                    }
                }
                if (needUpdate || isSaved) {
                    Avatar.update(result)
                }
            }

        } else {
            userCache.put(user.serverId + user.id, user)
            result = user
        }
        return result
    }

    /**
     * Same merge rules as updateUserCache, applied to groups keyed by group id alone, without post
     * or org path.
     */
    fun updateGroupCache(group: Group, isSaved: Boolean = false): Group {
        var result = groupCache[group.id]
        if (result != null) {
            result.final = result.final || group.final
            if (result.timeStamp < group.timeStamp) {
                result.timeStamp = group.timeStamp

                var needUpdate = false

                if (!group.i18nName.isBlank() || isSaved) {
                    if (group.name != result.name) {
                        result.name = group.name
                        needUpdate = true
                    }
                }

                if (!group.portraitUrl.isBlank() || isSaved) {
                    if (group.portraitUrl != result.portraitUrl) {
                        result.portraitUrl = group.portraitUrl
                        needUpdate = true
                    }
                }

                if (needUpdate || isSaved) {
                    Avatar.update(result)
                }
            }
        } else {
            groupCache.put(group.id, group)
            result = group
        }
        return result
    }

    /**
     * Returns immediately with a cached or stored user, even a non-final one, or else a
     * placeholder that is not cached. If no final user was found, a server request starts as a
     * side effect, and onFinally fires when its result is observed so callers can redraw from the
     * refreshed cache. Unlike getUserInfo, a stored user is cached here without being marked
     * final.
     */
    @JvmStatic
    @JvmOverloads
    fun getUserInfoSync(
        userID: String, _currentUser: User? = currentUser,
        onFinally: (() -> Unit)? = null
    ):
            User {
        var user = userCache[_currentUser?.serverId + userID]
        if (user == null) {
            user = User(userID, _currentUser?.serverId ?: "").fill()?.apply {
                if (i18n(this.name).blankOrNullStrAsNull() != null) {
                    updateUserCache(this)
                }
            }
        }
        // nullIfNot(user.final) gives null for a non-final user, so this branch covers both a
        // missing and an unconfirmed user.
        if (user == null || user.nullIfNot(user.final) == null) {
            IMRequests.getUserInfoByServer(userID)
                .next { prepareUser(it) }
                .errorResume { fallbackUserInfo(userID, _currentUser, user, this) }
                .observe {
                    onFinally?.invoke()
                }
        }

        // The placeholder name falls back the same way fallbackUserInfo does: the extra-derived
        // name, "系统" for id "-1", otherwise empty.
        if (user == null) {
            return User(userID, _currentUser?.serverId ?: "").apply {
                name = extraCache[userID + "private"]?.let {
                    it.name
                } ?: if (userID == "-1") {
                    "系统"
                } else {
                    ""
                }
            }
        }
        return user
    }

    /**
     * Final placeholder group after a failed request. It keeps the earlier portrait if any, else
     * "null", and takes its name only from extraCache, so the name may be empty.
     */
    private fun fallbackGroupInfo(groupId: String, group: Group?, it: java.lang.Exception): Group {
        return updateGroupCache(Group(groupId).apply {
            this.final = true
            this.portraitUrl = group?.portraitUrl?.blankAsNull() ?: "null"
            this.name = extraCache[groupId + "group"]?.name ?: ""
        })
    }

    /**
     * A stored group is cached as is, without the translated-name check users get. A final group
     * is emitted at once unless isAbs is true. In that case the server is always asked, and
     * refreshGroup merges the reply with isSaved set to isAbs.
     */
    @JvmStatic
    @JvmOverloads
    fun getGroupInfo(groupId: String, isAbs: Boolean = false):
            FlowAble<Group> {
        var group = groupCache[groupId]
        if (group == null) {
            group = Group(groupId).fill()?.apply {
                groupCache.put(groupId, this)
            }
        }
        if (group != null) {
            // The return inside let exits getGroupInfo itself, skipping the server call.
            group.takeIf { it.final && !isAbs }?.let {
                return FlowAble.next(it)
            }
        }
        return IMRequests.getGroupInfoByServer(groupId)
            .next {
                refreshGroup(isAbs, it)
            }
            .errorResume {
                fallbackGroupInfoWithId(groupId, group, this)
            }

    }

    /**
     * Same behaviour as fallbackGroupInfo; used on the FlowAble path.
     */
    private fun fallbackGroupInfoWithId(
        groupId: String,
        group: Group?,
        it: java.lang.Exception
    ): Group {
        return updateGroupCache(Group(groupId).apply {
            this.final = true
            this.portraitUrl = group?.portraitUrl?.blankAsNull() ?: "null"
            this.name = extraCache[groupId + "group"]?.name ?: ""
        })
    }

    /**
     * Server reply handler for getGroupInfo, the same as prepareGroup except that isAbs is passed
     * as isSaved. When true, this forces name and portrait to be copied and Avatar.update to run.
     */
    private fun refreshGroup(isAbs: Boolean, it: Group): Group {
        if (it.portraitUrl.isBlank()) it.portraitUrl = "null"
        it.final = true
        return updateGroupCache(it, isAbs)
    }


    /**
     * Group counterpart of getUserInfoSync. It returns the cached or stored group at once,
     * refreshes a missing or non-final one in the background and calls onFinally when that result
     * is observed. The placeholder uses only the extra-derived name.
     */
    @JvmStatic
    fun getGroupInfoSync(groupId: String, onFinally: (() -> Unit)? = null): Group {
        var group = groupCache[groupId]
        if (group == null) {
            group = Group(groupId).fill()?.apply {
                groupCache.put(groupId, this)
            }
        }
        if (group == null || group.nullIfNot(group.final) == null) {
            IMRequests.getGroupInfoByServer(groupId)
                .next { prepareGroup(it) }
                .errorResume {
                    fallbackGroupInfo(groupId, group, this)
                }
                .observe {
                    onFinally?.invoke()
                }
        }

        return group ?: Group(groupId).apply {
            name = extraCache[groupId + "group"]?.let {
                it.name
            } ?: ""
        }
    }

    private val prepareGroup: (Group) -> Group = {
        if (it.portraitUrl.isBlank()) it.portraitUrl = "null"
        it.final = true
        updateGroupCache(it)
    }

    /**
     * Picks the lookup by conversation type. Types other than private, group and a9 check the user
     * cache under the current server, then a stored app, and fall back to the raw id. The first
     * three branches can start background requests through the Sync getters.
     */
    fun getTargetNameSync(targetId: String, type: String): String {
        when (type) {
            "private" -> {
                return getUserInfoSync(targetId).i18nName
            }
            "group" -> {
                return getGroupInfoSync(targetId).i18nName
            }
            "a9" -> {
                return getAppInfoSync(targetId).i18nName
            }
            else -> {
                val sys: Role? = userCache[currentUser?.serverId + targetId] ?: A9App(targetId).fill()
                return sys?.i18nName ?: targetId
            }
        }
    }

    fun getTargetNameSync(msg: Msg<out Content>): String {
            return  getTargetNameSync(msg.targetId, msg.type)
    }

    /**
     * FlowAble form of getTargetNameSync. Private and group wait for the async lookups, while a9
     * and other types answer at once. The a9 case still goes through getAppInfoSync and its
     * background refresh.
     */
    fun getTargetName(targetId: String, type: String): FlowAble<String> {
        when (type) {
            "private" -> {
                return getUserInfo(targetId).next {
                    it.i18nName
                }
            }
            "group" -> {
                return getGroupInfo(targetId).next {
                    it.i18nName
                }
            }
            "a9" -> {
                return FlowAble.next(getAppInfoSync(targetId).i18nName)
            }
            else -> {
                val sys: Role? = userCache[currentUser?.serverId + targetId] ?: A9App(targetId).fill()
                return FlowAble.next(sys?.i18nName ?: targetId)
            }
        }
    }

    fun getTargetName(msg: Msg<out Content>): FlowAble<String> {
        return getTargetName(msg.targetId, msg.type)
    }


    /**
     * Scans every ConversationType for one whose getName() equals cType. An unmatched string
     * yields PRIVATE instead of an error.
     */
    @JvmStatic
    fun getConversationTypeByName(cType: String): Conversation.ConversationType {
        Conversation.ConversationType.values().forEach {
            if (it.getName() == cType) {
                return it
            }
        }
        return Conversation.ConversationType.PRIVATE
    }


    /**
     * App counterpart of getUserInfo without isAbs. A stored app goes through updateAppCache and a
     * final one is emitted at once. Otherwise the server reply goes through prepareApp, and
     * failures resolve through fallbackAppInfoWithId.
     */
    fun getAppInfo(appId: String): FlowAble<A9App> {
        var app = appCache[appId]
        if (app == null) {
            app = A9App(appId).fill()?.apply {
                updateAppCache(this)
            }
        }
        if (app != null && app.final) {
            return FlowAble.next(app)
        }
        return IMRequests.getAppInfoById(appId)
            .next { prepareApp(it) }
            .errorResume {
                fallbackAppInfoWithId(app, appId, this)
            }
    }

    /**
     * Returns at once with the cached or stored app, or a bare A9App(appId) that is not cached. A
     * missing or non-final app triggers a background request, with onFinally called when its
     * result is observed.
     */
    fun getAppInfoSync(appId: String, onFinally: (() -> Unit)? = null): A9App {
        var app = appCache[appId]
        if (app == null) {
            app = A9App(appId).fill()?.apply {
                updateAppCache(this)
            }
        }
        if (app == null || !app.final) {
            IMRequests.getAppInfoById(appId)
                .next { prepareApp(it) }
                .errorResume {
                    fallbackAppInfo(app, appId, this)
                }
                .observe {
                    onFinally?.invoke()
                }
        }
        return app ?: A9App(appId)
    }

    /**
     * After a failure, reuses the earlier app object if there is one, else a new app with portrait
     * "null". Either way it is marked final and merged, so the id is not retried while cached. No
     * extra-derived name is applied here.
     */
    private fun fallbackAppInfo(
        app: A9App?,
        appId: String,
        it: java.lang.Exception
    ): A9App {
        return (app ?: A9App(appId).also {
            it.portraitUrl = "null"
        }).apply {
            this.final = true
        }.let { updateAppCache(it) }
    }

    /**
     * Server reply handler for apps, following the same steps as prepareUser.
     */
    private val prepareApp: (A9App) -> A9App = {
        if (it.portraitUrl.isBlank()) it.portraitUrl = "null"
        it.final = true
        updateAppCache(it)
    }

    /**
     * Same behaviour as fallbackAppInfo; used by getAppInfo.
     */
    private fun fallbackAppInfoWithId(app: A9App?, appId: String, it: Exception): A9App {
        return (app ?: A9App(appId).also {
            it.portraitUrl = "null"
        }).apply {
            this.final = true
        }.let { updateAppCache(it) }
    }

    /**
     * Same merge rules as updateUserCache, keyed by app id. A newer non-blank trueId is copied
     * whatever isSaved is, and a blank one never erases a known value.
     */
    fun updateAppCache(app: A9App, isSaved: Boolean = false): A9App {
        var result = appCache[app.id]
        if (result != null) {
            result.final = result.final || app.final
            if (result.timeStamp < app.timeStamp) {
                result.timeStamp = app.timeStamp

                var needUpdate = false

                if (!app.i18nName.isBlank() || isSaved) {
                    if (app.name != result.name) {
                        result.name = app.name
                        needUpdate = true
                    }

                }

                if (!app.trueId.isBlank()) {
                    if (app.trueId != result.trueId) {
                        result.trueId = app.trueId
                        needUpdate = true
                    }

                }

                if (!app.portraitUrl.isBlank() || isSaved) {
                    if (app.portraitUrl != result.portraitUrl) {
                        result.portraitUrl = app.portraitUrl
                        needUpdate = true
                    }

                }

                if (needUpdate || isSaved) {
                    Avatar.update(result)
                }
            }

        } else {
            appCache.put(app.id, app)
            result = app
        }
        return result
    }

    /**
     * Syncs the group's read status with the current time, and success calls onFinally. On
     * NOT_IN_GROUP with an activity on top, a dialog is shown whose confirm button deletes the
     * local conversation; onFinally is not called in that branch. Any other error, or no top
     * activity, just calls onFinally.
     */
    fun rongOutGroup(targetId: String, onFinally: (() -> Unit)? = null) {
        RongIMClient.getInstance().syncConversationReadStatus(
            Conversation.ConversationType.valueOf("group".uppercase()),
            targetId, System.currentTimeMillis(),
            object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    onFinally?.invoke()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    if (errorCode == RongIMClient.ErrorCode.NOT_IN_GROUP) {
                        topActivity?.run {
                            val dissolved = BaseApplication.instance.applicationContext
                                .getString(R.string.this_group_has_been_dissolved_by_the_group_leader)
                            // The dialog text comes from the conversation's latest notification:
                            // its JSON "msg" field parsed as GroupNotificationMsg. If canEnter()
                            // is false, its synopsis is shown. A null parse or canEnter() true
                            // leaves the generic dissolved text.
                            val msg = ConversationOperator.getConversation(targetId, "group")
                                .conversationRO?.latestNtfStr.toJSONObject().optString("msg")

                            val gnm  = msg.toObj(GroupNotificationMsg::class.java)
                            val content = if (gnm?.canEnter()==false){
                                gnm?.getContentSynopsis().toString()
                            }else{
                                dissolved
                            }

                            val dialog = ModalDialog(
                                this,
                                content,
                                negative = ModalDialog.noAction,
                                positive = ModalDialog.Action(
                                    BaseApplication.instance.applicationContext.getString(R.string.got_it),
                                    action = {
                                        ConversationOperator.getConversation(targetId, "group")
                                            .deleteConversation()
                                    })
                            )
                            // With cancel disabled, the dialog closes only through its button and
                            // the deletion it runs.
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                        } ?: onFinally?.invoke()
                    } else {
                        onFinally?.invoke()
                    }
                }
            })

    }

    /**
     * Records an extra name only for ids whose cache entry is missing or still shows the id as its
     * name. Blank names are ignored, and an older name never replaces a newer one. With no
     * previous entry the stored time counts as 0, so timeStamp must exceed 0. Types other than
     * group and private go to the app cache. Removing the entry makes the next lookup rebuild the
     * object.
     */
    private fun storeExtraName(userId: String, userName: String, timeStamp: Long, type: String) {
        if (userName.isBlank()) {
            return
        }
        if (type == "group") {
            val group = groupCache[userId]
            if (group == null || group.i18nName == userId) {
                if ((extraCache[userId + type]?.timeStamp
                        ?: 0L) < timeStamp
                ) {
                    extraCache.put(userId + type, Extra(timeStamp, userName))
                }
                groupCache.remove(userId)
            }
        } else if (type == "private") {
            val user = userCache[currentUser?.serverId + userId]
            if (user == null || user.i18nName == userId) {
                if ((extraCache[userId + type]?.timeStamp
                        ?: 0L) < timeStamp
                ) {
                    extraCache.put(userId + type, Extra(timeStamp, userName))
                }
                userCache.remove(currentUser?.serverId + userId)
            }
        } else {
            val app = appCache[userId]
            if (app == null || app.i18nName == userId) {
                if ((extraCache[userId + type]?.timeStamp
                        ?: 0L) < timeStamp
                ) {
                    extraCache.put(userId + type, Extra(timeStamp, userName))
                }
                appCache.remove(userId)
            }
        }
    }

    /**
     * Parses the extra as a map and passes four id/name pairs to storeExtraName: the sender under
     * "name" and under "userName", the receiver typed by "toType" (private when absent), and the
     * group. Missing or non-string values become empty strings; empty names are dropped there, but
     * ids are not checked.
     */
    fun setExtraName(timeSend: Long, content: Content) {
        toObj<HashMap<String, Any>>(content.extra)?.let {
            storeExtraName(
                it["userId"] as? String ?: "",
                it["name"] as? String ?: "",
                timeSend, "private"
            )
            storeExtraName(
                it["userId"] as? String ?: "",
                it["userName"] as? String ?: "",
                timeSend, "private"
            )
            storeExtraName(
                it["toId"] as? String ?: "",
                it["toName"] as? String ?: "",
                timeSend, it["toType"] as? String ?: "private"
            )
            storeExtraName(
                it["groupId"] as? String ?: "",
                it["groupName"] as? String ?: "", timeSend, "group"
            )

        }

    }

    /**
     * Copies only the keys present in the JSON into a new GroupNotificationMessageData. Any error,
     * such as a null or malformed string or a value of the wrong type, is caught and printed. The
     * object is then returned with whatever fields were set before the failure.
     */
    @JvmStatic
    fun  jsonToBean(json: String?): GroupNotificationMessageData {
        val data = GroupNotificationMessageData()
        try {
            val jsonObject = JSONObject(json)
            if (jsonObject.has("operatorNickname")) {
                data.operatorNickname = jsonObject.getString("operatorNickname")
            }
            // The key is all lowercase "targetname" and fills targetGroupName.
            if (jsonObject.has("targetname")) {
                data.targetGroupName = jsonObject.getString("targetname")
            }
            if (jsonObject.has("timestamp")) {
                data.timestamp = jsonObject.getLong("timestamp")
            }
            if (jsonObject.has("targetUserIds")) {
                val jsonArray = jsonObject.getJSONArray("targetUserIds")
                for (i in 0 until jsonArray.length()) {
                    data.targetUserIds.add(jsonArray.getString(i))
                }
            }
            if (jsonObject.has("targetUserDisplayNames")) {
                val jsonArray = jsonObject.getJSONArray("targetUserDisplayNames")
                for (i in 0 until jsonArray.length()) {
                    data.targetUserDisplayNames.add(jsonArray.getString(i))
                }
            }
            if (jsonObject.has("oldCreatorId")) {
                data.oldCreatorId = jsonObject.getString("oldCreatorId")
            }
            if (jsonObject.has("oldCreatorName")) {
                data.oldCreatorName = jsonObject.getString("oldCreatorName")
            }
            if (jsonObject.has("newCreatorId")) {
                data.newCreatorId = jsonObject.getString("newCreatorId")
            }
            if (jsonObject.has("newCreatorName")) {
                data.newCreatorName = jsonObject.getString("newCreatorName")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Ignores content that is not a GroupNotificationMessage, null included. Otherwise the save
     * runs with a realm obtained from GroupNotificationRO.config.autoClose.
     */
    @JvmStatic
    fun savaGroupNotifacation(
        content: MessageContent?,
        lconUrl: String?,
        receiveTime: Long,
        messageId: Int
    ) {
        if (content is GroupNotificationMessage) {
            GroupNotificationRO.config.autoClose { realm ->
                saveGroupNotification(
                    messageId,
                    content,
                    lconUrl,
                    receiveTime,
                    realm
                )
            }
        }
    }
}
