package com.rentedex.im.conversation

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.utils.expiredTimestamp
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.a9common.utils.isOnlinePush
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.appBackGround
import com.rentedex.common.ext.findActivity
import com.rentedex.common.log.logD
import com.rentedex.common.log.logE
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.debounce
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.map
import com.rentedex.common.utils.sendSound
import com.rentedex.common.utils.sendVibrate
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.tryCatch
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.data.GroupTopMessageInfo
import com.rentedex.im.event.DeleteEvent
import com.rentedex.im.event.Event
import com.rentedex.im.event.InsertEvent
import com.rentedex.im.event.RefreshAllEvent
import com.rentedex.im.event.TitleChangeEvent
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.fragment.A9AtMemberSelectFragment
import com.rentedex.im.msg.AdditionalInfo
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.BlankMsg
import com.rentedex.im.msg.CallStartMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GroupNotificationMessageData
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdMsg
import com.rentedex.im.msg.ReadMsg
import com.rentedex.im.msg.RecallCmdMsg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.SettingMsg
import com.rentedex.im.msg.getLatestMsg
import com.rentedex.im.msg.getMsg
import com.rentedex.im.msg.updateLatestMsg
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.AMapPreviewFragment
import com.rentedex.lib_a9im.activity.ConversationActivity
import com.rentedex.lib_a9im.activity.GroupTab
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.conversation.model.isRemind
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.delete
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.entityrealm.MsgRO
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.queryFirst
import com.rentedex.lib_richcontent.RichContentEditView
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.push.entity.PushMessageEntity
import com.rentedex.push.utiles.NotifierUtils
import com.rentedex.push.utiles.PushUtile
import io.realm.Sort
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MentionedInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.SoftReference

abstract class ConversationOperator(val targetId: String, val type: String) {
    companion object {
        const val DIRECTION_AFTER = "After"
        const val DIRECTION_PRE = "Pre"

        private val operatorCache: HashMap<String, SoftReference<ConversationOperator>> =
            HashMap()

        val cancelMsgList = arrayListOf<Msg<out Content>>()

        fun getConversation(msg: Msg<*>): ConversationOperator {
            return getConversation(msg.targetId, msg.type)
        }

        fun getConversation(targetId: String, type: String): ConversationOperator {
            val cookie = "${type.lowercase()}_${targetId}_${getCurrentUser()?.id}"
            operatorCache[cookie]?.get()?.let { return it }
            val operator = type.lowercase().let {
                when (it) {
                    "group" -> RongGroupConversationOperator(targetId, it)
                    "a9" -> if (targetId == "OTHER") {
                        OtherAppConversationOperator(targetId, type)
                    } else {
                        A9ConversationOperator(targetId, type)
                    }

                    "private" -> RongPrivateConversationOperator(targetId, it)
                    else -> throw Exception("no operator found!")
                }
            }
            if (operatorCache.size > 40) {
                operatorCache.clear()
            }

            operatorCache["${type.lowercase()}_${targetId}_${getCurrentUser()?.id}"] =
                SoftReference(operator)
            return operator
        }

        fun getViewMsgListener(messageId: String): ((Msg<*>) -> Unit)? {
            return viewMsgListeners[messageId]
        }

        private val viewMsgListeners = hashMapOf<String, (Msg<*>) -> Unit>()

        fun removeViewMsgListener(messageId: String) {
            viewMsgListeners.remove(messageId)
        }

        fun setViewMsgListener(messageId: String, listener: (Msg<*>) -> Unit) {
            viewMsgListeners[messageId] = listener
        }
    }

    abstract fun getExtensionPlugins(): List<Plugin>

    abstract fun onHandleRecallMsg(msg: Msg<*>, recallCmdMsg: Msg<RecallCmdMsg>): Msg<RecallMsg>

    abstract fun findMsgById(messageId: String): FlowAble<Msg<*>>

    abstract fun getDeltaNew(): Long

    val deltaNew: Long
        @JvmName("deltaNewValue") get() = getDeltaNew()

    abstract fun onHandleMsgByCmd(oldMsg: Msg<*>, msg: Msg<OperateCmdMsg>): Msg<*>?

    private var chatSetting: HashMap<String, String>? = null

    abstract fun onCmdMsg(msg: Msg<OperateCmdMsg>)

    // Opens the chat screen on this conversation, scrolled to msg when one is given.
    protected open fun startConversationImpl(
        title: String,
        conversationOperator: ConversationOperator,
        msg: Msg<*>?
    ) {
        val context = BaseApplication.getInstance().applicationContext
        context.startActivity(Intent(context, ConversationActivity::class.java).apply {
            putExtra("targetId", conversationOperator.targetId)
            putExtra("type", conversationOperator.type)
            msg?.let { putExtra("msg", it) }
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    abstract fun send(content: Content, always: Boolean = false, msdId: String? = null): FlowAble<Msg<*>>

    internal val states: HashMap<LifecycleOwner, ConversationState> = hashMapOf()

    val rangeState: RangeState by lazy { RangeState.get(targetId, type) }

    abstract fun recallMessage(msg: Msg<*>)

    abstract fun getRemoteMessageList(
        checkpoint: Long,
        count: Int,
        always: Boolean = false,
        direction: String = DIRECTION_PRE
    ): FlowAble<MsgData>

    open fun getMessageList(
        checkpoint: Long,
        count: Int,
        owner: LifecycleOwner,
        always: Boolean = false,
        direction: String = DIRECTION_PRE,
        msgTypes: List<Class<out Content>>? = null,
        read: Boolean = false,
        extra: ((Msg<*>) -> Boolean)? = null
    ): FlowAble<MsgData> {
        val typeNames = msgTypes?.map {
            it.getAnnotation(MsgTag::class.java)?.msgType!!
        }
        return getFilteredMessageList(
            checkpoint,
            count,
            owner,
            always,
            direction,
            arrayListOf(),
            read,
            typeNames
        ) { msg ->
            (typeNames == null || typeNames.contains(msg.messageType)) && (extra?.invoke(msg)
                ?: true)
        }
    }

    // Keeps loading pages until enough messages pass the filter or no more are available
    fun getFilteredMessageList(
        checkpoint: Long,
        count: Int,
        owner: LifecycleOwner,
        always: Boolean,
        direction: String,
        result: MutableList<Msg<*>>,
        read: Boolean,
        msgTypes: List<String>?,
        callBack: (Msg<*>) -> Boolean
    ): FlowAble<MsgData> {
        val cookie = "--getFilteredMessageListInternal--"
        logD { cookie }
        return getMessageListInternal(
            checkpoint,
            count,
            owner,
            always,
            direction,
            read,
            msgTypes
        ).nextAsync { param, resolver ->
            logD { "$cookie${param.msgs.size}" }
            if (direction == DIRECTION_AFTER) {
                result.addAll(param.msgs.filter(callBack))
            } else {
                result.addAll(0, param.msgs.filter(callBack))
            }
            if (result.size < count && !param.fromError &&
                (direction == DIRECTION_PRE && param.hasPre || direction == DIRECTION_AFTER && param.hasMore)
            ) {
                resolver.nextFlow(
                    getFilteredMessageList(
                        param.newTimestamp ?: checkpoint,
                        count,
                        owner,
                        false,
                        direction,
                        result,
                        read,
                        msgTypes,
                        callBack
                    )
                )
            } else if (type != "a9" && hasExpired()) {
                resolver.next(
                    MsgData(
                        result.filter { it.sentTime < expiredTimestamp() },
                        param.newTimestamp ?: checkpoint,
                        param.hasPre,
                        param.hasMore,
                        param.fromError
                    )
                )
            } else {
                resolver.next(
                    MsgData(
                        result,
                        param.newTimestamp ?: checkpoint,
                        param.hasPre,
                        param.hasMore,
                        param.fromError
                    )
                )
            }
        }
    }

    open fun getMessageListInternal(
        checkpoint: Long,
        count: Int,
        owner: LifecycleOwner,
        always: Boolean,
        direction: String,
        read: Boolean = false,
        msgTypes: List<String>? = null
    ): FlowAble<MsgData> {
        val cookie = "--getMessageListInternal--${targetId}--"
        logD { cookie }
        return FlowAble.createAsync { resolver ->
            var cached: List<Msg<*>>? = null
            var range: Range? = null
            for (item in rangeState.ranges) {
                if (checkpoint >= item.start && checkpoint <= item.end) {
                    range = item
                }
            }
            var noMore = false
            val found = range
            if (found != null) {
                val dbList = MsgRO.getConfig(targetId, type).autoClose { realm ->
                    val query = realm.where(MsgRO::class.java)
                    if (direction == DIRECTION_PRE) {
                        query.lessThan("sendTime", checkpoint + (if (always) 1L else 0L))
                            .sort("sendTime", Sort.DESCENDING)
                    } else {
                        query.greaterThan("sendTime", checkpoint - (if (always) 1L else 0L))
                            .sort("sendTime", Sort.DESCENDING)
                    }
                    if (msgTypes != null) {
                        query.`in`("messageType", msgTypes.toTypedArray())
                    }
                    query.limit(count.toLong()).findAll().reversed().map { it.getMsg() }
                }
                logD { "${cookie}db--${dbList?.size}" }
                // The local page is only trusted when it lies inside a known synced range
                val valid = if (dbList != null && dbList.size == count) {
                    dbList[0].sentTime >= found.start && dbList.last().sentTime <= found.end
                } else if (rangeState.startNoMore && direction == DIRECTION_PRE) {
                    noMore = true
                    true
                } else {
                    false
                }
                cached = if (valid) dbList else null
                logD { "${cookie}db1--${cached?.size}" }
            }
            val current = cached
            if (current?.size == count || noMore) {
                val list = current!!
                val newTimestamp = if (direction == DIRECTION_PRE) {
                    current.firstOrNull()?.sentTime
                } else {
                    current.lastOrNull()?.sentTime
                }
                resolver.next(MsgData(list, newTimestamp ?: checkpoint, !noMore))
            } else if (read) {
                resolver.next(MsgData(current ?: ArrayList(), fromError = true))
            } else {
                logD { "${cookie}remote--" }
                resolver.nextFlow(getRemoteMessageList(checkpoint, count, always, direction).next {
                    logD { "${cookie}remote--${it.msgs.size}" }
                    val local = cached
                    if (it.msgs.isEmpty() && !local.isNullOrEmpty()) {
                        MsgData(local, it.newTimestamp, it.hasPre, it.hasMore, it.fromError)
                    } else {
                        it
                    }
                })
            }
        }.next {
            logD { "${cookie}result--${it.msgs.size}" }
            var data = it
            val conversationRO = getConversationRO()
            if ((conversationRO?.clearTime ?: 0L) > 0L) {
                data = MsgData(
                    it.msgs.filter { msg -> msg.sentTime > (conversationRO?.clearTime ?: 0L) },
                    it.newTimestamp,
                    it.hasPre,
                    it.hasMore,
                    it.fromError
                )
            }
            if (getState(owner).latestMsg == null) {
                data.msgs.lastOrNull()?.let { msg ->
                    getState(owner).latestMsg = msg
                    readMsg(msg, true)
                }
            }
            data
        }
    }

    open fun startConversation(title: String = "", msg: Msg<*>? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            startConversationImpl(title, this@ConversationOperator, msg)
        }
    }

    fun updateChatSetting(mapParam: Map<String, Any>): FlowAble<String> {
        return IMRequests.updateChatSetting(targetId, type, mapParam).next {
            ConversationRO.getConfig().autoClose { realm ->
                val ro = realm.where(ConversationRO::class.java)
                    .equalTo("targetId", targetId)
                    .equalTo("conversationType", type)
                    .findFirst() ?: return@autoClose
                mapParam.forEach { entry ->
                    (ro.settings as MutableMap<String, String>)[entry.key] = entry.value.toString()
                    chatSetting?.put(entry.key, entry.value.toString())
                }
                realm.copyToRealmOrUpdate(ro)
            }
            it
        }
    }

    open fun dealLater(boolean: Boolean): FlowAble<String> {
        return updateChatSetting(mapOf("messagePending" to boolean))
    }

    fun setTop(boolean: Boolean): FlowAble<*> {
        val nowTime = getDeltaNew()
        val time = if (boolean) {
            nowTime
        } else {
            -nowTime
        }
        return updateChatSetting(mapOf("messageTop" to time)).next {
            ConversationRO.getConfig().autoClose { realm ->
                val ro = realm.where(ConversationRO::class.java)
                    .equalTo("targetId", targetId)
                    .equalTo("conversationType", type)
                    .findFirst() ?: return@autoClose false
                if (boolean) {
                    ro.topTimeMillis = nowTime
                } else {
                    ro.topTimeMillis = -nowTime
                }
                realm.copyToRealmOrUpdate(ro)
            }
        }
    }

    open fun deleteMsg(msg: Msg<out Content>) {
        MsgRO.getConfig(msg.targetId, msg.type).delete<MsgRO> {
            equalTo("messageId", msg.messageUId)
        }

        val latestRO = MsgRO.getConfig(msg.targetId, msg.type).queryFirst<MsgRO> {
            sort("sendTime", Sort.DESCENDING)
        }
        if (latestRO?.messageId != msg.messageUId) {
            ConversationRO.getConfig().queryFirst<ConversationRO> {
                equalTo("targetId", msg.targetId).equalTo("conversationType", msg.type)
            }?.let {
                //更新一条可以在列表展示的
                it.updateLatestMsg {
                    latestRO ?: apply {
                        content = BlankMsg()
                        messageType
                    }
                }
                it.save()
            }
        }
        event(DeleteEvent(msg))
        msg.multiTarget?.filter { it != msg.targetId }?.forEach {
            Msg.parse(msg.toJson())?.also { deleteMsg ->
                deleteMsg.targetId = it
            }?.let { it1 -> getConversation(it, "a9").deleteMsg(it1) }
        }
    }

    open fun deleteConversation() {
        ConversationRO.getConfig().autoClose { realm ->
            realm.where(ConversationRO::class.java).equalTo(
                "targetId",
                targetId
            ).equalTo("conversationType", type).findAll().also { results ->
                results.firstOrNull()?.let {
                    it.hideTime = System.currentTimeMillis()
                    realm.copyToRealmOrUpdate(it)
                }
            }
        }
    }

    fun cancelSend(msg: Msg<out Content>) {
        cancelMsgList.add(msg)
    }

    fun asRong(): RongConversationOperator? {
        return this as? RongConversationOperator
    }

    fun asRongGroup(): RongGroupConversationOperator? {
        return this as? RongGroupConversationOperator
    }

    fun asRongPrivate(): RongPrivateConversationOperator? {
        return this as? RongPrivateConversationOperator
    }

    fun isFront(): Boolean {
        states.takeIf {
            it.isNotEmpty()
        }?.forEach {
            if (it.value.onFront) {
                return true
            }
        }
        return false
    }

    fun isNotDisturb(): Boolean {
        val remind = getConversationRO()?.let {
            it.isRemind()
        } ?: true
        return !remind
    }

    val conversationRO: ConversationRO?
        @JvmName("conversationRO") get() = getConversationRO()

    fun getConversationRO(): ConversationRO? {
        return ConversationRO.getConfig().queryFirst<ConversationRO> {
            equalTo("targetId", targetId).equalTo("conversationType", type)
        }
    }

    open fun getUnreadCount(): Int {
        return getConversationRO()?.unreadCount ?: 0
    }

    fun isTop(): Boolean {
        return getConversationRO()?.topTimeMillis?.let { it > 0L } ?: false
    }

    fun getState(owner: LifecycleOwner): ConversationState {
        var realOwner = owner
        if (owner is Fragment) {
            tryCatch {
                realOwner = owner.viewLifecycleOwner
            }
        }
        if (states[realOwner] == null) {
            states[realOwner] = createState()
        }
        return states[realOwner]!!
    }

    open fun createState(): ConversationState {
        return ConversationState()
    }

    open fun onEnter(owner: LifecycleOwner) {
        clearUnreadStatus()
    }

    open fun onLeave(owner: LifecycleOwner) {
        var realOwner = owner
        if (owner is Fragment) {
            tryCatch {
                realOwner = owner.viewLifecycleOwner
            }
        }
        states.remove(realOwner)
        clearUnreadStatus()
    }

    open fun onPause(owner: LifecycleOwner) {
        var realOwner = owner
        if (owner is Fragment) {
            tryCatch {
                realOwner = owner.viewLifecycleOwner
            }
        }
        states[realOwner]?.onFront = false
    }

    open fun onResume(owner: LifecycleOwner) {
        var realOwner = owner
        if (owner is Fragment) {
            tryCatch {
                realOwner = owner.viewLifecycleOwner
            }
        }
        states[realOwner]?.onFront = true
    }

    inline fun <reified T : Event> onEvent(owner: LifecycleOwner, noinline action: (T) -> Unit) {
        val fragment = owner as? EventFragment
        if (fragment != null) {
            fragment.doOnViewCreated {
                onEventInternal(owner, T::class.java) { action(it as T) }
            }
        } else {
            onEventInternal(owner, T::class.java) { action(it as T) }
        }
    }

    inline fun <reified T : Event> detachEvent(owner: LifecycleOwner, noinline function: ((T) -> Unit)? = null) {
        if (function != null) {
            getState(owner).eventMap[T::class.java]?.remove(function as (Event) -> Unit)
        }
    }

    fun onEventInternal(owner: LifecycleOwner, clz: Class<*>, action: (Event) -> Unit) {
        var list = getState(owner).eventMap[clz]
        if (list == null) {
            getState(owner).eventMap[clz] = ArrayList()
            list = getState(owner).eventMap[clz]
        }
        list?.add(action)
    }

    open fun onNewMessage(msg: Msg<*>) {
        if (hasExpired() && msg.type != "a9")
            return
        if (msg.content is OperateCmdMsg) {
            onCmdMsg(msg as Msg<OperateCmdMsg>)
            return
        }
        states.forEach {
            if (it.value.latestMsg != null) {
                it.value.latestMsg = msg
            }
        }
        filterMessage(msg) { shouldNew, shouldNotify, shouldInsert ->
            if (!shouldNew) {
                event(InsertEvent(msg))
                //更新一条可以在列表展示的
                if (shouldInsert) {
                    val conversationRO = getConversationRO() ?: ConversationRO().also {
                        it.conversationType = type
                        it.targetId = targetId
                        A9MessageManager.getSettings(arrayListOf(it)).observe()
                    }

                    if (conversationRO.conversationType == "a9" && conversationRO.subType.isBlank()) {
                        A9MessageManager.getAppStates()[conversationRO.targetId]?.let { aspect ->
                            conversationRO.subType = aspect
                            conversationRO.secondary = true
                        }
                    }

                    val mentionedInfo =
                        msg.content.mentionedInfo

                    val additionalInfo: AdditionalInfo? = msg.content.additionalInfo

                    val mentionedSets = arrayListOf<String>()
                    if (additionalInfo != null) {
                        val mentionedContent = additionalInfo.mentionedContent ?: ""
                        if (mentionedContent.isNotEmpty()) {
                            try {
                                val array = JSONArray(mentionedContent)
                                for (i in 0 until array.length()) {
                                    mentionedSets.add(
                                        array.optJSONObject(i)?.optString("userId") ?: ""
                                    )
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        mentionedSets.addAll(mentionedInfo?.userIdList ?: arrayListOf())
                    }

                    msg.status = if (conversationRO.getLatestMsg().status == "1" ||
                        (mentionedInfo != null &&
                                (mentionedInfo.type == MentionedInfo.MentionedType.ALL.value)) ||
                        mentionedSets.contains(getCurrentUser()?.id) ||
                        mentionedSets.contains("all")
                    ) "1" else "0"

                    if (isFront()) {
                        msg.status = "0"
                    }

                    conversationRO.updateLatestMsg {
                        msg
                    }

                    if (msg.content is GroupNotificationMsg &&
                        msg.sentTime > conversationRO.latestNtfStr.toJSONObject().optLong("time")
                    ) conversationRO.latestNtfStr =
                        mapOf(
                            "msg" to msg.content.toJson(),
                            "time" to msg.sentTime
                        ).toJson()

                    if (msg.sendByMe || isFront() || (
                                this is A9ConversationOperator && isSecondary() &&
                                        getConversation(
                                            "OTHER",
                                            "a9"
                                        ).isFront()
                                )
                    ) {
                        conversationRO.unreadCount = 0
                        conversationRO.save()
                        ConversationInfoDao.getInstance()?.updateUnreadCount()
                    } else if (msg.type == "a9" || msg.content is GroupNotificationMsg) {
                        if (msg.content !is GroupNotificationMsg) conversationRO.unreadCount++
                        conversationRO.save()
                        ConversationInfoDao.getInstance()?.updateUnreadCount()
                    } else {
                        RongIMClient.getInstance().getUnreadCount(
                            if (msg.type == "group") Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE,
                            msg.targetId,
                            object : RongIMClient.ResultCallback<Int>() {
                                override fun onSuccess(p0: Int?) {
                                    conversationRO.unreadCount = p0 ?: 1
                                    conversationRO.save()
                                    ConversationInfoDao.getInstance()?.updateUnreadCount()
                                }

                                override fun onError(p0: RongIMClient.ErrorCode?) {
                                }
                            })
                    }
                }
            }
            if (!shouldNew && shouldNotify && !msg.sendByMe && !(isNotDisturb() && msg.content.mentionedInfo == null)) {
                if (!appBackGround || msg.type != "a9") {
                    if (!(isOnlinePush && PushUtile.needSoundNotifacaton(BaseApplication.getInstance().applicationContext) && PushUtile.needVibrateNotifacaton(
                            BaseApplication.getInstance().applicationContext))
                    ) {
                        if (!msg.sendByMe) {
                            debounce(this.javaClass, 2000L) {
                                if (PushUtile.needSendNotifacaton(
                                        BaseApplication.getInstance().applicationContext,
                                        "aa",
                                        mapOf(
                                            "messageId" to msg.messageUId,
                                            "targetId" to msg.targetId,
                                            "type" to msg.type
                                        )
                                    )
                                ) {
                                    if (PushUtile.needSoundNotifacaton(
                                            BaseApplication.getInstance().applicationContext)) {
                                        sendSound(BaseApplication.getInstance().applicationContext)
                                    }
                                    if (PushUtile.needVibrateNotifacaton(BaseApplication.getInstance().applicationContext)) {
                                        sendVibrate(BaseApplication.getInstance().applicationContext)
                                    }
                                }
                            }
                        }
                        return@filterMessage
                    }
                }
                val pushMessageEntity = PushMessageEntity()
                pushMessageEntity.title = i18n(RongUtile.getTargetNameSync(msg))
                pushMessageEntity.description =
                    msg.content.getContentSummary(if (type == "group") RongUtile.getUserInfoSync(msg.senderUserId).i18nName else "")
                        .toString()
                pushMessageEntity.options = mapOf(
                    "messageId" to msg.messageUId,
                    "targetId" to if (msg.type != "a9") msg.targetId else "",
                    "type" to if (msg.type != "a9") msg.type else "",
                    "url" to (msg.content as? AppMsg)?.mobileOpenUrl
                )
                pushMessageEntity.channel = 106051
                NotifierUtils.disintegrateMessage(
                    pushMessageEntity,
                    BaseApplication.getInstance().applicationContext
                )
            }
        }
    }

    open fun event(event: Event) {
        states.forEach { state ->
            state.value.eventMap[event.javaClass]?.forEach {
                GlobalScope.launch(Dispatchers.Main) {
                    it(event)
                }
            }
        }
    }

    open fun filterMessage(
        msg: Msg<*>,
        callBack: (shouldNotShow: Boolean, shouldNotify: Boolean, shouldInsert: Boolean) -> Unit
    ) {

        when (val content = msg.content) {
            is CallStartMsg,
            is ReadMsg,
            is OperateCmdMsg -> callBack(true, false, false)
            is GroupNotificationMsg -> {
                RongUtile.getGroupInfo(msg.targetId, true).observe()

                val operation = (msg.content as GroupNotificationMsg).operation
                val operateMsg = (msg.content as GroupNotificationMsg)
                if (operation in listOf(
                        "Kicked",
                        "Add",
                        "QrAdd",
                        "Administrator",
                        "Replacement",
                        "Quit",
                    )
                ) {
                    asRongGroup()?.refreshGroupMembers()?.observe()
                }
                if ((operation == "Quit" || operation == "Dismiss") && (getCurrentUser()?.id == operateMsg.operatorUserId)) {
                    deleteConversation()
                    callBack(true, false, true)
                    return
                }

                if (operation == "TabCreate" || operation == "TabDelete") {
                    val tabBean =
                        (msg.content.extra)?.toObj(GroupTab::class.java, false)
                    if (tabBean?.filtered() == true) {
                        callBack(true, false, true)
                    } else callBack(false, false, true)
                    return
                }

                if (operation == "TabListCreate" || operation == "TabListDelete") {
                    val tabBean =
                        msg.content.extra?.toJSONObject()?.optJSONArray("groupTabList")
                            ?.map {
                                GroupTab(
                                    it.optString("id"),
                                    it.optString("suggestedDisplayName"),
                                    it.optString("type"),
                                    it.optString("mobileUrl")
                                )
                            }
                    if (!tabBean.isNullOrEmpty()) {
                        callBack(false, false, true)
                    } else callBack(true, false, true)
                    return
                }
                if (operation == "TopMessageCreate" || operation == "TopMessageDelete") {
                    val groupToMessageInfo = (msg.content.extra)
                        ?.toJSONObject()
                        ?.optJSONObject("groupTopMessage")
                        ?.toJson()
                        ?.toObj(GroupTopMessageInfo::class.java)
                    asRongGroup()?.createOrDeleteGroupToMessage(
                        operation == "TopMessageCreate", groupToMessageInfo
                    )
                }
                if (operation == "Rename") {
                    val operateData =
                        msg.content.extra?.toObj(GroupNotificationMessageData::class.java, false)
                    operateData?.groupId?.also { id ->
                        Group(id).fillOrThis().apply {
                            name =
                                operateData.groupName ?: operateData.targetGroupName ?: ""
                            final = true
                            timeStamp = System.currentTimeMillis()
                            save()
                        }.also {
                            RongUtile.updateGroupCache(it)
                        }
                        event(
                            TitleChangeEvent(
                                operateData.groupName ?: operateData.targetGroupName
                                ?: ""
                            )
                        )
                    }

                }
                callBack(false, false, true)
            }
            is SettingMsg -> {
                if (msg.targetId == getCurrentUser()?.id && (msg.content as SettingMsg).operation == "Setting") {
                    val attrs = (msg.content as SettingMsg).data?.optJSONObject("attrs")

                    if (attrs != null) {
                        (msg.content as SettingMsg).data?.let {
                            getConversation(
                                it.optString("targetId") ?: "",
                                when (it.optString("type") ?: "") {
                                    "APP" -> "a9"
                                    "GROUP" -> "group"
                                    else -> "private"
                                }
                            ).getConversationRO()
                        }?.also { ro ->
                            attrs.toMap().forEach {
                                (ro.settings as MutableMap<String, String>)[it.key] = it.value.toString()
                                if (it.key == "messageTop") {
                                    ro.topTimeMillis =
                                        it.value.toString().toDoubleOrNull()?.toLong()?.zeroAsNull()
                                            ?: ro.topTimeMillis
                                }
                            }
                            ro.save()
                        }

                    }
                }
                callBack(true, false, false)
            }
            else -> {
                callBack(
                    msg.messageType.isBlank(),
                    (msg.messageType.isNotBlank() && msg.messageUId.isNotBlank()) || content is SettingMsg,
                    msg.messageType.isNotBlank()
                )
            }
        }
    }

    open fun getChatSetting(): FlowAble<HashMap<String, String>> {
        chatSetting?.let { return FlowAble.next(it) }
        return IMRequests.getChatSetting(targetId, type).next {
            val conversationRO = getConversationRO()
            it.forEach { mutableEntry ->
                if (mutableEntry.key == "messageTop" && conversationRO != null) {
                    conversationRO.topTimeMillis =
                        mutableEntry.value.toDoubleOrNull()?.toLong()?.zeroAsNull()
                            ?: conversationRO.topTimeMillis
                }
                conversationRO?.settings?.put(mutableEntry.key, mutableEntry.value.toString())
            }
            conversationRO?.save()
            getConversationRO()?.settings?.toMap(HashMap<String, String>()) ?: HashMap()
        }.errorResume {
            getConversationRO()?.settings?.toMap(HashMap<String, String>()) ?: HashMap()
        }.next {
            chatSetting = it
            it
        }
    }

    open fun getFirstUnreadMsg(): FlowAble<Msg<*>?> {
        return FlowAble.createAsync { resolver ->
            val ro = MsgRO.getConfig(targetId, type).queryFirst<MsgRO> {
                greaterThan(
                    "sendTime",
                    DataManager.getLong("lastReadTimestampOf${targetId}${type}")
                ).sort(
                    "sendTime",
                    Sort.ASCENDING
                )
            }
            resolver.next(ro?.getMsg())
        }
    }

    abstract fun downMedia(
        msg: Msg<*>,
        callBack: ((state: Int, progress: Long) -> Unit)? = null
    ): FlowAble<Msg<*>>

    abstract fun onViewFile(
        context: View,
        msg: Msg<FileMsg>
    ): FlowAble<Unit>

    fun jumpLink(view: View, link: String) {
        if (link.isBlank()) return
        if (link.startsWith("http") || link.startsWith("https")) {
            val intent = Intent("io.rong.imkit.intent.action.webview")
            intent.setPackage(view.context?.packageName)
            intent.putExtra("url", link)
            view.context.startActivity(intent)
        }
    }


    open fun readMsg(msg: Msg<*>, always: Boolean = false) {
        DataManager.set("lastReadTimestampOf${targetId}${type}", msg.sentTime)
    }

    open fun shouldReadMsg(msg: Msg<*>, always: Boolean): Boolean {
        if (!isFront()) {
            return false
        }
        return msg.messageUId.isNotBlank() && (always || !msg.sendByMe) &&
                DataManager.getLong("lastReadTimestampOf${targetId}${type}") < msg.sentTime
    }

    open fun refreshConversation() {
        chatSetting = null
        RongUtile.getTargetName(targetId, type).observe {
            var title = it
            if (targetId == getCurrentUser()?.id && type == "private") {
                title = BaseApplication.getInstance().applicationContext.getString(R.string.file_assist)
            }
            event(TitleChangeEvent(title))
        }
    }

    abstract fun bindTitle(titleLay: TitledLinearLayout, fragment: EventFragment)

    abstract fun bindHost(titleLay: TitledLinearLayout): Fragment

    abstract fun setNotDisturb(boolean: Boolean): FlowAble<Boolean>

    abstract fun parseMessage(content: JSONObject): Msg<*>?

    fun onAt(fragment: EventFragment, action: (List<RichContentEditView.AtInfo>) -> Unit) {
        val intent = Intent().putExtra("targetId", targetId)
            .putExtra("type", type)
        PadBaseActivity.startForFragmentResult(fragment, A9AtMemberSelectFragment::class.java, intent) { _, data ->
            val atInfos = (data?.getSerializableExtra("userInfo") as? List<A9AtMemberSelectFragment.MemberInfo>)
                ?.map { RichContentEditView.AtInfo(it.name, it.userId) }
                ?: arrayListOf()
            action(atInfos)
        }

        fragment.requireActivity().overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
    }


    fun parseMessage(json: String): Msg<*>? {
        return parseMessage(json.toJSONObject())
    }


    open fun clearMessages() {
        MsgRO.getConfig(targetId, type).delete<MsgRO> {
        }
        ConversationRO.getConfig().autoClose { realm ->
            realm.where(ConversationRO::class.java).equalTo(
                "targetId",
                targetId
            ).equalTo("conversationType", type).findAll().firstOrNull()
                ?.let { findFirst ->
                    findFirst.clearTime = findFirst.getLatestMsg().sentTime
                    findFirst.updateLatestMsg {
                        content = BlankMsg()
                        sentTime = findFirst.getLatestMsg().sentTime
                        messageType
                        this
                    }
                    findFirst.unreadCount = 0
                    realm.copyToRealmOrUpdate(findFirst)
                }
        }
        event(RefreshAllEvent())
    }


    open fun clearUnreadStatus() {
        ConversationRO.getConfig().autoClose { realm ->
            val ro = realm.where(ConversationRO::class.java).equalTo("targetId", targetId)
                .equalTo("conversationType", type).findFirst() ?: return@autoClose
            val latestMsg = getConversationRO()?.getLatestMsg() as Msg<*>

            if (ro.unreadCount != 0 || latestMsg.status == "1") {
                ro.unreadCount = 0
                if (latestMsg.status == "1") {
                    latestMsg.status = "0"
                    ro.updateLatestMsg {
                        latestMsg
                    }
                }
                realm.copyToRealmOrUpdate(ro)
            }
        }
    }

    fun viewMergePictures(
        view: View,
        msgs: ArrayList<Msg<*>>,
        msg: Msg<*>,
        position: Int
    ) {
        val intent = Intent("io.rong.imkit.intent.action.mergepicturepagerview")
        intent.setPackage(view.context?.packageName)
        intent.putExtra("msgs", msgs)
        intent.putExtra("msg", msg)
        intent.putExtra("position", position)
        val act = view.context.findActivity()
        act?.let {
            act.startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    act,
                    view,
                    "TouchGallery"
                ).toBundle()
            )
        } ?: kotlin.run {
            view.context.startActivity(intent)
        }
    }

    fun viewPictures(
        view: View,
        msg: Msg<*>
    ) {
        val intent = Intent("io.rong.imkit.intent.action.picturepagerview")
        intent.setPackage(view.context?.packageName)
        intent.putExtra("msg", msg)
        val act = view.context.findActivity()
        act?.let {
            act.startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    act,
                    view,
                    "TouchGallery"
                ).toBundle()
            )
        } ?: kotlin.run {
            view.context.startActivity(intent)
        }
    }


    fun viewLocation(context: Context, msg: Msg<*>) {
        try {
            val intent = Intent(
                BaseApplication.getInstance().applicationContext,
                PadBaseActivity::class.java
            ).apply {
                putExtra("fragment", AMapPreviewFragment::class.java)
                putExtra("location", msg)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK

            }
            context.startActivity(intent)
        } catch (e: Exception) {
            logE { e.toString() }
        }
    }


    fun viewCustomPictures(view: View, msg: Msg<*>) {
        val intent = Intent("io.rong.imkit.intent.action.custompicturepagerview")
        intent.setPackage(view.context?.packageName)
        intent.putExtra("msg", msg)
        val act = view.context.findActivity()
        act?.let {
            act.startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    act,
                    view,
                    "TouchGallery"
                ).toBundle()
            )
        } ?: kotlin.run {
            view.context.startActivity(intent)
        }
    }
}
