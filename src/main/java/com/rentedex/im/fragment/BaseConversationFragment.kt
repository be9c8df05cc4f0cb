package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.isPad
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.setRound
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.GlobalEvent
import com.rentedex.common.utils.GlobalEventBus
import com.rentedex.common.utils.KeyboardShowListener
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.decorate.OptionGroupTopMessagePop
import com.rentedex.im.event.AppMsgReadAllEvent
import com.rentedex.im.event.AppMsgReadEvent
import com.rentedex.im.event.CmdEvent
import com.rentedex.im.event.CustomEmojiEvent
import com.rentedex.im.event.DeleteEvent
import com.rentedex.im.event.EventChangeAvatar
import com.rentedex.im.event.ExecutiveModeEvent
import com.rentedex.im.event.FilterPreEvent
import com.rentedex.im.event.GroupTopMessageEvent
import com.rentedex.im.event.InsertEvent
import com.rentedex.im.event.MultiSelectEvent
import com.rentedex.im.event.ProgressEvent
import com.rentedex.im.event.RecallEvent
import com.rentedex.im.event.RefreshAllEvent
import com.rentedex.im.event.RefreshAppPlugEvent
import com.rentedex.im.event.RefreshConversationEvent
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.event.ReplyEvent
import com.rentedex.im.event.ScrollEvent
import com.rentedex.im.event.ScrollMsgEvent
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RecallCmdMsg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.getLatestMsg
import com.rentedex.im.msg.store
import com.rentedex.im.msg.updateLatestMsg
import com.rentedex.im.provider.BaseAppMsgProvider
import com.rentedex.im.rightOperator.RightOperator
import com.rentedex.im.util.A9MessageManager
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.ConversationHolder
import com.rentedex.lib_a9im.databinding.FragmentConversationBaseBinding
import com.rentedex.lib_a9im.utile.addView
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.queryFirst
import kotlinx.coroutines.Dispatchers
import kotlin.math.max

abstract class BaseConversationFragment : PadBindViewFragment<FragmentConversationBaseBinding>() {

    companion object {
        const val CONVERSATION_TYPE = "conversationType"
        const val TARGET_ID = "targetId"
    }

    var ch: ConversationHolder? = null
    var msgSecondary: FragmentMsgSecondary? = null
    open val isShowReply get() = true

    var isShowInput: Boolean = true
    private var msg: Msg<out Content>? = null
    val conversationInitialized get() = this::conversation.isInitialized
    var unreadContent: Int = 0
    var firstUnread: Msg<out Content>? = null
    lateinit var conversation: ConversationOperator
    lateinit var adapter: MessageAdapter
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    private fun setRightQuickTip() {
        bindView.newMsg.text =
            "${if (conversation.getState(this).listNewMsgCount <= 99) conversation.getState(this).listNewMsgCount else 99}"
        bindView.newMsg.visibility = if (conversation.getState(this).listNewMsgCount > 0) VISIBLE else GONE
        //是否需要回到底部按钮
        val computeVerticalScrollExtent = bindView.recycler.computeVerticalScrollExtent()
        val computeVerticalScrollOffset = bindView.recycler.computeVerticalScrollOffset()
        val computeVerticalScrollRange = bindView.recycler.computeVerticalScrollRange()
        val showTopFlag =
            if (layoutManager.itemCount <= 1) false else computeVerticalScrollRange - computeVerticalScrollOffset >= computeVerticalScrollExtent * 2
        bindView.toBottom.visibility =
            if (bindView.newMsg.visibility == GONE && showTopFlag) VISIBLE else GONE
        if (isPad(BaseApplication.instance.applicationContext)) {
            conversation.clearUnreadStatus()
        }
    }

    private fun startChoose() {
        if (!adapter.chooseMode) {
            adapter.startChoose()
            bindView.multiSelectExtension.visibility = VISIBLE
            bindView.multiSelectExtension.selectMsgGetter = { adapter.getSelectedMsgs() }
            val visibility = bindView.extension.visibility
            bindView.extension.visibility = GONE
            bindView.extension.hideKeyboard()
            ch?.pushBackLLStack(
                viewGetter = {
                    TextView(topActivity).apply {
                        text = getString(R.string.cancel)
                        setTextSp(16f)
                        setTextColor(getColorSafety(R.color.text_ultrastrong))
                    }
                }) {
                adapter.stopChoose { }
                bindView.extension.visibility = visibility
                bindView.multiSelectExtension.visibility = GONE
                if (activity is PadMainInstance) {
                    ch?.setBackLeftView(ch?.overallIsConfiguration!!, activity as PadMainInstance)
                }
                true
            }
            msgSecondary?.pushBackLLStack(
                viewGetter = {
                    TextView(topActivity).apply {
                        text = getString(R.string.cancel)
                        setTextSp(16f)
                        setTextColor(getColorSafety(R.color.text_ultrastrong))
                    }
                }) {
                adapter.stopChoose { }
                bindView.extension.visibility = visibility
                bindView.multiSelectExtension.visibility = GONE
                true
            }
        }
    }

    /**
     * @description 未读提示可见时，将其上边距设为50dp，为群置顶消息栏让出位置
     * @param isTranslateUnread 未读提示是否可见
     */
    private fun updateUnReadShadow(isTranslateUnread: Boolean) {
        if (isTranslateUnread) {
            runOnUiThread {
                val layoutParams = bindView.unReadShadow.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = dp(50)
                bindView.unReadShadow.layoutParams = layoutParams
            }
        }
    }

    fun exitChoose() {
        if (adapter.chooseMode) {
            adapter.stopChoose { }
            if (isShowInput) {
                bindView.extension.visibility = VISIBLE
            }
            bindView.multiSelectExtension.visibility = GONE
            ch?.backLLStack()
            msgSecondary?.backLLStack()
        }
    }


    override fun handlePhysicalBack(): Boolean {
        when {
            bindView.extension.handlePhysicalBack() -> return true
            adapter.chooseMode -> findConversation(this)?.let {
                MultiSelectPoster.postMultiSelectEvent(false, conversation = it)
            }
            else -> return super.handlePhysicalBack()
        }
        return true
    }

    open fun loadToMsg(msg: Msg<out Content>): FlowAble<MsgData> {
        return loadMore(msg.sentTime, isRefresh = true)
    }

    fun locationMessage(msg: Msg<out Content>, smooth: Boolean = false, isSpacing: Boolean = false) {
        val findMsgInfo = adapter.findMsgInfo(msg)
        if (findMsgInfo == -1) {
            //没有找到先加载到该消息
            loadToMsg(msg).next(Dispatchers.Main) { msgData ->
                adapter.setData(msgData)
                adapter.findMsgInfo(msg)
            }
        } else {
            FlowAble.next(findMsgInfo)
        }.observe(Dispatchers.Main) { position ->
            val msgInfo = adapter.findMsgUI(position)
            msgInfo?.isRollMsg?.set(true)
            msgInfo?.rollTime = System.currentTimeMillis()
            layoutManager.findViewByPosition(position + 1)?.postDelayed({
                if (msgInfo != null) {
                    msgInfo.isRollMsg?.set(System.currentTimeMillis() - msgInfo.rollTime < 3000)
                }
            }, 3000)
            if (isSpacing) {
                layoutManager.scrollToPositionWithOffset(position + 1, dp(100))
            } else if (smooth) {
                bindView.recycler.smoothScrollToPosition(position + 1)
            } else {
                bindView.recycler.scrollToPosition(position + 1)
            }
            bindView.recycler.post {
                bindView.recycler.visibility = View.VISIBLE
            }
        }
    }

    abstract fun loadPre(deltaTime: Long, offset: Int = 10, isRefresh: Boolean = false): FlowAble<MsgData>
    abstract fun loadMore(deltaTime: Long, offset: Int = 10, isRefresh: Boolean = false): FlowAble<MsgData>

    override fun onDestroyView() {
        super.onDestroyView()
        conversation.onLeave(viewLifecycleOwner)
        bindView.recycler.adapter = null
    }

    override fun onPause() {
        super.onPause()
        conversation.onPause(viewLifecycleOwner)
        //平板上onPause时若输入栏可见且键盘仍显示，就手动收起
        if (isPad(BaseApplication.instance.applicationContext) && bindView.extension.visibility != GONE && bindView.extension.visibility != View.INVISIBLE && bindView.extension.keyboardShow) {
            bindView.extension.handlePhysicalBack()
        }
    }

    override fun onResume() {
        super.onResume()
        conversation.onResume(viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        conversation = if (!arguments?.getString(TARGET_ID).isNullOrBlank()) {
            ConversationOperator.getConversation(arguments?.getString(TARGET_ID) ?: "", arguments?.getString(CONVERSATION_TYPE) ?: "")
        } else {
            ConversationOperator.getConversation(intent?.getStringExtra(TARGET_ID) ?: "", intent?.getStringExtra(CONVERSATION_TYPE) ?: "")
        }
        msg = arguments?.getSerializable("msg") as Msg<out Content>?
        view.setTag(R.id.conversation_tag, conversation)
        bindView.recycler.layoutManager = LinearLayoutManager(BaseApplication.instance.applicationContext).apply {
            layoutManager = this
        }
        bindView.recycler.adapter = MessageAdapter().apply { adapter = this }
        if (conversation.type == "group") {
            conversation.asRongGroup()?.groupSetting?.observe { value ->
                val role = conversation.asRongGroup()?.currentRole
                val roleExecutiveMode = role == Group.RoleType.GROUP_OWNER.value || role == Group.RoleType.GROUP_MANAGER.value
                adapter.filePermission = roleExecutiveMode || value.memberDownloadPermission && role == Group.RoleType.GROUP_MEMBER.value || value.visitorDownloadPermission && role == Group.RoleType.GROUP_GUEST.value
            }
        }
        conversation.getFirstUnreadMsg().observe {
            firstUnread = it
            adapter.firstUnread = it
        }
        conversation.onEnter(viewLifecycleOwner)
        //设置当前会话未读数
        unreadContent = conversation.asRong()?.unreadCountWhenEnter ?: 0
        adapter.onItemLongClickListener = { view, msg ->
            RightOperator(view, msg, isShowReply).onSelect {
                adapter.startChoose()
            }.onGetSelectedMsgs {
                adapter.getSelectedMsgs()
            }.show()
            true
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val state = newState == RecyclerView.SCROLL_STATE_IDLE || newState == 100
                //停止滑动或手动触发(100)时加载前后的消息
                if (state && adapter.size() > 0 && !requesting) {
                    val futures = ArrayList<FlowAble<MsgData>>()
                    val isFirstItemVisible: Boolean = layoutManager.findFirstVisibleItemPosition() == 0
                    if (isFirstItemVisible) {
                        futures.add(loadPre(adapter.firstData()?.data?.sentTime ?: conversation.deltaNew))
                    }
                    val isLastItemVisible = layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
                    if (isLastItemVisible) {
                        if (futures.isEmpty()) {
                            futures.add(FlowAble.next(MsgData(ArrayList())))
                        }
                        val time = System.currentTimeMillis()
                        if (time - lastMoreTime > 30000 && !(adapter.lastData()?.data?.unSent() == true)) {
                            lastMoreTime = time
                            futures.add(loadMore(adapter.lastData()?.data?.sentTime ?: conversation.deltaNew))
                        }
                    }
                    if (futures.isNotEmpty()) {
                        requesting = true
                        FlowAble.all(futures).catch {
                            requesting = false
                        }.observe(Dispatchers.Main) {
                            adapter.insetData(0, it[0] as MsgData, newState != 100)
                            if (it.size > 1) {
                                // what arrived (and was shown) while the page loaded is not added again
                                adapter.appendData(MsgData((it[1] as MsgData).msgs.filter { msg -> adapter.findMsgInfo(msg) == -1 }))
                                val conversationRO = ConversationRO.config.queryFirst<ConversationRO> {
                                    equalTo("targetId", conversation.targetId)
                                    equalTo("conversationType", conversation.type)
                                }
                                (it[1] as MsgData).msgs.lastOrNull()?.let { msg ->
                                    if ((conversationRO?.getLatestMsg()?.sentTime ?: conversation.deltaNew) < msg.sentTime) {
                                        conversationRO?.updateLatestMsg { msg }
                                        conversationRO?.save()
                                    }
                                }
                            }
                            requesting = false
                        }
                    }
                    if (firstUnread != null && bindView.unReadShadow.visibility == VISIBLE) {
                        val firstUnreadPosition = adapter.findMsgInfo(firstUnread!!)//是第一个未读
                        if (layoutManager.findFirstVisibleItemPosition() <= firstUnreadPosition) {
                            bindView.unReadShadow.visibility = GONE
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                conversation.getState(this@BaseConversationFragment).firstNewMsg?.let {
                    val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (findLastVisibleItemPosition > 0 && adapter.findMsgInfo(it) <= findLastVisibleItemPosition) {
                        conversation.getState(this@BaseConversationFragment).listNewMsg.removeAt {
                            adapter.findMsgInfo(it) <= findLastVisibleItemPosition
                        }
                    }
                }
                setRightQuickTip()
            }

            var lastMoreTime = 0L

            var requesting = false

        }
        bindView.recycler.addOnScrollListener(scrollListener)
        bindView.recycler.setOnTouchListener { _, _ ->
            bindView.extension.toGeneral()
            false
        }
        adapter.onItemClickListener = { _, _ -> bindView.extension.toGeneral() }
        KeyboardShowListener.assistRoot(bindView.root).setListener { show, height ->
            if (show) {
                bindView.recycler.scrollToPosition(adapter.itemCount - 1)
            }
        }
        conversation.onEvent<InsertEvent>(this) { event ->
            if (adapter.findMsgsWithFilter { (it.storageId == event.msg.storageId) }
                    .firstOrNull() != null) {
                conversation.event(RefreshEvent(event.msg))
            } else {
                logD { "收到消息:${event.msg.toJson()}" }
                runOnUiThread {
                    val isLast = layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
                    adapter.appendData(MsgData(arrayListOf(event.msg)))
                    if (isLast) {
                        bindView.recycler.smoothScrollToPosition(adapter.itemCount - 1)
                    } else {
                        conversation.getState(this).listNewMsg.add(event.msg)
                    }
                    setRightQuickTip()
                }
            }
        }
        conversation.onEvent<RefreshEvent>(this) { event ->
            runOnUiThread {
                val msg = event.msg
                adapter.refresh(msg)
                if (msg.content is RecallMsg) {
                    bindView.extension.recallReplyMsg(msg)
                    adapter.list.filter {
                        it.data.content.replyInfo?.msgId != null && it.data.content.replyInfo?.msgId == msg.messageUId && it.data.content is TextMsg
                    }.forEach {
                        val replyInfo = it.data.content.replyInfo
                        replyInfo?.replyContent = getString(R.string.recall_reply_content)
                        it.data.store()
                        adapter.refresh(it.data)
                    }
                }
                if (event.msg.content is RecallMsg) (conversation.asRongGroup())?.deletedGroupTopMessage(event.msg,true)
            }
        }
        conversation.onEvent<ProgressEvent>(this) { event ->
            runOnUiThread {
                val viewMsgListener = ConversationOperator.getViewMsgListener(event.msg.storageId)
                viewMsgListener?.invoke(event.msg)
                if (event.msg.progress == 100) {
                    ConversationOperator.removeViewMsgListener(event.msg.storageId)
                }
            }
        }
        conversation.onEvent<CustomEmojiEvent>(this) { event ->
            runOnUiThread {
                bindView.extension.addCustomEmoji(event.customEmoji)
            }
        }
        conversation.onEvent<EventChangeAvatar>(this) { event ->
            runOnUiThread {
                adapter.refreshBySendUserId(event.id)
            }
        }
        conversation.onEvent<RefreshAllEvent>(this) { event ->
            runOnUiThread {
                adapter.clear()
                loadPre(conversation.deltaNew).observe(Dispatchers.Main) {
                    adapter.insetData(0, it)
                    if (it.msgs.isEmpty() && bindView.toBottom.visibility == VISIBLE) {
                        bindView.toBottom.visibility = GONE
                    }
                }
            }
        }
        conversation.onEvent<DeleteEvent>(this) { event ->
            runOnUiThread {
                adapter.delete(event.msg)
                (conversation.asRongGroup())?.deletedGroupTopMessage(event.msg,false)
                adapter.list.lastOrNull()?.let {
                    conversation.conversationRO?.apply {
                        updateLatestMsg {
                            it.data
                        }
                        save()
                    }
                }
            }
        }
        conversation.onEvent<FilterPreEvent>(this) { event ->
            runOnUiThread {
                adapter.filterPre(event.time)
            }
        }
        conversation.onEvent<ScrollEvent>(this) { event ->
            runOnUiThread {
                when (event.type) {
                    1 -> {
                        if (event.smooth) {
                            bindView.recycler.smoothScrollToPosition(0)
                        } else {
                            bindView.recycler.scrollToPosition(0)
                        }
                    }
                    0 -> {
                        if (event.smooth) {
                            bindView.recycler.smoothScrollToPosition(adapter.itemCount - 1)
                        } else {
                            bindView.recycler.scrollToPosition(adapter.itemCount - 1)
                        }
                    }
                    else -> {
                        if (event.smooth) {
                            bindView.recycler.smoothScrollToPosition(
                                ((event.position.coerceAtMost(adapter.itemCount - 1)).coerceAtLeast(0))
                            )
                        } else {
                            bindView.recycler.scrollToPosition(
                                ((event.position.coerceAtMost(adapter.itemCount - 1)).coerceAtLeast(0))
                            )
                        }
                    }
                }
            }
        }
        conversation.onEvent<MultiSelectEvent>(this) { event ->
            runOnUiThread {
                if (event.enable) {
                    event.msg?.let {
                        adapter.refreshMultiSelect(it)
                    }
                    startChoose()
                } else {
                    exitChoose()
                }
            }
        }
        //注册全局刷新会话事件，页面销毁时移除
        val onRefreshConversation: (RefreshConversationEvent) -> Unit = {
            refresh()
        }
        var refreshListeners = GlobalEventBus.eventMap[RefreshConversationEvent::class.java]
        if (refreshListeners == null) {
            refreshListeners = ArrayList()
            GlobalEventBus.eventMap[RefreshConversationEvent::class.java] = refreshListeners
        }
        refreshListeners.add(onRefreshConversation as (GlobalEvent) -> Unit)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    GlobalEventBus.eventMap[RefreshConversationEvent::class.java]?.remove(onRefreshConversation as (GlobalEvent) -> Unit)
                }
            }
        })
        conversation.onEvent<ScrollMsgEvent>(this) { event ->
            runOnUiThread {
                locationMessage(event.msg, event.smooth, event.isSpacing)
            }
        }
        conversation.onEvent<ReplyEvent>(this) { event ->
            runOnUiThread {
                bindView.extension.showReply(event.msg)
            }
        }
        conversation.onEvent<RefreshAppPlugEvent>(this) { event ->
            bindView.extension.updatePlugin()
        }

        conversation.onEvent<AppMsgReadEvent>(this) { event ->
            val findMsgsWithFilter = adapter.findMsgsWithFilter { (it.content as? AppMsg)?.identification == event.id }
            findMsgsWithFilter.forEach {
                BaseAppMsgProvider.readContent(it as Msg<AppMsg>)
            }
        }
        conversation.onEvent<AppMsgReadAllEvent>(this) { event ->
            val findMsgsWithFilter = adapter.findMsgsWithFilter { (it.content as? AppMsg)?.status != "READ" }
            findMsgsWithFilter.forEach {
                (it.content as? AppMsg)?.status = "READ"
                conversation.event(RefreshEvent(it))
            }

        }
        conversation.onEvent<RecallEvent>(this) { event ->
            val findMsgsWithFilter = adapter.findMsgsWithFilter { it.messageUId == (event.recall.content as RecallCmdMsg).messageUId }
            findMsgsWithFilter.forEach {
                conversation.onHandleRecallMsg(it, event.recall)
            }
        }
        conversation.onEvent<CmdEvent>(this) { event ->
            val findMsgsWithFilter = adapter.findMsgsWithFilter { it.messageUId == event.cmd.messageUId }
            findMsgsWithFilter.forEach {
                conversation.onHandleMsgByCmd(it, event.cmd)
            }
        }
        //群置顶消息
        conversation.onEvent<GroupTopMessageEvent>(this) { event ->
            val isNotEmpty = event.topsInfo.isNotEmpty()
            runOnUiThread {
                if (isNotEmpty) {
                    bindView.flTopMessage.visibility = View.VISIBLE
                    //未读提示可见时下移，为置顶消息栏让出位置
                    updateUnReadShadow(bindView.unReadShadow.visibility == VISIBLE)
                    bindView.viewMore.visibility = if (event.topsInfo.size > 1) View.VISIBLE else View.GONE
                    bindView.ivTopClose.visibility = if (event.topsInfo.size > 1) View.GONE else View.VISIBLE
                    //event.topsInfo只显示第一个
                    val msg = event.topsInfo[0].msg
                    if (msg != null) {
                        bindView.contentContainer.removeAllViewsInLayout()
                        val view = bindView.contentContainer.addView(msg, conversation.asRongGroup())
                        view.throttleFirstClick {
                            if (event.topsInfo.size <= 1) {
                                //滚动到置顶消息的位置并高亮
                                event.topsInfo.find { it.messageId == msg.data.messageUId }?.msg?.data?.let {
                                    locationMessage(it, false, true)
                                }
                            } else {
                                //展开弹框
                                OptionGroupTopMessagePop(bindView.viewLine, bindView.viewLine.width + dp(10), this.conversation.asRongGroup()).setData(event.topsInfo).showAsDropDown(bindView.viewLine)
                            }
                        }
                        //点击放大区域后也触发点击事件
                        bindView.contentContainer.throttleFirstClick { view.performClick() }
                        bindView.ivTopClose.throttleFirstClick { view ->
                            (conversation.asRongGroup())?.operationGroupTopMessage(view, msg.data)
                        }
                    }
                } else {
                    bindView.flTopMessage.visibility = View.GONE
                }
            }
        }
        conversation.refreshConversation()
        bindView.extension.setAtToggle(if (conversation.type == "group") 0 else 8)
        bindView.newMsg.throttleFirstClick {
            bindView.recycler.smoothScrollToPosition(adapter.itemCount - 1)
        }
        bindView.toBottom.throttleFirstClick {
            bindView.recycler.smoothScrollToPosition(adapter.itemCount - 1)
        }
        bindView.toBottom.setRound(dpToPx(22))
        refresh()
        if (conversation.type == "private" && conversation.targetId != currentUser?.id) {
            A9MessageManager.checkExecutiveHide(conversation.type, conversation.targetId, arrayListOf(conversation.targetId)) { conversation.event(ExecutiveModeEvent()) }
        }
    }

    fun refresh() {
        logD { "--refresh--" }
        val conversationRO = ConversationRO.config.queryFirst<ConversationRO> {
            equalTo("targetId", conversation.targetId)
            equalTo("conversationType", conversation.type)
        }
        //会话更新时间
        val targetTime = conversationRO?.getLatestMsg()?.let { zeroAsNull(it.sentTime) } ?: conversation.deltaNew
        //上一次请求时间
        val sendTime = if (conversationRO?.settings == null || conversationRO.settings?.get("requestTime") == null || conversationRO.settings?.get("requestTime")!!.toLongOrNull() == null) {
            0L
        } else {
            conversationRO.settings?.get("requestTime")!!.toLong()
        }
        //取两者中较新的时间加载
        loadPre(deltaTime = max(targetTime, sendTime), isRefresh = true).observe(Dispatchers.Main) {
            logD { "--refresh2--${it.msgs.size}" }
            adapter.setData(it)
            if (adapter.rollMsg != null) {
                bindView.recycler.visibility = View.INVISIBLE
                adapter.rollMsg?.let { msg ->
                    bindView.recycler.post {
                        locationMessage(msg, false)
                    }
                }
            }
            it.msgs.lastOrNull()?.let { msg ->
                val currentRO = conversation.conversationRO
                if (currentRO != null && msg.sentTime > currentRO.getLatestMsg().sentTime) {
                    currentRO.updateLatestMsg { msg }
                    currentRO.save()
                }
            }
            bindView.recycler.doOnLayout {
                delay(300L, Dispatchers.Main, this@BaseConversationFragment) {
                    scrollListener.onScrollStateChanged(bindView.recycler, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
            delay(300L, Dispatchers.Main) {
                scrollListener.onScrollStateChanged(bindView.recycler, 100)
            }
        }
    }

}
