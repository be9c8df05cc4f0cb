/*
 * Extends the base conversation operator for "a9" app-message conversations. It adds a settings
 * button to the title bar and pushes folding ("secondary") and do-not-disturb changes to the
 * server, then mirrors them into the local Realm ConversationRO row. It also tracks read state of
 * AppMsg content against the server. A folded conversation also passes its read checks, events and
 * new messages to the shared "OTHER"/"a9" conversation. Remote paging goes through
 * A9MessageManager.getMessage, is filtered against rangeState and the message DB, and then widens
 * rangeState. Most follow-up calls start a FlowAble with observe() and do not wait for it.
 */
package com.rentedex.im.conversation

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.event.AppMsgReadEvent
import com.rentedex.im.event.Event
import com.rentedex.im.event.TitleChangeEvent
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.fragment.A9ConversationFragment
import com.rentedex.im.fragment.AppMsgSettingFragment
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdMsg
import com.rentedex.im.msg.OperateCmdNoPersistedMsg
import com.rentedex.im.msg.RecallCmdMsg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.SettingMsg
import com.rentedex.im.msg.latestMsg
import com.rentedex.im.msg.updateLatestMsg
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.R
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.entityrealm.MsgRO
import com.rentedex.lib_titlebar.TitledLinearLayout
import io.realm.kotlin.where
import org.json.JSONObject

open class A9ConversationOperator(targetId: String, type: String) : ConversationOperator(targetId, type) {

    override fun getDeltaNew(): Long = System.currentTimeMillis()

    /**
     * Puts a 42dp "more" icon in the title bar's right area, bolds the title and wires title
     * events. A click opens AppMsgSettingFragment with targetId. refreshConversation runs before
     * the fragment is returned, so it cannot rely on the fragment's view existing.
     */
    override fun bindHost(titleLL: TitledLinearLayout): Fragment {
        val fragment = A9ConversationFragment()
        val optionIV = ImageView(titleLL.context)

        val layoutParam = LinearLayout.LayoutParams(42.dpToPx(), 42.dpToPx())
        layoutParam.gravity = Gravity.CENTER
        val dp10 = 10.dp()
        // The right padding is zero, so the icon sits at the right edge while the other three
        // sides get 10dp.
        optionIV.setPadding(dp10, dp10, 0, dp10)
        optionIV.layoutParams = layoutParam
        titleLL.rightLL.addView(optionIV)
        optionIV.setImageResource(R.drawable.ic_more_icon)
        titleLL.titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)


        bindTitle(titleLL, fragment)

        // throttleFirstClick drops repeated taps. The keyboard is hidden before the settings page
        // is pushed.
        optionIV.throttleFirstClick {
            it.hideKeyboard()
            val configIntent = Intent()
                .putExtra("targetId", targetId)
            PadBaseActivity.startFragment(fragment, AppMsgSettingFragment::class.java, configIntent)
        }
        refreshConversation()
        return fragment
    }

    /**
     * The local row is written only after the server call succeeds, inside next. If no row matches
     * targetId and type, the block returns false and nothing is saved. Either way the conversation
     * list is refreshed afterwards.
     */
    fun setSecondary(secondary: Boolean): FlowAble<*> {
        return A9MessageManager.setSecondary(targetId, secondary).next {
            autoClose(ConversationRO.getConfig()) { realm ->
                val conversationRO = realm.where(ConversationRO::class.java)
                    .equalTo("targetId", targetId)
                    .equalTo("conversationType", type)
                    .findFirst() ?: return@autoClose false
                conversationRO.secondary = secondary
                // Only a row whose latest message type is "Blank" gets hideTime set to -1; other
                // rows keep their hideTime.
                if (conversationRO.latestMsg.messageType == "Blank") {
                    conversationRO.hideTime = -1L
                }
                realm.copyToRealmOrUpdate(conversationRO)
            }
            A9MessageManager.refresh().observe()
        }
    }

    /**
     * The stored flag is the inverse of the argument: disturb=true sends and saves
     * messageDisturb=false. The SettingMsg goes out through the current user's own "private"
     * conversation, and the type is mapped "a9"→"APP", "group"→"GROUP", anything else→"PRIVATE".
     * The result is true even when no local row exists.
     */
    override fun setNotDisturb(disturb: Boolean): FlowAble<Boolean> {
        return A9MessageManager.setNotDisturb(targetId, disturb).next {
            // With no logged-in user the id falls back to "", and both the conversation lookup and
            // operatorUserId use that value.
            val messageOpt = ConversationOperator.getConversation(currentUser?.id ?: "", "private")
            val message = SettingMsg()
            message.operation = "Setting"
            message.operatorUserId = currentUser?.id ?: ""
            message.data = JSONObject().put("targetId", targetId).put(
                "type",
                when (type) {
                    "a9" -> "APP"
                    "group" -> "GROUP"
                    else -> "PRIVATE"
                }
            ).put("attrs", JSONObject().put("messageDisturb", !disturb))
            messageOpt.send(message).observe()

            autoClose(ConversationRO.getConfig()) { realm ->
                val conversationRO = realm.where(ConversationRO::class.java)
                    .equalTo("targetId", targetId)
                    .equalTo("conversationType", type)
                    .findFirst() ?: return@autoClose false
                // Settings hold strings, so the value is saved as "true" or "false" text.
                conversationRO.settings["messageDisturb"] = (!disturb).toString()
                realm.copyToRealmOrUpdate(conversationRO)
            }
            true
        }
    }

    /**
     * A folded conversation asks OTHER's shouldReadMsg instead of its own. The local unread count
     * is zeroed before the server call. super.readMsg and the badge command run only after
     * A9MessageManager.readMsg succeeds.
     */
    override fun readMsg(msg: Msg<out Content>, force: Boolean) {
        if (isSecondary()) {//如果是折叠起来的
            if (!ConversationOperator.getConversation("OTHER", "a9").shouldReadMsg(msg, force)) return
        } else if (!shouldReadMsg(msg, force)) {
            return
        }
        val conversationRO = getConversationRO() ?: return
        conversationRO.unreadCount = 0
        conversationRO.save()
        A9MessageManager.readMsg(msg).observe {
            super.readMsg(msg, force)
            // 通知角标刷新
            val conversation = ConversationOperator.getConversation(currentUser?.id ?: "", "private")
            // The non-persisted command carries a JSON map with targetId and type, for whoever
            // handles "sys_cornerMarker".
            val cmdMsg: OperateCmdMsg = OperateCmdNoPersistedMsg()
            cmdMsg.cmd = "sys_cornerMarker"
            cmdMsg.info = mapOf("targetId" to targetId, "type" to type).toJson()
            conversation.send(cmdMsg).observe()
        }
    }

    fun isSecondary(): Boolean {
        // A conversation with no local row counts as not folded.
        return getConversationRO()?.secondary ?: false
    }

    override fun clearMessages() {
        super.clearMessages()
        val targetId = targetId
        // The server is told the row's subType, not the conversation type; with no row it gets "".
        val type = getConversationRO()?.subType ?: ""
        A9MessageManager.readAllContent(targetId, type).observe()
    }

    override fun event(event: Event) {
        // The event is handled here first and then passed on to OTHER, so a folded conversation's
        // listeners and OTHER's both see it.
        super.event(event)
        if (isSecondary()) {
            ConversationOperator.getConversation("OTHER", "a9").event(event)
        }
    }

    override fun getExtensionPlugins(): MutableList<Plugin> {
        return ArrayList()
    }

    override fun getFirstUnreadMsg(): FlowAble<Msg<out Content>?> {
        return FlowAble.next(null)
    }

    override fun onHandleMsgByCmd(msg: Msg<out Content>, cmd: Msg<OperateCmdMsg>): Msg<out Content> {
        TODO("Not yet implemented")
    }

    override fun onHandleRecallMsg(msg: Msg<out Content>, recall: Msg<RecallCmdMsg>): Msg<RecallMsg> {
        TODO("Not yet implemented")
    }

    override fun parseMessage(json: JSONObject): Msg<Content> {
        TODO("Not yet implemented")
    }

    override fun downMedia(
        msg: Msg<out Content>,
        function: ((status: Int, percent: Long) -> Unit)?
    ): FlowAble<Msg<out Content>> {
        TODO("Not yet implemented")
    }


    override fun onViewFile(v: View, msg: Msg<FileMsg>): FlowAble<Unit> {
        TODO("Not yet implemented")
    }

    /**
     * The subscription is made only once the fragment's view exists. A blank title is ignored, so
     * the previous text stays.
     */
    override fun bindTitle(titleLL: TitledLinearLayout, fragment: EventFragment) {
        //标题改变
        val onTitleChange: (TitleChangeEvent) -> Unit = {
            fragment.runOnUiThread {
                if (!it.title.isBlank()) titleLL.titleTv.text = it.title
            }
        }
        fragment.doOnViewCreated {
            onEventInternal(fragment, TitleChangeEvent::class.java) { event ->
                onTitleChange(event as TitleChangeEvent)
            }
        }
    }


    override fun findMsgById(msgId: String): FlowAble<Msg<out Content>> {
        TODO("Not yet implemented")
    }

    override fun getMessageList(
        msgId: Long,
        limit: Int,
        lifecycleOwner: LifecycleOwner,
        autoRefresh: Boolean,
        direction: String,
        contentList: List<Class<out Content>>?,
        filter: Boolean,
        disableManyMsg: ((Msg<out Content>) -> Boolean)?
    ): FlowAble<MsgData> {
        return super.getMessageList(
            msgId,
            limit,
            lifecycleOwner,
            autoRefresh,
            direction,
            contentList,
            filter,
            disableManyMsg
        ).next {
            // Each AppMsg not yet READ is checked against readAllTime. For example, with
            // readAllTime=1000, a message sent at 900 is marked READ in memory. One sent at 1200
            // has its identification queued once for a server lookup.
            val identifications = ArrayList<String>()
            val conversationRO = getConversationRO()
            it.msgs.forEach {
                if (it.content is AppMsg && (it.content as AppMsg).status != "READ") {
                    // With no local row, readAllTime counts as 0, so no positive sentTime is
                    // marked READ here.
                    if (it.sentTime <= (conversationRO?.readAllTime ?: 0L)) {
                        (it.content as? AppMsg)?.status = "READ"
                    } else {
                        val identification = (it.content as AppMsg).identification
                        if (!identifications.contains(identification))
                            identifications.add(identification)
                    }
                }
            }
            // The list is returned without waiting. Server answers arrive later as one
            // AppMsgReadEvent for each identification reported true.
            if (identifications.isNotEmpty()) {
                A9MessageManager.getA9MsgReadStatus(identifications).observe {
                    for ((key, value) in it) {
                        if (value) event(AppMsgReadEvent(key))
                    }
                }
            }
            it
        }
    }




    override fun recallMessage(msg: Msg<out Content>) {
        TODO("Not yet implemented")
    }

    override fun send(msg: Content, notify: Boolean, extra: String?): FlowAble<Msg<out Content>> {
        TODO("Not yet implemented")
    }

    override fun onCmdMsg(msg: Msg<OperateCmdMsg>) {
        TODO("Not yet implemented")
    }

    override fun onNewMessage(msg: Msg<out Content>) {
        super.onNewMessage(msg)
        // The safe cast makes non-AppMsg content yield null, which is not "READ", so it also bumps
        // appUnreadCount.
        if ((msg.content as? AppMsg)?.status != "READ") {
            // A missing row returns from the whole method, skipping the OTHER forwarding, readMsg
            // and the server lookup.
            val conversationRO = getConversationRO() ?: return
            conversationRO.appUnreadCount = conversationRO.appUnreadCount + 1
            conversationRO.save()
        }
        if (isSecondary()) {//如果是折叠起来的
            ConversationOperator.getConversation("OTHER", "a9").onNewMessage(msg)
        }
        // Runs after the unread bump, so a message read here has already been counted once in
        // appUnreadCount.
        readMsg(msg)//如果已经进行读取，则进行已读操作
        if ((msg.content as? AppMsg)?.status != "READ") {//如果此时仍未读，查询服务器上的已读状态
            (msg.content as? AppMsg)?.identification?.let {
                A9MessageManager.getA9MsgReadStatus(arrayListOf(it)).observe {
                    //发送消息已读
                    for ((key, value) in it) {
                        if (value) event(AppMsgReadEvent(key))
                    }
                }
            }
        }
    }

    override fun onPause(lifecycleOwner: LifecycleOwner) {
        // The shared OTHER conversation never runs the base pause handling.
        if (targetId == "OTHER") return
        super.onPause(lifecycleOwner)
    }


    /**
     * Time of the last remote fetch in ms, in either direction; 0 lets the next "After" fetch
     * through at once.
     */
    var lastFetchTime: Long = 0
    override fun getRemoteMessageList(
        mid: Long,
        limit: Int,
        includeStop: Boolean,
        direction: String
    ): FlowAble<MsgData> {
        // An "After" fetch within 30000 ms of any previous fetch gets an empty result without a
        // server call. For example, a "Pre" fetch at t=0 blocks an "After" fetch at t=20000.
        if (direction == "After" && System.currentTimeMillis() - lastFetchTime < 30000) {// 请求太频繁，必须间隔30秒
            return FlowAble.next(MsgData(emptyList(), null, false, false, false))
        }
        // The stamp is taken before the request, so a failed request also starts the 30-second
        // window.
        lastFetchTime = System.currentTimeMillis()
        return A9MessageManager.getMessage(targetId, mid, limit, includeStop, direction).next { msgList ->
            //需要判断已经获取的数据 有没有在range范围内
            val msgs = ArrayList<Msg<out Content>>()
            logD { "获取到消息：${msgList.size}" }
            autoClose(MsgRO.getConfig(targetId, type)) { realm ->
                logD { "range：${rangeState.toJson()}" }
                // Messages outside rangeState are written to the DB and returned. Messages inside
                // it are returned only if a row with that messageUId already exists, and are
                // dropped otherwise.
                msgList.forEach {
                    //不在range内的直接插入DB
                    if (!rangeState.contains(it)) {
                        realm.copyToRealmOrUpdate(it.getRealmObj())
                        msgs.add(it)
                    } else if (realm.where<MsgRO>().equalTo("messageId", it.messageUId).findAll().size != 0) {
                        msgs.add(it)
                    }
                }
            }
            logD { "剩下的msgs：${msgs.toJson()}" }
            if (direction == "After") {
                // A full page suggests more newer messages, so the throttle is cleared for the
                // next "After" fetch.
                if (msgs.size == limit)
                    lastFetchTime = 0L
                //如果读到的是最新的
                msgs.lastOrNull()?.let { lastMsg ->
                    val conversationRO = autoClose(ConversationRO.getConfig(), false) { realm ->
                        val query = realm.where(ConversationRO::class.java)
                        query.equalTo("targetId", lastMsg.targetId).equalTo("conversationType", lastMsg.type)
                        query.findFirst()?.let { realm.copyFromRealm(it) }
                    }
                    //在DB中缓存最后一条消息
                    if (conversationRO != null && lastMsg.sentTime > conversationRO.latestMsg.sentTime) {
                        conversationRO.updateLatestMsg { lastMsg }
                        conversationRO.save()
                    }
                }
            }
            // The range uses the unfiltered server list, so dropped messages still count as
            // covered. The last flag is set only for a short "Pre" page: limit 20 with 12 returned
            // sets it. An empty reply records the single point mid, flagged when the direction is
            // "Pre".
            if (msgList.isNotEmpty())
                this@A9ConversationOperator.rangeState.insert(
                    msgList.first().sentTime,
                    msgList.last().sentTime,
                    direction == "Pre" && msgList.size < limit
                )
            else
                this@A9ConversationOperator.rangeState.insert(mid, mid, direction == "Pre")
            // The paging anchor is the earliest kept message for "Pre" and the latest for "After",
            // falling back to mid when none were kept.
            val msg = if (direction == "Pre") {
                msgs.firstOrNull()
            } else {
                msgs.lastOrNull()
            }
            // The two flags use the kept count. For "After" with limit 20: 20 kept gives true,true
            // and 5 kept gives true,false. For "Pre" with 5 kept: false,true.
            val time = msg?.sentTime ?: mid
            //说明还有更多
            MsgData(
                msgs,
                time,
                (direction != "Pre" || msgs.size == limit),
                (direction != "After" || msgs.size == limit)
            )
        }.errorResume {
            // Any failure in the chain becomes an empty list with a null anchor, and only the last
            // flag is set.
            MsgData(
                ArrayList(),
                null,
                false,
                false,
                true
            )
        }
    }





}
