/*
 * Drives a group chat screen on top of RongConversationOperator. It builds the title bar with
 * meeting and group-management buttons, hides older messages when the member may not view history,
 * checks file-upload permission and manages pinned (top) messages. Read receipts live in readMap,
 * a table from userId to read time. The table is seeded from Realm, refreshed from the server
 * every 30 seconds while a screen is entered, and moved forward by incoming messages. Listeners
 * registered on each LifecycleOwner's state receive it with memberCount. bindHost must run first,
 * since it assigns the fragment used for navigation.
 */
package com.rentedex.im.conversation

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.a9common.utils.isAppDocPlugin
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.safetyRemoveFromParent
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.ext.findActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.debounce
import com.rentedex.common.utils.interval
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.data.GroupTopMessageInfo
import com.rentedex.im.event.FilterPreEvent
import com.rentedex.im.event.GroupTopMessageEvent
import com.rentedex.im.event.MeetingFinishEvent
import com.rentedex.im.event.MemberChangeEvent
import com.rentedex.im.event.TitleChangeEvent
import com.rentedex.im.extension.plugin.AddTaskPlugin
import com.rentedex.im.extension.plugin.AssociatedDocumentsPlugin
import com.rentedex.im.extension.plugin.FilePlugin
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.fragment.CreateMeetingFragment
import com.rentedex.im.fragment.RongConversationFragment2
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GroupAnnouncementMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.GroupAnnouncementFragment
import com.rentedex.lib_a9im.activity.GroupManageFragment
import com.rentedex.lib_a9im.activity.MembersListFragment.GroupMembersResult
import com.rentedex.lib_a9im.activity.MembersListFragment.Member
import com.rentedex.lib_a9im.conversation.model.getConfId
import com.rentedex.lib_a9im.conversation.model.isMeeting
import com.rentedex.lib_a9im.databinding.ConversationTitleLayoutBinding
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.GroupReadStateRO
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.query
import com.rentedex.lib_db.save
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import io.realm.kotlin.where
import io.rong.imlib.RongIMClient
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * @Description:融云群聊天的操作类
 */
class RongGroupConversationOperator(
    targetId: String,
    type: String
) : RongConversationOperator(
    targetId, type
) {
    /**
     * Assigned only in bindHost; viewGroupAnnouncement uses it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: RongConversationFragment2
    /**
     * Each LifecycleOwner gets a GroupConversationState; the read-state code casts states back to
     * it to reach lastMySendMsg, latestMsg and the onReadActions listeners.
     */
    override fun createState(): ConversationState = GroupConversationState()

    /**
     * A single 30-second read-state poll shared by all owners, started by onEnter and cancelled by
     * onLeave.
     */
    private var refreshJob: Job? = null

    /**
     * Built on first access from the GroupReadStateRO rows stored for this conversation, mapping a
     * member's userId to the latest message time that member has read. After a server sync it may
     * hold only the placeholder key "empty" mapped to 0; see syncReadState.
     */
    private val readMap by lazy {
        Hashtable<String, Long>().also { map ->
            (GroupReadStateRO.getConfig(targetId, type).query<GroupReadStateRO> { } ?: arrayListOf()).forEach {
                map[it.groupMemberId] = it.readTime
            }
            // From here on readMapSnapshot refers to the very Hashtable object that readMap holds.
            readMapSnapshot = map
        }
    }

    private var readMapSnapshot: Hashtable<String, Long>? = null
    /**
     * Size of the last fetched member list. It stays 0 until refreshGroupMembers succeeds, and
     * while it is 0 no read listener is called and incoming messages don't advance readMap.
     */
    var memberCount = 0
    /**
     * Cached result of getCurrentMember; cleared whenever the member list is refetched.
     */
    private var currentMember: Member? = null
    /**
     * Last member list from the server, reused by getGroupMembers until refreshConversation clears
     * it.
     */
    var members: GroupMembersResult? = null
    /**
     * Settable switch; when false, onEnter skips loading pinned messages and filterTopMessage does
     * nothing.
     */
    var isShowGroupTopMessage = true
    /**
     * Group-wide pinned messages; filterTopMessage cuts this list down to its first three entries.
     */
    var groupTopMessages: ArrayList<GroupTopMessageInfo>? = null
    /**
     * Read from the stored "isShowTopMessage" flag on each onEnter; createOrDeleteGroupToMessage
     * does nothing while it is false.
     */
    private var showTopMessage = false
    /**
     * Pins the current user has dismissed only for themselves; each messageTopId points at the id
     * of an entry in groupTopMessages.
     */
    var meTopMessages: ArrayList<GroupTopMessageInfo>? = null
    /**
     * Adds the title-bar buttons, creates the conversation fragment and returns it. The meeting
     * button exists only when MeetingUtils.isSupportMeeting(true) passes, which is why every later
     * use of rightIv is null-safe.
     */
    override fun bindHost(titleLL: TitledLinearLayout): Fragment {
        val padding = 10.dpToPx()
        val haveMeeting =
            MeetingUtils.isSupportMeeting(true)
        var rightIv: ImageView? = null
        if (haveMeeting) {
            rightIv = ImageView(titleLL.context)
            val lp = LinearLayout.LayoutParams(42.dpToPx(), 42.dpToPx())
            lp.gravity = Gravity.CENTER
            rightIv.setPadding(0, padding, 0, padding)
            rightIv.layoutParams = lp
            titleLL.rightLL.addView(rightIv)
            // This default icon means no meeting is running. It is swapped for the filled icon
            // when the conversation data reports a meeting.
            rightIv.setImageResource(R.drawable.vs_create_meeting)
        }

        val end = ImageView(titleLL.context)
        val lp = LinearLayout.LayoutParams(42.dpToPx(), 42.dpToPx())
        lp.gravity = Gravity.CENTER
        end.setPadding(0, padding, 0, padding)
        end.layoutParams = lp
        titleLL.rightLL.addView(end)
        end.setImageResource(R.drawable.ic_more_icon)
        fragment = RongConversationFragment2()
        bindTitle(titleLL, fragment)
        // 获取当前的会话数据
        val data = getConversationRO()
        if (data?.isMeeting() == true && rightIv != null) {
            rightIv.setImageResource(R.drawable.ic_filled_right_top_meeting)
        }
        // startMeeting true shows the in-meeting icon; false restores the create-meeting icon.
        onEvent<MeetingFinishEvent>(fragment) {
            if (it.startMeeting) {
                rightIv?.setImageResource(R.drawable.ic_filled_right_top_meeting)
            } else {
                rightIv?.setImageResource(R.drawable.vs_create_meeting)
            }
        }
        // Opens group management for a result. Only RESULT_OK is passed on to the fragment; any
        // other result is dropped.
        end.throttleFirstClick { v ->
            v.hideKeyboard()
            PadBaseActivity.startForFragmentResult(
                fragment, GroupManageFragment::class.java, Intent().putExtra(
                    "targetId", this.targetId
                )
            ) { res, _ ->
                if (res == Activity.RESULT_OK) {
                    fragment.result(Activity.RESULT_OK)
                }

            }
        }
        rightIv?.throttleFirstClick {
            // Expired accounts get a reminder toast and neither join nor create a meeting.
            if (hasExpired()) {
                toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
                return@throttleFirstClick
            }
            val data = getConversationRO()
            // A running meeting is joined. Its confId is first mapped to this group's targetId in
            // MeetingUtils.confGroupMap and then joined from the top activity. With no top
            // activity nothing is joined, although the map entry is still written.
            if (data?.isMeeting() == true) {
                getConversationRO()?.getConfId()?.let { confId ->
                    MeetingUtils.confGroupMap[confId] = getConversationRO()?.targetId ?: ""
                }
                topActivity?.let {
                    MeetingUtils.joinMeeting(it, getConversationRO()?.getConfId() ?: "").observe()
                }

            } else {
                // With no meeting running, this opens CreateMeetingFragment for this conversation
                // with close set to true.
                PadBaseActivity.startFragment(
                    fragment,
                    CreateMeetingFragment::class.java,
                    Intent().putExtra("targetId", this.targetId).putExtra("type", this.type)
                        .putExtra("close", true)
                )
            }


        }
        return fragment
    }

    /**
     * Replaces the plain title with a layout that shows the group name and a member count. It
     * copies the old title's pixel text size and colours and forces bold, so the look stays the
     * same. The old TextView is then removed from its parent, and the new layout fills the title
     * container.
     */
    override fun bindTitle(titleLL: TitledLinearLayout, fragment: EventFragment) {

        val binding = ConversationTitleLayoutBinding.inflate(LayoutInflater.from(titleLL.context))
        val titleTv = binding.titleTv
        val groupNumTv = binding.groupNumTv
        val oldTitleTv = titleLL.titleTv
        titleTv.text = oldTitleTv.text
        groupNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTitleTv.textSize)
        groupNumTv.setTextColor(oldTitleTv.textColors)
        groupNumTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTitleTv.textSize)
        titleTv.setTextColor(oldTitleTv.textColors)
        titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        oldTitleTv.safetyRemoveFromParent()

        titleLL.titleContainer.addView(
            binding.root, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Title updates are applied on the UI thread. Null or blank titles are ignored, so the
        // name never goes empty.
        onEvent<TitleChangeEvent>(fragment) { event ->
            fragment.runOnUiThread {
                if (!event.title.isNullOrBlank()) {
                    titleTv.text = event.title
                    titleTv.requestLayout()
                }
            }
        }
        // Fired by refreshGroupMembers; the count is shown in parentheses, so 12 members appears
        // as (12).
        onEvent<MemberChangeEvent>(fragment) { event ->
            fragment.runOnUiThread {
                groupNumTv.text = "(${event.memberCount})"
            }
        }

    }

    /**
     * Wraps the base loader. The first time a page arrives while this owner has no lastMySendMsg,
     * it stores the last message in the page's list sent by me and runs a read-state sync. The
     * sync still runs when the page holds none of my messages, in which case syncReadState returns
     * at once.
     */
    override fun getMessageListInternal(
        sendTime: Long,
        loadSize: Int,
        owner: LifecycleOwner,
        remote: Boolean,
        direction: String,
        stopOnEmfile: Boolean,
        allMsgUid: List<String>?
    ): FlowAble<MsgData> {
        return super.getMessageListInternal(
            sendTime, loadSize, owner, remote, direction, stopOnEmfile, allMsgUid
        ).next {
            if ((getState(owner) as? GroupConversationState)?.lastMySendMsg == null) {
                (getState(owner) as? GroupConversationState)?.run {
                    lastMySendMsg = it.msgs.findLast { msg -> msg.sendByMe }
                }
                syncReadState(owner)
            }
            it
        }
    }

    /**
     * Loads messages through the base class after checking the group setting. When history viewing
     * is not allowed, only messages sent strictly after the current member's createTime pass. With
     * createTime 1000, a message at 1000 is hidden and one at 1001 is shown. Any blockResponse
     * given is applied on top of that cutoff.
     */
    override fun getMessageList(
        sendTime: Long,
        loadSize: Int,
        owner: LifecycleOwner,
        remote: Boolean,
        direction: String,
        includeSubtypes: List<Class<out Content>>?,
        stopOnEmfile: Boolean,
        blockResponse: ((Msg<out Content>) -> Boolean)?
    ): FlowAble<MsgData> {
        return FlowAble.createAsync { resolver ->
            logD { "getMsgsPower0：" }
            canViewRecord().observe { canView ->
                logD { "getMsgsPower：$canView" }
                // When viewing is allowed, or no member can be found, the cutoff is 0, so every
                // message with a positive sentTime passes.
                val createTime = if (!canView) getCurrentMember()?.createTime ?: 0L else 0L
                super.getMessageList(
                    sendTime,
                    loadSize,
                    owner,
                    remote,
                    direction,
                    includeSubtypes,
                    stopOnEmfile
                ) {
                    it.sentTime > createTime && (blockResponse == null || blockResponse(it))
                }.next { msgData ->
                    msgData.msgs.forEach { msg ->
                        if (!msg.sendByMe && readMap[msg.senderUserId] == null) {
                            // A message from someone missing in readMap is taken to mean the
                            // sender has read up to it. Once the sender is confirmed as a current
                            // member, their read time becomes the message's sentTime and listeners
                            // are told. Senders no longer in the group are skipped, so they never
                            // enter readMap this way.
                            getGroupMembers().observe {
                                val hasMember =
                                    it.memberList?.any { member -> member.userId == msg.senderUserId }
                                        ?: false
                                if (!hasMember) {
                                    return@observe
                                }
                                readMap[msg.senderUserId] = msg.sentTime
                                notifyReadListeners()
                            }
                        }
                    }
                    // The page is emitted without waiting for these membership checks, so
                    // read-state updates can arrive after the messages are shown.
                    resolver.next(msgData)
                }.observe()
            }
        }
    }

    override fun onEnter(owner: LifecycleOwner) {
        super.onEnter(owner)
        // One poll serves every owner: an owner entering while the job is active reuses it. The
        // first sync runs immediately, then every 30 seconds, tied to the owner's lifecycle.
        if (refreshJob?.isActive != true) {
            refreshJob = interval(30000L, immediately = true, lifeCycle = owner) {
                syncReadState(owner)
            }
        }
        showTopMessage = DataManager.getBoolean("isShowTopMessage")
        if (showTopMessage && isShowGroupTopMessage) {
            loadTopMessages()
        }
        // Overwrites the stored group-setting JSON for this group and server, which
        // getGroupSetting reads before asking the server.
        DataManager.set("groupSetting" + targetId + currentServer?.serverId, "")
    }

    override fun onLeave(owner: LifecycleOwner) {
        super.onLeave(owner)
        // The poll is shared, so it is cancelled only when the last owner state is gone.
        if (states.isEmpty()) {
            refreshJob?.cancel()
        }

    }

    override fun onNewMessage(msg: Msg<out Content>) {
        super.onNewMessage(msg)
        // Every new message goes through the group read bookkeeping as well as the base handling.
        readMsg(msg)
    }

    /**
     * Runs once per owner state. My own messages update lastMySendMsg, and the first one triggers
     * a sync. Other people's messages move the sender's read time forward, but only for senders
     * already in readMap and only once members are loaded. If sender A is at 100, a message at 150
     * moves A to 150, while an unknown sender is not added.
     */
    override fun readMsg(msg: Msg<out Content>, stopOnEmfile: Boolean) {
        states.forEach { (owner, state) ->
            state as GroupConversationState
            if (msg.sendByMe) {
                val isFirstSend = state.lastMySendMsg == null
                state.lastMySendMsg = msg
                if (isFirstSend) {
                    syncReadState(owner)
                }


            }
            if (memberCount > 0 && readMap.isNotEmpty() && !msg.sendByMe) {
                markReadTime(msg.senderUserId, msg.sentTime, false).observe {
                    notifyReadListeners()
                }
            }
            if (shouldReadMsg(msg, stopOnEmfile)) {
                super.readMsg(msg, stopOnEmfile)
                // The server report through markGroupRead is handed to state.debounce with a 30000
                // ms window instead of being sent here directly.
                state.debounce(30000L) {
                    markGroupRead(state)
                }
            }


        }

    }

    /**
     * Drops the cached members and current member and fetches them again. If the group does not
     * allow viewing history, it emits FilterPreEvent with the member's createTime (0 if unknown),
     * so earlier messages can be filtered out. Listeners are notified afterwards, since
     * memberCount may have changed.
     */
    override fun refreshConversation() {
        super.refreshConversation()
        members = null
        currentMember = null
        refreshGroupMembers().observe {
            getGroupSetting().observe { setting ->
                if (!setting.viewRecordAllowed) {
                    event(FilterPreEvent(getCurrentMember()?.createTime ?: 0L))
                }
            }
            notifyReadListeners()
        }
    }

    /**
     * File messages are checked against the group setting before sending; other content goes
     * straight to the base send. A refusal shows a toast and yields FlowAble.error().
     */
    override fun send(msg: Content, resend: Boolean, pushContent: String?): FlowAble<Msg<out Content>> {
        return FlowAble.next(msg).nextFlow {
            if (msg is FileMsg) {
                val isAdmin =
                    getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value
                getGroupSetting().nextFlow { settings ->
                    if (!isAdmin && (!settings.memberUploadPermission || getCurrentRole() == Group.RoleType.GROUP_GUEST.value) && (!settings.visitorUploadPermission || getCurrentRole() != Group.RoleType.GROUP_GUEST.value)) {
                        toast(BaseApplication.instance.applicationContext.getString(R.string.no_file_view_permission))
                        FlowAble.error()
                    } else {
                        super.send(msg, resend, pushContent)
                    }
                }
            } else {
                super.send(msg, resend, pushContent)
            }
        }
    }


    val groupSetting: FlowAble<GroupSetting>
        @JvmName("groupSettingFlow") get() = getGroupSetting()

    /**
     * Uses the setting stored as JSON under "groupSetting" + targetId + serverId when it parses to
     * an object; otherwise it requests the setting. Nothing here writes to that cache.
     */
    fun getGroupSetting(): FlowAble<GroupSetting> {
        val setting = DataManager.getString("groupSetting" + targetId + currentServer?.serverId)
            .toObj<GroupSetting>()
        return setting?.let { FlowAble.next(it) } ?: IMRequests.getGroupSetting(targetId)
    }

    private fun canViewRecord(): FlowAble<Boolean> {
        return getGroupSetting().next { it.viewRecordAllowed }
    }

    /**
     * Builds the attachment plugins. The file plugin appears in exactly the cases where send would
     * allow a file. The associated-documents plugin appears when isAppDocPlugin() holds. One
     * AddTaskPlugin is added for each of the first eight or fewer entries of the "PLUS_MSG"
     * ability list.
     */
    override fun getPendingPlugins(): FlowAble<List<Plugin>> {
        return getGroupSetting().nextFlow { setting ->
            IMRequests.getAppAbilityList("PLUS_MSG").next { exts ->
                val plugins = arrayListOf<Plugin>()
                val isAdmin =
                    getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value
                if (isAdmin || (setting.memberUploadPermission && getCurrentRole() != Group.RoleType.GROUP_GUEST.value) || (setting.visitorUploadPermission && getCurrentRole() == Group.RoleType.GROUP_GUEST.value)) {
                    val file =
                        getDrawableSafety(BaseApplication.instance.applicationContext, R.drawable.a9_file)
                    plugins.add(FilePlugin(file))
                }
                if (isAppDocPlugin()) {
                    plugins.add(
                        AssociatedDocumentsPlugin(
                            getDrawableSafety(
                                BaseApplication.instance.applicationContext, R.drawable.ic_associated_documents
                            )
                        )
                    )
                }
                exts.take(8).forEach { ext ->
                    plugins.add(AddTaskPlugin(ext))
                }
                plugins
            }
        }
    }

    /**
     * Records that the current user has dismissed a pin for themselves only; filterTopMessage
     * hides such pins. Failures show the error message as a toast.
     */
    private fun addTopMessageRecord(messageUId: String) {
        IMRequests.createGroupTopMessageRecord(targetId, messageUId).catch {
            toast(it.message ?: "")
        }.observe()
    }

    /**
     * Deletes that personal dismissal, so the pin shows again for this user.
     */
    private fun removeTopMessageRecord(topId: String) {
        IMRequests.deleteGroupTopMessageRecord(targetId, topId).catch {
            toast(it.message ?: "")
        }.observe()
    }

    /**
     * Pins a message for the whole group.
     */
    private fun addTopMessage(messageUId: String) {
        IMRequests.createGroupTopMessage(targetId, messageUId).catch {
            toast(it.message ?: "")
        }.observe()
    }

    /**
     * Unpins a message for the whole group. Unlike the other three requests, failures here are
     * swallowed without a toast.
     */
    private fun removeTopMessage(topId: String) {
        IMRequests.deleteGroupTopMessage(targetId, topId).catch {
        }.observe()
    }

    /**
     * Fetches the group pins and this user's dismissals in parallel on Dispatchers.IO. Each
     * dismissal's id is copied into messageTopRecordId, which lets createOrDeleteGroupToMessage
     * tell the two kinds apart, and then both lists are filtered and published.
     */
    private fun loadTopMessages() {
        FlowAble.all(
            arrayListOf(
                IMRequests.getGroupTopMessage(targetId).next {
                    groupTopMessages = it
                }, IMRequests.getGroupTopMessageRecord(targetId).next {
                    meTopMessages = it.map { topMessageRecord ->
                        topMessageRecord.messageTopRecordId = topMessageRecord.id
                        topMessageRecord
                    }.toArrayList()
                }), Dispatchers.IO
        ).observe {
            filterTopMessage(groupTopMessages, meTopMessages)

        }
    }

    /**
     * Publishes the pins this user should see as a GroupTopMessageEvent. Only the first three
     * group pins are kept, and groupTopMessages itself is cut to them. Pins this user has
     * dismissed are then dropped, and each remaining pin is left out unless findMsgById finds its
     * message. Because the cut comes first, a dismissed pin still takes a slot: with pins P1 to P5
     * and P2 dismissed, at most P1 and P3 are shown.
     */
    fun filterTopMessage(
        messages: ArrayList<GroupTopMessageInfo>?, myTopMessages: ArrayList<GroupTopMessageInfo>?
    ) {
        if (!isShowGroupTopMessage) {
            return
        }
        val notSetTopMessageIds = myTopMessages?.map { it.messageTopId }

        val topList = messages?.take(3)?.toArrayList()
        groupTopMessages = topList
        topList?.filter {
            notSetTopMessageIds?.contains(it.id) != true
        }?.let { list ->
            val msgUIs = arrayListOf<GroupTopMessageInfo>()
            // Message lookups and wrapping run on Dispatchers.IO. Each info gets the MsgInfoUI
            // whose messageUId equals its messageId, or null if there is none.
            FlowAble.all(list.map { info ->
                findMsgById(info.messageId)
            }, Dispatchers.IO).next(Dispatchers.IO) { results ->
                results.filterNotNull().map { msg -> MessageAdapter.MsgInfoUI(msg as Msg<out Content>) }
            }.observe(Dispatchers.IO) { msgs ->
                list.forEach { info ->
                    info.msg = msgs.find { msgUI -> msgUI.data.messageUId == info.messageId }
                    msgUIs.add(info)
                }
                val finalList =
                    msgUIs.filter { msgUI -> msgUI.msg != null }.toArrayList()
                event(GroupTopMessageEvent(finalList))
            }
        }
    }

    /**
     * Opens the group announcement page, ignores its result, and applies a bottom slide-in
     * transition on the view's activity.
     */
    fun viewGroupAnnouncement(view: View, msg: Msg<GroupAnnouncementMsg>? = null) {
        PadBaseActivity.startForFragmentResult(
            fragment, GroupAnnouncementFragment::class.java, Intent().putExtra(
                "groupId", targetId
            ).putExtra("SOFT_INPUT_ADJUST_RESIZE", true).putExtra("leftImage", true)
        ) { _, _ ->
        }
        view.findActivity()?.overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
    }

    // region  Read Start
    private fun syncReadState(owner: LifecycleOwner) {
        // Does nothing until this owner knows my last sent message. It also skips the request when
        // every entry in a non-empty readMap has read at or past that message. If my last message
        // is at 500 and the entries are A 600 and B 520, no request is made; B at 480 would send
        // one.
        val lastMySendMsg = (getState(owner) as? GroupConversationState)?.lastMySendMsg ?: return
        // Everyone has already read past my latest message
        if (readMap.isNotEmpty() && readMap.all { read -> read.value >= lastMySendMsg.sentTime }) {
            return
        }
        // Each server entry carries userId and msgTime, and my own entry is skipped. Entries go
        // through markReadTime with stopWhenDown74 true, so unknown users are added and known ones
        // only move forward. A missing or unparsable msgTime counts as 0.
        IMRequests.getGroupReadState(targetId).with(owner).next {
            (it["list"] as? ArrayList<*>)?.forEach { read ->
                (read as Map<*, *>)["userId"].toString().let { userId ->
                    if (userId != currentUser?.id) {
                        markReadTime(userId, read["msgTime"].toString().toLongOrNull() ?: 0L, true)
                    }
                }
            }
            // The "empty" placeholder from an earlier sync is removed before the size checks. It
            // is put back below only when no real entry exists.
            readMap.remove("empty")
            // Members found in readMapSnapshot but no longer in readMap are removed from it, and
            // their GroupReadStateRO rows are deleted from the "group" Realm.
            if (readMapSnapshot == null || readMapSnapshot?.size != readMap.size) {
                val deleteIds = arrayListOf<String>()
                readMapSnapshot?.forEach { recode ->
                    if (!readMap.contains(recode.key)) {
                        deleteIds.add(recode.key)
                    }
                }
                deleteIds.forEach {
                    readMapSnapshot?.remove(it)
                }
                GroupReadStateRO.getConfig(targetId, "group").autoClose { realm ->
                    realm.where<GroupReadStateRO>().`in`("groupMemberId", deleteIds.toTypedArray())
                        .findAll().deleteAllFromRealm()
                }
            }
            // The placeholder keeps readMap non-empty, which notifyReadListeners and
            // onReadMapChange require, so listeners still fire for a group where nobody has a read
            // time yet.
            if (readMap.isEmpty()) {
                readMap["empty"] = 0L
            }
            notifyReadListeners()
        }.observe()

    }

    /**
     * Listeners are called only once members are loaded and readMap has at least one entry. Each
     * listener receives the live map, not a copy, together with memberCount.
     */
    private fun notifyReadListeners() {
        if (memberCount > 0 && readMap.isNotEmpty()) {
            states.forEach { (_, state) ->
                state as GroupConversationState
                state.onReadActions.forEach {
                    it.onChange(readMap, memberCount)
                }
            }
        }
    }

    /**
     * Registers a listener on the owner's state. If the data is ready, the listener is called at
     * once while holding readMap's monitor, which the Hashtable's own methods also lock, so writes
     * to the map wait until the listener returns. Otherwise a sync is started and the listener
     * fires later from notifyReadListeners. A null owner registers nothing.
     */
    fun onReadMapChange(owner: LifecycleOwner?, action: ReadMapChangeListener) {
        if (owner == null) return
        (getState(owner) as? GroupConversationState)?.onReadActions?.add(action)
        if (memberCount > 0 && readMap.isNotEmpty()) {
            synchronized(readMap) {
                action.onChange(readMap, memberCount)
            }
        } else {
            syncReadState(owner)
        }

    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface ReadMapChangeListener {
        fun onChange(readMap: Hashtable<String, Long>, count: Int)
    }

    /**
     * Removal needs the same listener instance that was registered.
     */
    fun cancelOnReadMapChange(owner: LifecycleOwner?, action: ReadMapChangeListener) {
        if (owner == null) return
        (getState(owner) as? GroupConversationState)?.onReadActions?.remove(action)
    }

    /**
     * With hasRead true, returns the readMap keys whose read time is at or after sentTime, without
     * checking the member list. With hasRead false, returns current members other than me whose
     * read time is before sentTime, a missing entry counting as 0. With sentTime 200 and A 250, B
     * 150 and C absent, read gives A and unread gives B and C.
     */
    fun getReadStateUserIdList(
        sentTime: Long, hasRead: Boolean
    ): FlowAble<List<String>> {
        return if (hasRead) {
            val userIdList = arrayListOf<String>()
            readMap.forEach {
                if (it.value >= sentTime) {
                    userIdList.add(it.key)
                }

            }
            FlowAble.next<List<String>>(userIdList)
        } else {
            getGroupMembers().next {
                val members = HashMap<String, Boolean>()
                it.memberList?.forEach { member ->
                    val readTime = readMap[member.userId]
                    if ((readTime ?: 0L) < sentTime && member.userId != currentUser?.id) {
                        members[member.userId] = true
                    }
                }
                members.map { entry -> entry.key }
            }
        }
    }


    /**
     * Stores a newer read time in memory and in the GroupReadStateRO table. With no existing
     * entry, stopWhenDown74 true compares against -1, so any time from 0 up is stored; false
     * compares against msgTime itself, so nothing is stored. Existing entries only move forward:
     * 100 followed by 90 keeps 100. Both branches emit Unit right away.
     */
    private fun markReadTime(
        userId: String, msgTime: Long, stopWhenDown74: Boolean
    ): FlowAble<Unit> {
        var old = readMap[userId]
        if (old == null) {
            old = if (stopWhenDown74) {
                -1L
            } else {
                msgTime
            }
        }
        return if (msgTime > old) {
            readMap[userId] = msgTime
            GroupReadStateRO().apply {
                groupMemberId = userId
                readTime = msgTime
            }.save(GroupReadStateRO.getConfig(targetId, "group"))
            FlowAble.next(Unit)
        } else {
            FlowAble.next(Unit)
        }
    }

    /**
     * Sends this state's latestMsg uid and time as the group read position; nothing is sent when
     * latestMsg is null.
     */
    private fun markGroupRead(state: GroupConversationState) {
        state.latestMsg?.run {
            IMRequests.updateGroupReadState(targetId, messageUId, sentTime).observe()
        }
    }

    // endregion Read End
    // region  Group Start

    fun getCurrentRole(): String? = getCurrentMember()?.role

    val currentRole: String?
        @JvmName("currentRoleValue") get() = getCurrentRole()

    /**
     * The member found in the list is cached and also saved as JSON under this group. When it can't
     * be found, this group's saved copy is returned but not cached, so the next call searches the
     * list again.
     */
    fun getCurrentMember(): Member? {
        if (currentMember == null) {
            currentMember = members?.memberList?.find {
                it.userId == currentUser?.id
            }?.also {
                DataManager.set("currentMember$targetId", it.toJson())
            }
            if (currentMember == null) {
                return DataManager.getString("currentMember$targetId").toObj<Member>()
            }
        }
        return currentMember
    }

    /**
     * Fetches the member list again; the server code BOOT_1004 makes the operator reconnect with
     * NOT_IN_GROUP. On success, on Dispatchers.IO, it clears currentMember so the next
     * getCurrentMember searches the new list. It then updates members and memberCount and emits
     * MemberChangeEvent for the title count.
     */
    fun refreshGroupMembers(): FlowAble<GroupMembersResult> {
        return IMRequests.getGroupMember(targetId).catch {
            if ((it as? CodeException)?.code == "BOOT_1004") {
                reconnectByCode(RongIMClient.ErrorCode.NOT_IN_GROUP)
            }
        }.next(Dispatchers.IO) {
            currentMember = null
            members = it
            memberCount = it.memberList?.size ?: 0
            event(MemberChangeEvent(memberCount))
            it
        }
    }

    /**
     * Returns the cached list when there is one; otherwise fetches it.
     */
    fun getGroupMembers(): FlowAble<GroupMembersResult> {
        return members?.let {
            FlowAble.next(it)
        } ?: refreshGroupMembers()
    }
    // endregion Group End

    fun createOrDeleteGroupToMessage(value: Boolean, info: GroupTopMessageInfo?) {

        // Applies a local pin change without a server call, then filters again. An info without
        // messageTopRecordId is a group pin: value true puts it first, and false removes the entry
        // with the same messageId. An info with one is a personal dismissal: value true removes it
        // so the pin shows again, and false adds it first with messageTopId set from its id.
        // Nothing happens when pinned messages are off or info is null.
        if (!showTopMessage) {
            return
        }
        if (info != null) {
            if (info.messageTopRecordId.isNullOrBlank()) {
                if (value) {
                    groupTopMessages?.add(
                        0, info
                    )
                    filterTopMessage(groupTopMessages, meTopMessages)
                } else {
                    groupTopMessages?.remove(groupTopMessages?.find {
                        it.messageId == info.messageId
                    })
                    filterTopMessage(groupTopMessages, meTopMessages)
                }
            } else {
                if (value) {
                    meTopMessages?.remove(meTopMessages?.find {
                        it.messageId == info.messageId
                    })
                    filterTopMessage(groupTopMessages, meTopMessages)
                } else {
                    meTopMessages?.add(
                        0, info.apply { messageTopId = id }
                    )
                    filterTopMessage(groupTopMessages, meTopMessages)
                }
            }
        }
    }

    fun deletedGroupTopMessage(msg: Msg<out Content>, recalled: Boolean) {
        val myNotSetTopMessageIds = meTopMessages?.map { it.messageTopId }
        val messageInfoById =
            groupTopMessages?.filter {
                myNotSetTopMessageIds?.contains(it.id) != true
            }?.firstOrNull {
                it.messageId == msg.messageUId
            }
        if (messageInfoById != null) {
            if (recalled) {
                removeTopMessage(messageInfoById.id)
            } else {
                addTopMessageRecord(messageInfoById.id)
            }

        } else {
            val groupTopMessageIds = groupTopMessages?.map { it.id }
            val messageInfoByTopId = meTopMessages?.filter {
                groupTopMessageIds?.contains(it.messageTopId) == true
            }?.firstOrNull {
                it.messageId == msg.messageUId
            }
            if (messageInfoByTopId != null && recalled) {
                removeTopMessage(messageInfoByTopId.messageTopId)
            }
        }
    }

    /**
     * Pins or unpins a message from its menu, and a message that is not pinned gets pinned for the
     * group. For a visible pin, owners, managers and the user named by its userId choose between
     * unpinning for everyone and just for themselves; anyone else is silently dismissed for
     * themselves.
     */
    fun operationGroupTopMessage(v: View, msg: Msg<out Content>) {
        val isAdmin =
            getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value
        val myNotSetTopMessageIds = meTopMessages?.map { it.messageTopId }
        val messageInfoById =
            groupTopMessages?.filter {
                myNotSetTopMessageIds?.contains(it.id) != true
            }?.firstOrNull {
                it.messageId == msg.messageUId
            }
        if (messageInfoById != null) {
            if (!isAdmin && (messageInfoById.userId != currentUser?.id)) {
                addTopMessageRecord(messageInfoById.id)
                return
            }
            val appContext = BaseApplication.instance.applicationContext
            OptionDialog(
                v.context, arrayListOf(
                    OptionDialog.Option(
                        appContext.getString(R.string.unpack_all_group_members)
                    ) {
                        removeTopMessage(messageInfoById.id)
                    },
                    OptionDialog.Option(
                        appContext.getString(R.string.only_unseat_yourself)
                    ) {
                        addTopMessageRecord(messageInfoById.id)
                    }), appContext.getString(R.string.cancel_topping), false, true
            ).show()
        } else {
            val groupTopMessageIds = groupTopMessages?.map { it.id }
            val messageInfoByTopId = meTopMessages?.filter {
                groupTopMessageIds?.contains(it.messageTopId) == true
            }?.firstOrNull {
                it.messageId == msg.messageUId
            }
            if (messageInfoByTopId != null) {
                if (!isAdmin && (messageInfoByTopId.userId != currentUser?.id)) {
                    removeTopMessageRecord(messageInfoByTopId.messageTopRecordId)
                    return
                }
                OptionDialog(
                    v.context, arrayListOf(
                        OptionDialog.Option(
                            BaseApplication.instance.applicationContext
                                .getString(R.string.unpack_all_group_members)
                        ) {
                            removeTopMessage(messageInfoByTopId.messageTopId)
                        },
                    )
                ).show()
            } else {
                addTopMessage(msg.messageUId)
            }
        }

    }

}
