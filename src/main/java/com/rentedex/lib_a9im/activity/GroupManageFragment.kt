/*
 * Shows and edits the settings of one group chat. It reads the group id from the launching intent,
 * builds the header, the shortcut tiles and four lists of setting rows, and sends each tap to
 * another fragment, a dialog or a server request. Members, group settings and the user's own chat
 * settings arrive in one combined load; when it emits, the member list is filled, the chat
 * settings are decoded and setUpViews builds the rows. Which rows, buttons and actions appear
 * depends on the user's role in the group, which is looked up again at each check. Leaving or
 * dissolving ends with result(RESULT_OK), while ownership or administrator changes end with
 * result(RESULT_CANCELED).
 */
package com.rentedex.lib_a9im.activity

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.*
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.utils.BitmapCompressUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.spliceUrl
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.RongGroupConversationOperator
import com.rentedex.im.event.MemberChangeEvent
import com.rentedex.im.fragment.FragmentComplaints
import com.rentedex.im.util.findConversation
import com.rentedex.imageselector.ImageSelector
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupManageBinding
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_a9im.entity.MemberSetting
import com.rentedex.lib_a9im.utile.clearHeadCache
import com.rentedex.lib_a9im.utile.glideA9HeadFile
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.widget.CommonSettingVM
import com.rentedex.lib_a9im.widget.GroupMembersVM
import com.rentedex.lib_a9im.widget.SettingItemProvider
import com.rentedex.lib_a9im.widget.SettingItemVM
import com.rentedex.lib_a9im.widget.SingleChoiceBottomDialog
import com.rentedex.lib_a9im.widget.SwitchSettingVM
import com.rentedex.lib_a9im.widget.ViewItemDividerVM
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_videorecord.VideoRecordActivity
import com.rentedex.lib_view_style.view.dialog.InputDialog
import com.rentedex.lib_view_style.view.dialog.LineThreeDialog
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.toast.toastExcept401
import com.rentedex.touchgallery.ImageData
import com.rentedex.touchgallery.TouchGallery
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * Most fields are filled asynchronously after onViewCreated. Handlers that run before the loads
 * finish see nulls or empty lists and fall back to defaults.
 */
class GroupManageFragment : PadBindViewFragment<FragmentGroupManageBinding>() {
    /**
     * Group id taken from the "targetId" intent extra. If the extra is missing it stays empty and
     * onViewCreated binds nothing.
     */
    private var targetId: String = ""

    /**
     * Latest group info from RongUtile.getGroupInfo. It stays null until that load emits, so the
     * name row, the image viewer and the avatar code read it with null checks or a forced !!.
     */
    private var groupInfo: Group? = null

    /**
     * Reassigned each time setUpViews rebuilds the member row.
     */
    private var memberVM: GroupMembersVM? = null

    /**
     * Assigned in onViewCreated only when the group id is present. onResume and the action
     * handlers read it directly, so they rely on that assignment having happened.
     */
    private lateinit var conversation: ConversationOperator

    /**
     * Flat copy of the group's member list, refilled and sorted by setMembers. Its entries are
     * MembersListFragment.Member or MembersListFragment.Record. Other types are skipped wherever
     * it is read.
     */
    private val members = ArrayList<Any>()

    /**
     * Looks up the shared store for key "conversationTab" + targetId and creates and registers a
     * store if none exists, so every holder using the same key gets the same HolderVM. For
     * targetId "g1" the key is "conversationTab g1" without the space. Being lazy, it takes
     * targetId at first access, so it must not be touched before onViewCreated sets the id.
     */
    private val holderVM: ConversationHolder.HolderVM by lazy {
        val key: String = "conversationTab" + targetId
        val store: VMStore
        if (vMStores.keys.contains(key)) {
            store = vMStores[key]!!
        } else {
            store = VMStore()
            vMStores[key] = store
        }
        store.bindHost(this)
        ViewModelProvider(store, VMFactory()).get(ConversationHolder.HolderVM::class.java)
    }

    /**
     * Group-level settings from the combined load. It stays null when that result is not a
     * GroupSetting, and readers then treat inviteAllowed as false.
     */
    private var groupSettings: GroupSetting? = null

    /**
     * The user's own settings for this chat, decoded from the third result of the combined load. A
     * fresh instance is made on each load, so its flags default until the map is parsed.
     */
    private var groupMemberSettings: MemberSetting? = null

    /**
     * Each provider drives one RecyclerView: itemProvider the member row in recycler,
     * itemProvider1 the name, pin and do-not-disturb rows, itemProvider2 the owner and manager
     * tools, and itemProvider3 the clear-chat row.
     */
    private var itemProvider = SettingItemProvider()
    private var itemProvider1 = SettingItemProvider()
    private var itemProvider2 = SettingItemProvider()
    private var itemProvider3 = SettingItemProvider()

    /**
     * Deduplicated user ids of every member, posted by setMembers. The member row observes it, and
     * addMemberClick reads its current value to skip people already in the group.
     */
    val users = MutableLiveData<List<String>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup runs only when the launching intent carries "targetId". Without it the screen
        // stays unbound and conversation stays uninitialised.
        intent?.getStringExtra("targetId")
            ?.let {
                targetId = it

                // The "group" type makes getConversation return a group operator, which the
                // asRongGroup()!! calls below depend on.
                conversation = ConversationOperator.getConversation(targetId, "group")
                view.setTag(R.id.conversation_tag, conversation)

                bindView.llTop.setRound(8f)
                bindView.root.backLL.throttleFirstClick {
                    handlePhysicalBack()
                }

                // Owners and managers get the avatar edit menu. Every other role, including an
                // unknown one, only views the image full size.
                bindView.groupIcon.throttleFirstClick {
                    if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value) {
                        editGroupHeadImage()
                    } else {
                        lookBigImage()
                    }
                }

                // The edit badge forwards to the avatar's click handler, so both go through the
                // same role check.
                bindView.groupIconEdit.throttleFirstClick {
                    bindView.groupIcon.performClick()
                }

                //文件记录
                bindView.ivFileRecord.setRound(12f)
                // Opens the file record screen. If it returns RESULT_OK, this screen closes as
                // well.
                bindView.llFileRecord.throttleFirstClick {
                    val intent = Intent()
                        .putExtra("targetId", targetId)
                        .putExtra("type", "group")
                    PadBaseActivity.startForFragmentResult(
                        this,
                        GroupConversationFileRecordFragment::class.java,
                        intent
                    ) { resultCode, _ ->
                        if (resultCode == Activity.RESULT_OK) {
                            handlePhysicalBack()
                        }
                    }
                }

                //公示信息
                bindView.ivPublicNotice.setRound(12f)
                // Opens the announcement screen. On RESULT_OK this screen closes unless the result
                // explicitly sets "back" to false; null data or a missing extra counts as true,
                // because null != false.
                bindView.llPublicNotice.throttleFirstClick {
                    val intent = Intent().putExtra("groupId", targetId)
                        .putExtra("SOFT_INPUT_ADJUST_RESIZE", true)
                        .putExtra("leftImage", false)
                    PadBaseActivity.startForFragmentResult(
                        this,
                        GroupAnnouncementFragment::class.java,
                        intent
                    ) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            if (data?.getBooleanExtra("back", true) != false) {
                                handlePhysicalBack()
                            }
                        }
                    }
                    // Replaces the default transition so the announcement screen slides in from
                    // the bottom.
                    requireActivity().overridePendingTransition(
                        R.anim.bottom_move_in,
                        R.anim.no_anima
                    )
                }

                //二维码
                bindView.ivQrCode.setRound(12f)
                bindView.llQrCode.throttleFirstClick {
                    PadBaseActivity.startFragment(
                        this,
                        QrCodeFragment::class.java,
                        QrCodeFragment.getIntent(targetId, "group")
                    )
                }

                //日程
                IMRequests.getScheduleAppInfoById("schedulemanagement1879887445425932710")
                    .catch(Dispatchers.Main) {
                        // Any failure of the schedule app lookup hides the schedule tile.
                        bindView.llSchedule.isVisible = false
                    }
                    .observe(Dispatchers.Main) {
                        // The status value is turned into text and compared case-insensitively
                        // with "true". A missing status becomes "null", which hides the tile.
                        bindView.llSchedule.isVisible =
                            (it["status"].toString()).toBoolean()
                    }

                bindView.ivSchedule.setRound(12f)
                // The schedule screen's result is ignored.
                bindView.llSchedule.throttleFirstClick {
                    val intent = Intent().putExtra("chatType", "group")
                        .putExtra("targetId", targetId)
                    PadBaseActivity.startForFragmentResult(
                        this,
                        ScheduleManageWebFragment::class.java,
                        intent
                    ) { resultCode: Int, data: Intent? ->
                    }
                }


                bindView.exit.setRound(8f)
                // The owner can't just leave. A three-option dialog lets them exit directly or
                // transfer ownership first; other roles get a plain confirm dialog.
                bindView.exit.throttleFirstClick {
                    if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value) {
                        LineThreeDialog(
                            requireContext(),
                            getString(R.string.logout_group),
                            getString(R.string.owner_layout_group_tips),
                            //退出群
                            LineThreeDialog.Option(
                                getString(R.string.logout_group),
                                textColor = getColorSafety(R.color.support_error)
                            ) {
                                // The owner exits without handing over ownership, and the screen
                                // reports RESULT_OK once the request succeeds.
                                IMRequests.exitGroup(targetId)
                                    .catch(Dispatchers.Main) {
                                        toast(it.message ?: "")
                                    }
                                    .observe {
                                        result(Activity.RESULT_OK)
                                    }
                            },
                            //转让掌门人
                            LineThreeDialog.Option(
                                getString(R.string.transfer_group_leader_bt),
                                textColor = getColorSafety(R.color.interactive_primary)
                            ) {
                                // Passes isExit = true, so after a successful transfer
                                // transLateGroupOwner also leaves the group.
                                transLateGroupOwner(true)
                            }).show()

                    } else {
                        val dialog: ModalDialog =
                            TextDialog(
                                requireContext(),
                                getString(R.string.logout_group),
                                getString(R.string.logout_group_tips),
                                cancel = ModalDialog.Action(getString(R.string.cancel)),
                                positive = ModalDialog.Action(
                                    getString(R.string.sure),
                                    type = "danger"
                                ) {
                                    // A non-owner leaves. Errors are shown as a toast, and success
                                    // reports RESULT_OK.
                                    IMRequests.exitGroup(targetId)
                                        .catch(Dispatchers.Main) {
                                            toast(it.message ?: "")
                                        }
                                        .observe {
                                            result(Activity.RESULT_OK)
                                        }
                                })
                        dialog.show()
                    }

                }
                bindView.dissolution.setRound(8f)
                // This button is made visible only for owners in setUpViews, so only they reach
                // the dissolve request.
                bindView.dissolution.throttleFirstClick {
                    val dialog: ModalDialog =
                        TextDialog(
                            requireContext(),
                            getString(R.string.disband_group),
                            getString(R.string.disband_group_tips),
                            cancel = ModalDialog.Action(getString(R.string.cancel)),
                            positive = ModalDialog.Action(
                                getString(R.string.sure),
                                type = "danger"
                            ) {
                                // Dissolves the group. Like leaving, success reports RESULT_OK to
                                // the caller.
                                IMRequests.dismissGroup(targetId)
                                    .catch(Dispatchers.Main) {
                                        toast(it.message ?: "")
                                    }
                                    .observe {
                                        result(Activity.RESULT_OK)
                                    }
                            })
                    dialog.show()
                }

                // Fills the header from group info. The default head drawable serves as both
                // placeholder and error image.
                RongUtile.getGroupInfo(targetId)
                    .observe(Dispatchers.Main) {
                        groupInfo = it
                        bindView.groupName.text = it.i18nName
                        val default = getDrawableSafety(R.drawable.ic_group_head_def)
                        bindView.groupIcon.glideA9HeadFile(
                            model = it.portraitUrl,
                            options = RequestOptions.placeholderOf(default).error(default)
                        )
                        // portraitUrl may be a plain URL or a JSON object. In JSON form, its
                        // "color" field tints the edit badge.
                        it.portraitUrl.toJSONObjectOrNull()?.also {
                            bindView.groupIconEdit.setEditBgColor(Color.parseColor(it.optString("color")))
                        }
                    }

                // Binds each provider to its RecyclerView before any items exist. setUpViews fills
                // them later.
                itemProvider.bindTo(bindView.recycler)
                itemProvider1.bindTo(bindView.recycler1)
                itemProvider2.bindTo(bindView.recycler2)
                itemProvider3.bindTo(bindView.recycler3)

                // Results come back in list order, and the observer reads them by index: 0
                // members, 1 group setting, 2 chat setting map. Reordering this list requires
                // changing those indexes.
                FlowAble.all(
                    arrayListOf(
                        conversation.asRongGroup()!!.getGroupMembers(),
                        conversation.asRongGroup()!!.groupSetting,
                        conversation.getChatSetting(),
                    )
                )
                    .catch {
                        it.toastExcept401()
                    }
                    .observe(Dispatchers.Main) {
                        // Members are applied first so users is posted before the member row is
                        // built.
                        setMembers(it[0] as MembersListFragment.GroupMembersResult)
                        // Any other result type leaves groupSettings null instead of failing the
                        // cast.
                        groupSettings = if (it[1] is GroupSetting) {
                            it[1] as GroupSetting
                        } else {
                            null
                        }
                        groupMemberSettings = MemberSetting()
                        // The chat settings are used only if they came back as a HashMap.
                        // Otherwise every flag in the new MemberSetting keeps its default.
                        val temp = when (it[2]) {
                            is HashMap<*, *> -> {
                                it[2] as HashMap<String, Any>
                            }

                            else -> {
                                null
                            }
                        }
                        temp?.run {
                            // Pinned when the value parses as a Long greater than zero. For
                            // example, "5" gives true, while "0", "abc" or a missing key (read as
                            // "null") give false.
                            groupMemberSettings?.messageTop =
                                (get("messageTop")
                                    .toString()
                                    .toLongOrNull() ?: 0) > 0
                            // The flag is set only when "messageDisturb" is exactly "false".
                            // "true", other text or a missing key all give false, so this field is
                            // the negation of the server's flag.
                            groupMemberSettings?.messageNotDisturb =
                                get("messageDisturb").toString()
                                    .toBooleanStrictOrNull() == false
                            // True only for the exact text "true". Any other value gives false.
                            groupMemberSettings?.autoTranslation =
                                get("autoTranslation").toString()
                                    .toBooleanStrictOrNull() == true
                        }

                        // Same as "owner or manager". The double negation just inverts the two
                        // inequality tests.
                        bindView.groupIconEdit.isVisible =
                            !(getCurrentRole() != Group.RoleType.GROUP_OWNER.value && getCurrentRole() != Group.RoleType.GROUP_MANAGER.value)
                        // Must run after groupMemberSettings is assigned, since the switch rows
                        // read it. groupInfo comes from a separate load, so the rename row's extra
                        // is blank if that load has not emitted yet.
                        setUpViews()

                        // Owners and managers always see the QR tile. Other roles see it only when
                        // inviteAllowed is true; missing settings hide it.
                        bindView.llQrCode.isVisible = getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value || (groupSettings?.inviteAllowed?:false)==true

                    }

                // Draws the watermark over the title area with the level-3 background colour.
                Watermark.getInstance()
                    .setBackGroundColor(resources.getColor(R.color.bg_l3_default))
                    .showWatermark(bindView.titleLayout)
            }
    }

    /**
     * Reloads members on every resume so changes made in the screens opened from here show up. On
     * the first resume this can run alongside the combined load, so setMembers may run twice.
     */
    override fun onResume() {
        super.onResume()

        conversation
            .asRongGroup()
            ?.getGroupMembers()
            ?.observe(Dispatchers.Main) {
                setMembers(it)
            }
    }

    @Suppress("UNCHECKED_CAST")
    private fun setMembers(mem: MembersListFragment.GroupMembersResult) {
        members.clear()
        // A null member list leaves members empty rather than keeping the old entries.
        mem.memberList?.let {
            members.addAll(it)
        }
        // Sorting happens in place on the shared list, so every later reader sees the sorted
        // order.
        MembersListFragment.sortList(members)
        //只需要刷新成员列表数据
        bindView.recycler.adapter?.notifyDataSetChanged()

        //更新conversation member信息
        val userIds = ArrayList<String>()
        // A Record counts only through its nested members, never as an id of its own. The contains
        // checks keep each id once even when someone appears in several records.
        members.forEach {
            when (it) {
                is MembersListFragment.Member -> {
                    if (!userIds.contains(it.userId)) {
                        userIds.add(it.userId)
                    }
                }

                is MembersListFragment.Record -> {
                    it.memberList.forEach {
                        if (!userIds.contains(it.userId)) {
                            userIds.add(it.userId)
                        }
                    }
                }
            }
        }
        // Tells the conversation how many distinct people the group has.
        findConversation()?.event(MemberChangeEvent(userIds.size))

        // postValue lets this run on any thread. Observers get the list later on the main thread,
        // and only the latest value if several posts happen first.
        users.postValue(userIds)

    }

    /**
     * Looked up again on every call rather than cached, so each check sees the current role. It
     * falls back to "" when no group conversation is found.
     */
    private fun getCurrentRole() = findConversation()?.asRongGroup()?.currentRole ?: ""

    /**
     * Unlike getGroupMembers, this forces a fresh member fetch. It is used after screens that
     * change membership return RESULT_OK.
     */
    private fun refreshMember() {
        conversation
            .asRongGroup()
            ?.refreshGroupMembers()
            ?.catch(Dispatchers.Main) {
                toast(it.message ?: "")
            }
            ?.observe(Dispatchers.Main) {
                setMembers(it)
            }
    }

    /**
     * Builds all four setting lists from the current role and settings. It is called once the
     * combined load has emitted, because several rows read groupSettings and groupMemberSettings.
     */
    private fun setUpViews() {
        findConversation()
            ?.asRongGroup()
            ?.groupSetting
            ?.observe(Dispatchers.Main) {
                // Because this observes the group setting, the member row is rebuilt (on the main
                // thread, as it lays out views) each time the setting emits, picking up changes to
                // inviteAllowed.
                itemProvider.setUpItems(arrayListOf<SettingItemVM>().apply {
                    // canAddMember is always true for owners and managers. Other roles get it only
                    // when inviteAllowed is on and they are not guests, so a guest with invites
                    // allowed still can't add anyone.
                    add(
                        GroupMembersVM(
                            data = users,
                            isAdminOrManager = getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value,
                            canAddMember = (it.inviteAllowed && (getCurrentRole() != Group.RoleType.GROUP_GUEST.value)) || getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value,
                            onClick = {
                                memberClick()
                            },
                            removeMember = {
                                removeMember()
                            },
                            addMember = {
                                addMemberClick()
                            },
                        ).also { memberVM = it }
                    )
                })

            }

        // Owners and managers get a rename row first. The pin and do-not-disturb switches are
        // shown to everyone.
        itemProvider1.setUpItems(arrayListOf<SettingItemVM>().apply {
            if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value) {
                add(
                    CommonSettingVM(
                        title = getString(R.string.change_group_name),
                        extra = groupInfo?.i18nName ?: "",
                        onClick = {
                            onModifyGroupNameClick(it)
                        })
                )
                add(
                    ViewItemDividerVM(
                        height = 0.5f,
                        color = getColorSafety(R.color.border_medium)
                    )
                )
            }

            // The pin switch is on only when both the stored messageTop flag and
            // conversation.isTop() agree. A stored flag alone is not enough.
            add(
                SwitchSettingVM(
                    title = getString(R.string.top_chat),
                    checked = if (groupMemberSettings?.messageTop == true) conversation.isTop() else false,
                    onCheckedChange = { vm, checked ->
                        onMsgTopSwitchChanged(vm, checked)
                    })
            )
            add(
                ViewItemDividerVM(
                    height = 0.5f,
                    color = getColorSafety(R.color.border_medium)
                )
            )

            // Starts from the decoded messageNotDisturb flag, which is true only when the server
            // sent "false" for messageDisturb.
            add(
                SwitchSettingVM(
                    title = getString(R.string.don_not_disturb_the_news),
                    checked = groupMemberSettings?.messageNotDisturb == true,
                    onCheckedChange = { vm, checked ->
                        onMsgNoticeSwitchChanged(vm, checked)
                    })
            )
        })

        // Clearing history asks for confirmation first. conversation.clearMessages runs only on
        // the positive action.
        itemProvider3.setUpItems(arrayListOf<SettingItemVM>().apply {

            add(
                CommonSettingVM(
                    title = getString(R.string.clear_chat),
                    onClick = {
                        val dialog: ModalDialog =
                            TextDialog(
                                requireContext(),
                                text = getString(R.string.clear_chat) + "?",
                                cancel = ModalDialog.Action(getString(R.string.cancel)),
                                positive = ModalDialog.Action(
                                    getString(R.string.clear),
                                    type = "danger"
                                ) {
                                    conversation.clearMessages()
                                })
                        dialog.show()
                    })
            )

            // The complaints row is added only when the current user's phone number equals this
            // fixed value.
            if (currentUser?.phoneNumber == "13800000000") {
                add(
                    CommonSettingVM(
                        title = "投诉举报",
                        onClick = {
                            PadBaseActivity.startFragment(
                                this@GroupManageFragment,
                                FragmentComplaints::class.java
                            )
                        })
                )
            }
        })

        // Tools for managing the group. Every row here needs at least the manager role, and
        // transfer and administrator setup need the owner role.
        itemProvider2.setUpItems(arrayListOf<SettingItemVM>().apply {

            //群聊管理
            if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value) {
                add(
                    CommonSettingVM(
                        title = getString(R.string.tab_management),
                        onClick = {
                            teamCollaborationManagement(it)
                        })
                )
                add(
                    ViewItemDividerVM(
                        height = 0.5f,
                        color = getColorSafety(R.color.border_medium)
                    )
                )
            }

            if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value) {
                add(
                    CommonSettingVM(
                        title = getString(R.string.notification_robot),
                        onClick = {
                            toNotificationRobot(it)
                        })
                )
                add(
                    ViewItemDividerVM(
                        height = 0.5f,
                        color = getColorSafety(R.color.border_medium)
                    )
                )
            }
            // Only the owner can transfer ownership or appoint administrators.
            if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value) {
                add(
                    CommonSettingVM(
                        title = getString(R.string.transfer_group_leader),
                        onClick = {
                            translateGroupOwner(it)
                        })
                )
                add(
                    ViewItemDividerVM(
                        height = 0.5f,
                        color = getColorSafety(R.color.border_medium)
                    )
                )
                add(
                    CommonSettingVM(
                        title = getString(R.string.set_up_group_administrator),
                        onClick = {
                            onManagerSettingClick(it)
                        })
                )
                add(
                    ViewItemDividerVM(
                        height = 0.5f,
                        color = getColorSafety(R.color.border_medium)
                    )
                )
            }

            //成员权限管理（管理员，发起人可见）
            if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value || getCurrentRole() == Group.RoleType.GROUP_MANAGER.value) {
                add(
                    CommonSettingVM(
                        title = getString(R.string.member_rights_management),
                        desc = getString(R.string.manage_member_and_visitor_rights),
                        onClick = {
                            onMemberPermissionClick(it)
                        })
                )
            }
            // Hides the whole list for roles that are neither owner nor manager, whose list is
            // empty anyway. This runs while the list is being built.
            if (getCurrentRole() != Group.RoleType.GROUP_OWNER.value && getCurrentRole() != Group.RoleType.GROUP_MANAGER.value) {
                bindView.recycler2.isVisible = false
            } else {
                bindView.recycler2.isVisible = true
            }
        })

        // Only owners see the dissolve button. For other roles the exit button gets a full-width,
        // 48dp-high layout with its own margins because it stands alone.
        if (getCurrentRole() == Group.RoleType.GROUP_OWNER.value) {
            bindView.dissolution.isVisible = true
        } else {
            bindView.exit.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                48.dp
            ).apply { margin(8.dp, 6.dp, 8.dp, 18.dp) }
        }

        // The exit button stays hidden until the settings load completes, then it is shown for
        // every role.
        bindView.exit.isVisible = true

    }

    /**
     * Opens the member list. RESULT_OK triggers a forced member reload.
     */
    internal fun memberClick() {
        PadBaseActivity.startForFragmentResult(
            this,
            GroupMemberListFragment::class.java,
            Intent(
                activity,
                MembersListFragment::class.java
            ).putExtra("group_id", targetId)
        ) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                refreshMember()
            }
        }
    }

    /**
     * 邀请成员
     */
    internal fun addMemberClick() {
        // Builds the exclusion list for the picker. A Member becomes a "MEMBER" entry with its
        // user id, and a Record keeps its fk, type and orgId ("" when null). Other entries are
        // dropped.
        val excludeUsers = members.mapNotNullTo(ArrayList()) {
            when (it) {
                is MembersListFragment.Member -> {
                    OrgMemberData(it.userId, it.name.i18n(), "MEMBER")
                }

                is MembersListFragment.Record -> {
                    OrgMemberData(it.fk, it.name.i18n(), it.type, it.orgId ?: "")
                }

                else -> {
                    null
                }
            }
        }
        PadBaseActivity.startForFragmentResult(
            this,
            PersonSelectWebFragment::class.java,
            Intent().putExtra("exclude", excludeUsers)
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                // The callback stops when "users" is missing or is not an ArrayList.
                val men = data?.getSerializableExtra("users") as? ArrayList<OrgMemberData>
                    ?: return@startForFragmentResult

                // Extra ids from the picker, empty when it returns none. They are sent along with
                // the new members.
                val workbucket =
                    data?.getStringArrayListExtra("EXECUTIVE_IDS") ?: arrayListOf<String>()
                val mens = men.filter {
                    it.i != currentUser?.id
                }.map { it.i }

                // Sends only people who aren't already members. For example, with users ["A", "B"]
                // and a selection of A and C, only C is sent; if users was never posted, everyone
                // selected is sent.
                val newIds = users.value
                val newMen = if (newIds == null) men else men.filter { !newIds.contains(it.i) }

                // After a successful add, the member list is redrawn at once and then reloaded
                // from the server.
                IMRequests.addGroup(targetId, newMen, workbucket)
                    .catch(Dispatchers.Main) {
                        toast(it.message ?: "")
                    }
                    .observe(Dispatchers.Main) {
                        bindView.recycler.adapter?.notifyDataSetChanged()
                        refreshMember()
                    }
            }
        }
    }

    /**
     * 踢人
     */
    internal fun removeMember() {
        // Opens the member list in editable mode so members can be removed. RESULT_OK triggers a
        // forced reload.
        PadBaseActivity.startForFragmentResult(
            this,
            MembersListFragment::class.java,
            Intent(
                activity,
                MembersListFragment::class.java
            ).putExtra("group_id", targetId)
                .putExtra("edit_type", MembersListFragment.ModeType.Editable)
        ) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                refreshMember()
            }
        }
    }

    /**
     * 修改群名称
     */
    internal fun onModifyGroupNameClick(vm: CommonSettingVM) {
        // Starts from the current name. The input callback updates groupName as the user types, so
        // the positive action reads the latest text.
        var groupName = groupInfo?.i18nName ?: ""
        val dialog: ModalDialog =
            InputDialog(
                requireContext(),
                getString(R.string.change_group_name),
                null,
                "群名称",
                {
                    groupName = it
                },
                inputText = groupName,
                cancel = ModalDialog.Action(getString(R.string.cancel)),
                positive = ModalDialog.Action(
                    getString(R.string.sure)
                ) {
                    // A blank or whitespace-only name, such as "  ", is rejected with a toast
                    // before any request is sent.
                    if (groupName.isBlank()) {
                        toast(getString(R.string.group_name_cannot_be_empty), WarnType.DANGER)
                        return@Action
                    }
                    IMRequests.modifyGroupName(targetId, groupName)
                        .catch(Dispatchers.Main) {
                            toast(it.message ?: "")
                        }
                        .observe(Dispatchers.Main) {
                            // Updates the local copy, the header and the row's extra so they show
                            // the new name without a reload.
                            groupInfo?.name = groupName
                            bindView.groupName.text = groupName
                            (vm.extra as MutableLiveData<String>).postValue(groupName)
                            // Stamps the change time on groupInfo before it goes into the group
                            // cache. This needs groupInfo to be loaded, since it is passed with
                            // !!.
                            groupInfo?.timeStamp = System.currentTimeMillis()
                            RongUtile.updateGroupCache(groupInfo!!)
                            // Refreshes the conversation so the new name reaches it as well.
                            conversation.refreshConversation()
                        }
                },
                maxLength = 30
            )
        dialog.show()
    }

    /**
     * 指定管理员点击
     */
    internal fun onManagerSettingClick(vm: CommonSettingVM) {
        (findConversation() as? RongGroupConversationOperator)?.getGroupMembers()?.observe {
            // If any current member already has role "ADMIN", the screen opens in
            // set-administrator mode and return@observe skips the add-mode launch below. Otherwise
            // it opens in add-administrator mode with maxNum 15.
            for (m in it.memberList ?: ArrayList()) {
                if (m.role == "ADMIN") {
                    PadBaseActivity.startForFragmentResult(
                        this,
                        GroupSetManagerFragment::class.java,
                        Intent().putExtra("group_id", targetId)
                            .putExtra(
                                "edit_type",
                                MembersListFragment.ModeType.SetGroupAdministrator
                            )
                    ) { resultCode, _ ->
                        if (resultCode == Activity.RESULT_OK) {
                            // On success the member row is cleared, members are reloaded and the
                            // screen reports RESULT_CANCELED.
                            itemProvider.clear()
                            refreshMember()
                            result(Activity.RESULT_CANCELED)
                        }
                    }
                    return@observe
                }
            }
            PadBaseActivity.startForFragmentResult(
                this,
                GroupSetManagerFragment::class.java,
                Intent().putExtra("group_id", targetId)
                    .putExtra("edit_type", MembersListFragment.ModeType.AddGroupAdministrator)
                    .putExtra("maxNum", 15)
            ) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    itemProvider.clear()
                    refreshMember()
                    result(Activity.RESULT_CANCELED)
                }
            }
        }
    }

    /**
     * 转让群主
     */
    internal fun translateGroupOwner(vm: CommonSettingVM) {
        // The row's view model is not needed. Delegates with isExit = false, so the owner stays in
        // the group after the transfer.
        transLateGroupOwner()
    }

    /**
     * Opens the member list in transfer mode. On RESULT_OK all four lists are cleared because the
     * user's role has changed. Then it either leaves the group and reports RESULT_OK, or refreshes
     * the conversation and reports RESULT_CANCELED.
     */
    private fun transLateGroupOwner(isExit: Boolean = false) {
        PadBaseActivity.startForFragmentResult(
            this,
            MembersListFragment::class.java,
            Intent(
                activity,
                MembersListFragment::class.java
            )
                .putExtra("group_id", targetId)
                .putExtra("edit_type", MembersListFragment.ModeType.TransferOwner)
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                itemProvider.clear()
                itemProvider1.clear()
                itemProvider2.clear()
                itemProvider3.clear()
                if (isExit) {
                    IMRequests.exitGroup(targetId)
                        .catch(Dispatchers.Main) {
                            toast(it.message ?: "")
                        }
                        .observe {
                            result(Activity.RESULT_OK)
                        }
                } else {
                    conversation.refreshConversation()
                    result(Activity.RESULT_CANCELED)
                }
            }
        }
    }

    /**
     * 协同聊天场景
     */
    internal fun teamCollaborationManagement(vm: CommonSettingVM) {
        // With no tabs yet, it opens the screen for adding a first tab; otherwise it opens the tab
        // list manager. Reading tabs creates holderVM on first use, so this needs targetId to be
        // set.
        if (holderVM.tabs.size == 0) {
            PadBaseActivity.startFragment(
                this,
                GroupTabAddSelectFragment::class.java,
                Intent().putExtra("targetId", targetId).putExtra("type", "group")
            )
        } else {
            PadBaseActivity.startFragment(
                this,
                GroupTabListManagerFragment::class.java,
                Intent().putExtra("targetId", targetId).putExtra("type", "group")
            )
        }
    }

    /**
     * 通知机器人
     */
    internal fun toNotificationRobot(vm: CommonSettingVM) {
        // Opens the notification robot page for this group in a web view. The URL is the current
        // server's URL plus a fixed path with groupId, and spliceUrl adds newAppWebView=true.
        startWebView(
            this,
            StackPageInfo(
                (spliceUrl(
                    currentServer?.serverUrl + "/main-mobile/child-frame/m5-mobile/#/bot-manage?groupId=" + targetId,
                    "newAppWebView", "true"
                )),
                newAppWebView = true
            ),
            false
        )
    }

    /**
     * 权限管理（成员与管理员，访客用户设置）
     */
    internal fun onMemberPermissionClick(vm: CommonSettingVM) {
        // Opens the screen for member and visitor permissions for this group.
        PadBaseActivity.startFragment(
            this,
            GroupAuthorityJudgmentFragment::class.java,
            Intent()
                .putExtra("targetId", targetId)
                .putExtra("chatType", "group")
        )
    }

    /**
     * 消息置顶
     */
    internal fun onMsgTopSwitchChanged(vm: SwitchSettingVM, v: Boolean) {
        // Sends the pin state. On failure it shows the error and puts the switch back to !v. If no
        // conversation is found, nothing is sent and the switch keeps its new state.
        findConversation()
            ?.setTop(v)
            ?.catch {
                it.toastExcept401()
                vm.checked.postValueUnTriggerObservers(!v)
            }
            ?.observe()
    }

    /**
     * 消息免打扰
     */
    internal fun onMsgNoticeSwitchChanged(vm: SwitchSettingVM, v: Boolean) {
        // Same flow for do-not-disturb: on failure the error is shown and the switch goes back to
        // !v.
        findConversation()
            ?.setNotDisturb(v)
            ?.catch {
                it.toastExcept401()
                vm.checked.postValueUnTriggerObservers(!v)
            }
            ?.observe()
    }

    /**
     * Only runs when there is a non-empty portrait. The JSON form shows the image at its
     * "storageKey" and returns. A plain URL is shown as it is; for example, {"storageKey":"k"}
     * shows ImageData("k").
     */
    private fun lookBigImage() {
        if ((groupInfo?.portraitUrl?.length ?: 0) > 0) {
            groupInfo?.portraitUrl
                ?.toJSONObjectOrNull()
                ?.also {
                    // The early return only happens when a top activity exists. Without one,
                    // control falls into the plain branch, which also needs a top activity, so
                    // nothing is shown.
                    topActivity?.let { activity ->
                        TouchGallery.with(activity, bindView.groupIcon)
                            .image(ImageData(it.optString("storageKey")))
                            .show()
                        return
                    }
                }
            topActivity?.let {
                TouchGallery.with(it, bindView.groupIcon)
                    .image(ImageData(groupInfo?.portraitUrl!!))
                    .show()
            }

        }
    }

    /**
     * 编辑群头像。
     */
    private fun editGroupHeadImage() {
        // Offers album, camera, an optional custom avatar and a full-size view. The album and
        // camera options produce a file URI and pass it to cropAndUpdate.
        val options = arrayListOf<OptionDialog.Option>(OptionDialog.Option(
            getString(R.string.rc_select_from_album),
            action = {
                FlowAble.createAsync<Uri> { resolver ->
                    ImageSelector.with(this@GroupManageFragment)
                        .count(1)
                        .type(1)
                        .start { result, isCompress ->
                            if (result.isNotEmpty()) {
                                val uri = Uri.parse("file://" + result[0])
                                resolver.next(uri)
                            }
                        }
                }.nextFlow { uri ->
                    cropAndUpdate(uri)
                }.observe()
            })
        )
        // The camera option asks for storage and camera permissions first, then opens the recorder
        // in photo-only mode.
        options.add(
            OptionDialog.Option(
                getString(R.string.common_take_photo),
                action = {
                    activity?.requirePermission(
                        arrayOf(
                            permission.READ_EXTERNAL_STORAGE,
                            permission.CAMERA,
                        )
                    ) {
                        FlowAble.createAsync<Uri> { resolver ->
                            val intent =
                                Intent(activity, VideoRecordActivity::class.java)
                            intent.putExtra("videoEnable", false)
                            startForActivityResult(intent) { resultCode, data ->
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    val path = data.getStringExtra("path")
                                    val uri = Uri.parse("file://$path")
                                    resolver.next(uri)
                                }
                            }
                        }.nextFlow { uri ->
                            cropAndUpdate(uri)
                        }.observe()
                    }
                })
        )
        // The custom avatar option is shown only when the stored "isShowCustomEmoji" flag is true.
        if (DataManager.getBoolean("isShowCustomEmoji")) {
            options.add(
                OptionDialog.Option(
                    getString(R.string.customize_group_avatar),
                    action = {
                        var intent = Intent(activity, CustomGroupAvatarFragment::class.java)
                            .putExtra("group_id", targetId)

                        PadBaseActivity.startForFragmentResult(
                            this,
                            CustomGroupAvatarFragment::class.java,
                            intent.putExtra("group_avatar", groupInfo?.portraitUrl!!)
                        ) { resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                // The returned path becomes the new portrait. The avatar is
                                // reloaded and the cached head image for this group is cleared.
                                data?.getStringExtra("path")?.apply {
                                    groupInfo?.portraitUrl = this

                                    val default = getDrawableSafety(R.drawable.ic_group_head_def)
                                    bindView.groupIcon.glideA9HeadFile(
                                        model = this,
                                        options = RequestOptions.placeholderOf(default)
                                            .error(default)
                                    )
                                    clearHeadCache(targetId, Role.TYPE.Group).observe()
                                    // A JSON portrait tints the edit badge with its "color". A
                                    // plain one resets the badge to the primary colour.
                                    toJSONObjectOrNull()?.also {
                                        bindView.groupIconEdit.setEditBgColor(Color.parseColor(it.optString("color")))
                                    } ?: run {
                                        bindView.groupIconEdit.setEditBgColor(
                                            getColorSafety(R.color.interactive_primary)
                                        )
                                    }
                                }
                            }
                        }

                    })
            )
        }
        // The full-size view runs through a main-dispatcher FlowAble because lookBigImage touches
        // views.
        options.add(OptionDialog.Option(getString(R.string.rc_look_big_image),
            action = {
                FlowAble.create(Dispatchers.Main) {
                    lookBigImage()
                }.observe()
            })
        )
        OptionDialog(
            requireContext(),
            options
        ).show()
    }

    /**
     * 裁剪回调的URI,裁剪后更新图片。
     */
    private fun cropAndUpdate(uri: Uri): FlowAble<String> {
        // Works in two stages. The first crops the picked image to a 1:1 square in a timestamped
        // .jpg in the cache directory and emits uCrop's output URI only on RESULT_OK with data.
        // The second compresses non-GIF images, uploads the file and returns the new portrait
        // value.
        return FlowAble.createAsync<Uri> { resolver ->
            val uCropDir = requireContext().suitCacheDir
            val destinationFile =
                File(uCropDir, System.currentTimeMillis().toString() + ".jpg")
            val options = UCrop.Options()
            options.setRootViewBackgroundColor(-0xbbbbbc) // 设置裁剪区域背景颜色

            options.setHideBottomControls(true) // 隐藏底部操作栏
            options.setToolbarWidgetColor(-0x1) // toolbar的icon颜色

            options.setActiveWidgetColor(-0xbbbbbc) // 设置裁剪窗口边框以及自由拖动裁剪点颜色
            options.setStatusBarColor(-0xbbbbbc) // 设置状态栏颜色

            options.setToolbarColor(-0x1000000) // toolbar背景色

            options.setShowCropGrid(true) // 设置是否显示网格线

            options.setToolbarTitle(
                getString(R.string.re_back)
            )
            // This later call overrides the earlier setShowCropGrid(true), so the grid is hidden.
            options.setShowCropGrid(false)
            // Allows scaling on the first gesture tab and no gestures on the other two.
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE,
                UCropActivity.NONE
            )
            UCrop
                .of(uri, Uri.fromFile(destinationFile))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .start(activity as EventActivity) { requestCode, data ->
                    if (requestCode == Activity.RESULT_OK) {
                        // A missing result intent ends the crop without emitting, so no upload
                        // happens.
                        data ?: return@start

                        val resultUri = UCrop.getOutput(data)

                        resolver.next(resultUri)
                    }
                }
        }.nextFlow { resultUri ->
            var path = resultUri?.path ?: throw Exception("crop failed")
            if (FileTypeUtil.isImage(path) && !FileTypeUtil.isGif(path)) { // 图片压缩
                // Static images are scaled down to 120.dp bounds in the thumbnail "compress"
                // folder before upload.
                path = BitmapCompressUtil.getComPressImagePath(
                    path,
                    120.dp,
                    120.dp,
                    FilePathUtils.getImageThumbDir().absolutePath + File.separator + "compress"
                )
            }

            IMRequests
                .updateGroupAvatar(targetId, File(path))
                .next(Dispatchers.Main) {
                    val default = getDrawableSafety(R.drawable.ic_group_head_def)
                    // Shows the local cropped file at once, then stores the server's returned
                    // value as the new portrait.
                    bindView.groupIcon.glideA9HeadFile(
                        model = resultUri!!,
                        options = RequestOptions.placeholderOf(default).error(default)
                    )
                    groupInfo?.portraitUrl = it
                    bindView.groupIconEdit.setEditBgColor(getColorSafety(R.color.interactive_primary))
                    // Passes true to getGroupInfo, which the first header load does not do, and
                    // discards the result.
                    RongUtile.getGroupInfo(targetId, true).observe()

                    // The upload response string is passed on as the flow's value.
                    it
                }
        }
    }

    /**
     *  开关 是否允许成员邀请人员
     */
    private fun onAllowInviteSwitchChanged(vm: SwitchSettingVM, v: Boolean) {
        // Writes inviteAllowed to the group settings. On failure the error is shown and the switch
        // goes back to !v.
        IMRequests.updateGroupSetting(
            targetId,
            mapOf("inviteAllowed" to v)
        )
            .catch {
                it.toastExcept401()
                vm.checked.postValueUnTriggerObservers(!v)
            }
            .observe()
    }

    /**
     *  开关 准许成员查看历史消息
     */
    private fun onViewHistorySwitchChanged(vm: SwitchSettingVM, v: Boolean) {
        // Writes viewRecordAllowed to the group settings. On failure the error is shown and the
        // switch goes back to !v.
        IMRequests.updateGroupSetting(
            targetId,
            mapOf("viewRecordAllowed" to v)
        )
            .catch {
                it.toastExcept401()
                vm.checked.postValueUnTriggerObservers(!v)
            }
            .observe()
    }

    /**
     *  开关 自动翻译
     */
    private fun onAutoTranslateChanged(vm: SwitchSettingVM, v: Boolean) {
        // Goes through the view, so nothing is sent when the view is gone. Failure sets the switch
        // back to !v.
        view?.findConversation()?.updateChatSetting(
            mapOf("autoTranslation" to v)
        )
            ?.catch {
                it.toastExcept401()
                vm.checked.postValueUnTriggerObservers(!v)
            }
            ?.observe()
    }

    /**
     * 群认证
     */
    private fun onGroupAuthClick(vm: CommonSettingVM) {
        // Three join rules are sent as "VR", "ALL" and "NONE". After a successful update, the
        // local joinVerify is set and the row's description is taken from showJoinVerify.
        val options = arrayListOf(
            //访客可进
            SingleChoiceBottomDialog.Action(BaseApplication.instance.applicationContext.getString(R.string.visitors_only)) {
                IMRequests.updateGroupSetting(targetId, mapOf("joinVerify" to "VR"))
                    .catch {
                        toast(getString(R.string.save_fail))
                    }
                    .nextFlow {
                        // After an update, "VR" and "ALL" fetch the group settings again, but only
                        // the locally set value is used; "NONE" skips the fetch.
                        IMRequests.getGroupSetting(targetId)
                    }
                    .observe(Dispatchers.Main) {
                        groupSettings?.also {
                            it.joinVerify = "VR"
                            vm.desc.value = it.showJoinVerify
                        }
                    }
            },
            //全员可进
            SingleChoiceBottomDialog.Action(BaseApplication.instance.applicationContext.getString(R.string.all_member)) {
                IMRequests.updateGroupSetting(targetId, mapOf("joinVerify" to "ALL"))
                    .catch {
                        toast(getString(R.string.save_fail))
                    }
                    .nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }
                    .observe(Dispatchers.Main) {
                        groupSettings?.also {
                            it.joinVerify = "ALL"
                            vm.desc.value = it.showJoinVerify
                        }
                    }
            },
            SingleChoiceBottomDialog.Action(BaseApplication.instance.applicationContext.getString(R.string.unwanted)) {
                IMRequests.updateGroupSetting(targetId, mapOf("joinVerify" to "NONE"))
                    .catch {
                        toast(getString(R.string.save_fail))
                    }
                    .observe(Dispatchers.Main) {
                        groupSettings?.also {
                            it.joinVerify = "NONE"
                            vm.desc.value = it.showJoinVerify
                        }
                    }
            },
        )

        // The dialog preselects the current rule's label, or "" when settings haven't loaded.
        SingleChoiceBottomDialog(requireActivity(), options, groupSettings?.showJoinVerify ?: "").show()
    }
}
