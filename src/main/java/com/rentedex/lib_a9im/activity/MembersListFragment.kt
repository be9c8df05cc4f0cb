/*
 * Shows a group's members and organization records as a searchable list where owners and managers
 * can select and remove entries, or, in TransferOwner mode, pick one member as the new owner.
 * getMembers fills sourcesList through the group conversation, filtered and sorted by role;
 * searchText copies or searches it into searchList, which backs the main list, and expanding a
 * record inserts copies of its members after it. Selection lives in each item's selected flag;
 * setNumber flattens it into selectList, and a SelectedListVM shared by key with
 * SelectedListFragment carries it both ways. iniView must run before changeEditType and
 * getMembers.
 */
package com.rentedex.lib_a9im.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.a9common.utils.setTextTypeFace
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.VMStores
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.margin
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.checkBox
import com.rentedex.im.forward.LiveDataTimeUtil
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.fragment.SelectedListFragment
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.databinding.FragmentGroupMembersListBinding
import com.rentedex.lib_a9im.databinding.ImRvItemMemberBinding
import com.rentedex.lib_a9im.databinding.ImRvItemOrganizationBinding
import com.rentedex.lib_a9im.databinding.ImRvItemOrganizationMemberBinding
import com.rentedex.lib_a9im.databinding.RvItemSelectedListBinding
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.addSearchListener
import io.rong.imkit.tools.CharacterParser
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.Dispatchers

/**
 * Open base; subclasses may override initFilter, setNumber, changeEditType and iniView. editType
 * switches between browsing and multi-select, while modeType, read from the intent, sets the
 * purpose of the whole screen.
 */
open class MembersListFragment : PadBindViewFragment<FragmentGroupMembersListBinding>() {

    /**
     * Serializable bundle of a member list with an optional display name and image.
     */
    data class GroupMembersResult(
        val memberList: ArrayList<Member>?,
        var name: String? = "", val image: String? = ""
    ) :
        Serializable

    /**
     * One group member. The constructor fields identify the user and role. The vars in the body
     * are per-screen UI state. Because they sit outside the primary constructor, equals, hashCode
     * and copy ignore them.
     */
    data class Member(
        val userId: String, val name: String, val role: String,
        var createTime: Long = System.currentTimeMillis(), var image: String? = null,
        val id: String? = null,
    ) : Serializable {
        /**
         * Read by itemCanSelect: an owner may pick a member whose inOrg is false even when that
         * member is an admin.
         */
        var inOrg = false
        /**
         * Checked state. The row checkboxes and the changeList observer write it; setNumber, the
         * confirm button and ivToRight read it.
         */
        var selected = false
        /**
         * A non-blank value marks a copy inserted under an expanded record, in the form orgId-fk.
         * It selects view type 2 and is what removeMemberByOrg matches on.
         */
        var showOrgId: String? = ""
        /**
         * Uppercased first letter of the name's pinyin, set in getMembers and matched by search.
         */
        var pingYin: String? = ""
    }

    /**
     * An organization entry in the group. fk and type identify it to kickGroup. Together with
     * orgId they tag the member rows inserted when it is expanded.
     */
    data class Record(
        val orgId: String?,
        var name: String = "",
        val fk: String,
        val type: String,
        val memberList: ArrayList<Member>
    ) : Serializable {
        /**
         * These flags gate selection in itemCanSelect. A manager may not pick a record that
         * contains an admin or the owner. An owner may not pick one that contains the owner.
         */
        var hasAdmin: Boolean = false
        var hasOwer: Boolean = false
        var selected = false
        /**
         * True while the record's members are inserted below it in searchList. searchText resets
         * it because it rebuilds searchList without the inserted rows.
         */
        var explise = false
    }

    /**
     * modeType takes its value from the intent; in this class editType only moves between No and
     * Editable.
     */
    enum class ModeType {
        No,
        Editable,
        TransferOwner,
        SetGroupAdministrator,
        AddGroupAdministrator,
        RemoveGroupAdministrator,
    }


    /**
     * What the main list shows: sourcesList or its search result, plus member copies inserted
     * under expanded records. Row handlers index into it through positions stored in view tags, so
     * every change to it must be followed by an adapter refresh.
     */
    val searchList = ArrayList<Any>()
    /**
     * Filtered, role-sorted members and records from the last getMembers run; searchText rebuilds
     * searchList from it.
     */
    val sourcesList = ArrayList<Any>()
    /**
     * Selected members, with records flattened into their members and duplicate userIds dropped.
     * Only setNumber rebuilds it, and only while editing; rvSelect displays it.
     */
    val selectList = ArrayList<Any>()
    /**
     * Shared with SelectedListFragment through the VMStore registered under key. Its list carries
     * the selection, and changeList signals that the selection changed.
     */
    lateinit var vm: SelectedListFragment.SelectedListVM
    var groupId: String? = null

    var editType = ModeType.No
    var modeType = ModeType.No
    var title: String? = null
    /**
     * Right-hand title text, created in iniView; every method that touches it must run after
     * iniView.
     */
    lateinit var tvTitleMore: TextView

    var showFilter: ShowFilter? = null
    var canSelectSingle = false
    /**
     * Receives the chosen items; iniView assigns it according to modeType.
     */
    var afterSelect: ((ArrayList<Any>) -> Unit)? = null

    /**
     * Whether rows may be swiped to reveal remove outside editing; TransferOwner turns it off.
     */
    var canRemove: Boolean = true
    var maxNum: Int = -1
    var showRole: Boolean = true
    /**
     * Decides whether the current user may pick an item. iniView replaces it with role rules that
     * read the conversation's current role on every call.
     */
    var itemCanSelect: (Any) -> Boolean = { true }
    /**
     * Mirrors selectList.size after each setNumber run while editing.
     */
    var selectNum = 0

    /**
     * Name of the VMStore shared with SelectedListFragment. onViewCreated appends the group id, so
     * group 42 gives GroupMembersListFragment42.
     */
    var key = "GroupMembersListFragment"
    lateinit var filter: MemberFilter
    /**
     * Picks the two list filters from modeType. It must run before getMembers, which reads the
     * lateinit filter; iniView calls it at its end.
     */
    open fun initFilter() {
        filter = when (modeType) {


            ModeType.TransferOwner -> {
                MemberOpenFilter()
            }


            else -> {
                MemberOpenFilter()
            }
        }

        // Second pass, applied after filter. TransferOwner uses NoOwnerAndVisitorShowFilter. Every
        // other mode keeps only items that itemCanSelect accepts, so the list hides anyone the
        // user may not pick.
        showFilter = when (modeType) {


            ModeType.TransferOwner -> {
                NoOwnerAndVisitorShowFilter()
            }

            else -> {
                object : ShowFilter {

                    /**
                     * itemCanSelect is read at call time, so the role rules assigned later in
                     * iniView apply.
                     */
                    override fun filter(list: ArrayList<Any>): ArrayList<Any> {

                        val list = list.filter { it: Any ->
                            itemCanSelect.invoke(it)
                        }

                        return ArrayList<Any>().apply {
                            addAll(list)
                        }
                    }
                }
            }
        }

    }


    /**
     * Loads group members, passing Dispatchers.IO to the processing step and Dispatchers.Main to
     * the follow-up. With clear set to true, the conversation's members field is set to null
     * before getGroupMembers is called.
     */
    fun getMembers(clear: Boolean = false) {
        if (clear) getConversation()?.members = null
        getConversation()?.getGroupMembers()?.next(Dispatchers.IO) {

            // The processing step refills sourcesList in this order: both filters, then the role
            // sort, then pinyin initials for members.
            sourcesList.clear()
            var list = filter.filter(it)
            showFilter?.filter(list)?.apply { list = this }

            sourcesList.addAll(list)

            sortList(sourcesList)

            sourcesList.forEach { item ->
                if (item is Member) {
                    // Only the first pinyin character is kept, uppercased: a name whose pinyin
                    // starts with z gets Z. A null pinyin leaves the previous value in place.
                    CharacterParser.getInstance().getSellingAnPinyin(item.name)?.let { pinyin ->
                        item.pingYin = pinyin[0].uppercase(Locale.getDefault())
                    }
                }
            }


            // Explicit Unit result of the processing step.
            Unit

        }?.observe(Dispatchers.Main) {
            // Only owners and managers see the right title area that holds the multi-select
            // button. searchText then moves the new sourcesList into the visible list.
            val currentRole = getConversation()?.currentRole
            if (currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value) {
                bindView.llTitle.rightLL.visibility = View.VISIBLE
            } else {
                bindView.llTitle.rightLL.visibility = View.GONE
            }
            searchText()
        }
    }

    /**
     * While editing, rebuilds selectList from the selected flags in searchList, expanding each
     * selected record into its members and keeping the first entry per userId. Example: checking
     * member A and a record holding A and B gives selectList [A, B], selectNum 2 and a remove_n
     * title with 2. Outside editing selectList is left unchanged, but the strip's visibility is
     * updated in both cases.
     */
    open fun setNumber() {
        if (editType == ModeType.Editable) {
            val list = ArrayList<Any>()
            searchList.forEach {
                when (it) {
                    is MembersListFragment.Member -> {
                        if (it.selected) {
                            list.add(it)
                        }
                    }

                    is MembersListFragment.Record -> {
                        if (it.selected) {
                            list.add(it)
                        }
                    }

                    else -> {}
                }


            }
            selectList.clear()
            // The same person can be checked directly, belong to several records, or appear as a
            // row under an expanded record; userIdList keeps them once.
            val userIdList = ArrayList<String?>()
            list.forEach {
                when (it) {
                    is MembersListFragment.Member -> {
                        if (!userIdList.contains(it.userId)) {
                            userIdList.add(it.userId)
                            selectList.add(it)
                        }
                    }

                    is MembersListFragment.Record -> {
                        it.memberList.forEach {
                            if (!userIdList.contains(it.userId)) {
                                userIdList.add(it.userId)
                                selectList.add(it)
                            }
                        }
                    }

                    else -> {}
                }


            }

            selectNum = selectList.size
            tvTitleMore.text = getString(R.string.remove_n, selectList.size.toString())
            bindView.rvSelect.adapter?.notifyDataSetChanged()
        }
        // Runs in every mode, so clearing selectList elsewhere also hides the strip.
        bindView.llSelect.isVisible = selectList.isNotEmpty()
    }

    /**
     * Redraws the title bar for the current modeType and editType, then refreshes both lists so
     * row holders re-read editType, canRemove and the selected flags. Callers run it after
     * changing any of these.
     */
    open fun changeEditType() {
        when (modeType) {

            // Transfer mode has no multi-select: the right text is hidden, and swipe-to-remove is
            // disabled for every later bind.
            ModeType.TransferOwner -> {
                bindView.llTitle.titleTv.text = getString(R.string.transfer_owner)
                tvTitleMore.isGone = true
                bindView.llTitle.backTv.isGone = true
                bindView.llTitle.backIv.isVisible = true
                canRemove = false
            }

            else -> {

                bindView.llTitle.titleTv.text =
                    if (!title.isNullOrBlank()) title else getString(R.string.group_member)
                when (editType) {
                    ModeType.Editable -> {
                        // setNumber runs next and, while editing, replaces this text with the
                        // remove_n count.
                        tvTitleMore.text = getString(R.string.cancel)
                        setNumber()

                        tvTitleMore.setTextColor(getColorSafety(R.color.red_fc))

                        tvTitleMore.isVisible = true

                        bindView.llTitle.backTv.isVisible = true

                        bindView.llTitle.backIv.isGone = true

                    }

                    else -> {
                        // setNumber leaves the text alone outside editing, so this label stays.
                        tvTitleMore.text = getString(R.string.rc_multi_select)
                        setNumber()
                        tvTitleMore.setTextColor(getColorSafety(R.color.c_theme_fc))
                        tvTitleMore.isVisible = true
                        bindView.llTitle.backTv.isGone = true
                        bindView.llTitle.backIv.isVisible = true
                    }
                }
            }
        }

        bindView.rvSelect.adapter?.notifyDataSetChanged()
        bindView.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * While editing, back leaves edit mode and is consumed. Selections are cleared, and the
     * changeList post lets the observer in onViewCreated unset every flag and call changeEditType
     * to redraw. Otherwise the base class handles back.
     */
    override fun handlePhysicalBack(): Boolean {
        if (editType == ModeType.Editable) {
            editType = ModeType.No

            selectList.clear()
            vm.list.clear()
            LiveDataTimeUtil.postCurrentTime(vm.changeList)

            return true
        } else {
            return super.handlePhysicalBack()
        }
    }

    /**
     * Reads the intent, attaches the shared view model, then runs iniView, changeEditType and
     * getMembers in that order. iniView creates tvTitleMore and the filters the other two depend
     * on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra falls back to ModeType.No.
        modeType = (intent?.getSerializableExtra(EDIT_TYPE) ?: ModeType.No) as ModeType

        // A missing extra gives an empty string, so groupId is non-null from here on.
        groupId = intent?.getStringExtra(GROUP_ID) ?: ""
        title = intent?.getStringExtra("title") ?: ""

        key = "GroupMembersListFragment" + groupId

        // Reuses the store registered under key if there is one, otherwise creates and registers
        // it. SelectedListFragment, started with the same key, therefore gets the same
        // SelectedListVM.
        val vmStore = VMStores
        val store: VMStore
        if (vmStore.keys.contains(key)) {
            store = vmStore[key]!!
        } else {
            store = VMStore()
            vmStore[key] = store
        }

        store.bindHost(this)

        vm =
            ViewModelProvider(store, VMFactory())[SelectedListFragment.SelectedListVM::class.java]

        // The shared selection starts empty each time the view is created.
        vm.list.clear()
        // Tells SelectedListFragment how to draw each selected row: a member shows its avatar by
        // user id, a record shows the default group head.
        vm.itemBindAction = { itemBind: RvItemSelectedListBinding, any: Any ->
            when (any) {
                is MembersListFragment.Member -> {
                    itemBind.tv.text = any.name
                    itemBind.iv.loadHeadById(any.userId)
                }

                is MembersListFragment.Record -> {
                    itemBind.tv.text = any.name
                    itemBind.iv.setImageResource(R.drawable.ic_group_head_def)
                }

                else -> {

                }
            }

        }
        // Runs whenever changeList is posted, whether by back, by removal or by
        // SelectedListFragment editing vm.list. It clears every selected flag in searchList, sets
        // the flag on items still in vm.list, then redraws.
        vm.changeList.observe(viewLifecycleOwner) {

            searchList.forEach {
                when (it) {
                    is MembersListFragment.Member -> {
                        it.selected = false
                    }

                    is MembersListFragment.Record -> {
                        it.selected = false
                    }

                    else -> {}
                }
            }
            vm.list.forEach {
                when (it) {
                    is MembersListFragment.Member -> {
                        it.selected = true
                    }

                    is MembersListFragment.Record -> {
                        it.selected = true
                    }

                    else -> {}
                }
            }

            changeEditType()
        }

        iniView()
        changeEditType()
        getMembers()

        // Overlays the watermark on the title bar, using the bg_l1_default color as background.
        Watermark.instance.setBackGroundColor(resources.getColor(R.color.bg_l1_default))
            .showWatermark(bindView.llTitle)


    }

    /**
     * Wires the title bar, both RecyclerViews, search, the mode-specific afterSelect,
     * itemCanSelect and the filters. Runs once per view creation, before the first changeEditType.
     */
    open fun iniView() {
        bindView.llTitle.titleTv.text =
            if (!title.isNullOrBlank()) title else getString(R.string.group_member)
        bindView.llTitle.backLL.throttleFirstClick {
            handlePhysicalBack()
        }

        // The first click enters editing. Later clicks collect the checked members and records,
        // without flattening records, and pass them to afterSelect only when at least one is
        // checked.
        tvTitleMore = bindView.llTitle.getRightTvInstance().apply {
            text =
                getString(R.string.remove)

            setTextColor(this@MembersListFragment.resources.getColor(TitledLinearLayout.titleDefColorRes))

            throttleFirstClick {
                if (editType == ModeType.No) {
                    editType = ModeType.Editable
                    changeEditType()
                } else {
                    val newList = ArrayList<Any>()
                    var list = ArrayList<Any>()
                    searchList.forEach {
                        when (it) {
                            is MembersListFragment.Member -> {
                                if (it.selected) {
                                    list.add(it)
                                }
                            }

                            is MembersListFragment.Record -> {
                                if (it.selected) {
                                    list.add(it)
                                }
                            }

                            else -> {}
                        }
                    }
                    newList.addAll(list)
                    if (newList.size > 0) {
                        afterSelect?.invoke(newList)
                    }
                }
            }
        }
        // Inserted at index 0, before any views already in the right area.
        bindView.llTitle.rightLL.addView(tvTitleMore, 0)

        // Cancel text shown in place of the back icon while editing; changeEditType switches
        // between the two.
        val backTv = bindView.llTitle.backTv
        backTv.text = backTv.getString(R.string.cancel)
        backTv.setTextColor(backTv.getColorSafety(R.color.sup_fc1))
        backTv.setTextSp(16f)
        backTv.setTextTypeFace(false)
        backTv.isGone = true
        backTv.throttleFirstClick {
            handlePhysicalBack()
        }

        bindView.rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Main list adapter over searchList. Rows are created once and rebound, and each holder
        // finds its data through view tags set in onBindViewHolder.
        bindView.rv.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int = searchList.size

            // Type 0 is a top-level member, type 2 a member copy inserted under an expanded record
            // (non-blank showOrgId), and type 1 anything else, that is, a record.
            override fun getItemViewType(position: Int): Int {
                val item = searchList[position]
                if (item is MembersListFragment.Member) {
                    if (!item.showOrgId.isNullOrBlank()) {
                        return 2
                    }
                    return 0
                } else return 1
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                val holder = holder
                val position = position
                val item = searchList[position]

                holder.onBindViewHolder(holder, position, item)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val viewHolder = when (viewType) {
                    0 -> {
                        val itemView = LayoutInflater.from(parent.context)
                            .inflate(R.layout.im_rv_item_member, parent, false)
                        ViewHolderMember(itemView)
                    }

                    2 -> {
                        val itemView = LayoutInflater.from(parent.context)
                            .inflate(R.layout.im_rv_item_organization_member, parent, false)
                        ViewHoldOrganizationMember(itemView)
                    }

                    else -> {
                        val itemView = LayoutInflater.from(parent.context)
                            .inflate(R.layout.im_rv_item_organization, parent, false)
                        ViewHolderOrganization(itemView)
                    }
                }

                // onCreateView attaches the listeners once and returns the holder itself.
                return viewHolder.onCreateView()

            }

        }

        bindView.rvSelect.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Horizontal strip of selected avatars, backed by selectList.
        bindView.rvSelect.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int = selectList.size

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                val holder = holder
                val position = position
                val item = selectList[position]

                holder.onBindViewHolder(holder, position, item)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                return ImageView(parent.context).apply {

                    val size = resources.getDimension(R.dimen.iv_s).toInt()
                    layoutParams = RecyclerView.LayoutParams(size, size).apply {
                        margin(dpToPx(4), dpToPx(4))
                    }

                    // tapping a selected head removes it from the selection
                    throttleFirstClick {
                        // The tag is set on every bind, so a tap before the first bind does
                        // nothing. Otherwise the item's flag is cleared, and changeEditType
                        // rebuilds selectList through setNumber and redraws.
                        if (this.getTag(R.id.root) != null) {
                            val any = this.getTag(R.id.root)
                            when (any) {
                                is MembersListFragment.Member -> {
                                    any.selected = false
                                }

                                is MembersListFragment.Record -> {
                                    any.selected = false
                                }

                                else -> {}
                            }

                            changeEditType()
                        }

                    }
                }.run {
                    object : BaseViewHolder(this) {
                        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
                            // Stored so the click handler, created once per view, acts on whatever
                            // item is currently bound.
                            holder.itemView.setTag(R.id.root, any)
                            val imageView = holder.itemView as ImageView
                            when (any) {
                                is MembersListFragment.Member -> imageView.loadHeadById(any.userId)
                                is MembersListFragment.Record -> imageView.setImageResource(R.drawable.ic_group_head_def)
                                else -> {}
                            }
                        }
                    }
                }

            }

        }

        // Every change refilters through searchText; hintSoftKeyBoard(true) is called only when
        // force is false.
        bindView.etSearch.addSearchListener { text, force ->
            searchText()
            if (!force) bindView.etSearch.hintSoftKeyBoard(true)
        }
        // TransferOwner picks one member and confirms a transfer. Every other mode confirms,
        // removes the whole list, then leaves edit mode.
        afterSelect = when (modeType) {
            ModeType.TransferOwner -> {
                canSelectSingle = true
                { list: ArrayList<Any> ->
                    val any = list.first()
                    (any as? Member)?.apply {
                        // Only the first item counts; every caller passes a non-empty list. The
                        // current user, the owner and visitors are ignored without a message.
                        if (userId != currentUser?.id && role != OWNER && role != VISITOR) {
                            TextDialog(
                                requireContext(),
                                getString(R.string.transfer_group_leader_bt),
                                getString(R.string.sure_transfer_ower_to, this.name),
                                cancel = ModalDialog.Action(
                                    getString(R.string.cancel),
                                ) ,
                                positive = ModalDialog.Action(
                                    getString(R.string.sure),
                                    "danger",
                                ) {
                                    performTranslateOwner(this)
                                }).show()
                        }
                    }

                }

            }
            else -> {
                // In removal mode, clicking a single row does not select it.
                canSelectSingle = false
                { list: ArrayList<Any> ->
                    ModalDialog(
                        requireContext(),
                        getString(R.string.remove_group_member_tip),
                        negative = ModalDialog.Action(
                            getString(R.string.cancel),
                        ),
                        positive = ModalDialog.Action(
                            getString(R.string.sure),
                            "danger",
                        ) {
                            removeMember(list)
                            editType = ModeType.No
                            changeEditType()
                        }).show()
                }
            }
        }

        // owners and managers may pick ordinary members; owners may also pick members outside an org
        itemCanSelect = {
            val currentRole = getConversation()?.currentRole
            when (it) {
                is Member -> {
                    (it.role != OWNER
                            && it.userId != currentUser?.id && it.role != ADMIN
                            && (currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value))
                            ||
                            (it.role != OWNER
                                    && it.userId != currentUser?.id
                                    && currentRole == Group.RoleType.GROUP_OWNER.value
                                    && !it.inOrg)
                }

                is Record -> {
                    (currentRole == Group.RoleType.GROUP_OWNER.value && !it.hasOwer)
                            ||
                            (currentRole == Group.RoleType.GROUP_MANAGER.value && !it.hasOwer && !it.hasAdmin)
                }

                else -> {
                    // Rows of any other type can never be picked.
                    false
                }
            }

        }

        // Runs after itemCanSelect is assigned, because the default showFilter delegates to it.
        initFilter()

        // Copies the checked members and records from searchList into the shared vm.list, dropping
        // unchecked and untyped items. It then opens SelectedListFragment with key so that
        // fragment edits the same selection.
        bindView.ivToRight.throttleFirstClick {
            vm.list.clear()
            vm.list.addAll(searchList.filterNot {
                when (it) {
                    is Member -> {
                        !it.selected
                    }

                    is Record -> {
                        !it.selected
                    }

                    else -> {
                        true
                    }
                }
            })

            PadBaseActivity.startFragment(
                this@MembersListFragment, SelectedListFragment::class.java,
                Intent().putExtra("key", key)
            )
        }


    }

    /**
     * Rebuilds searchList from sourcesList: all of it for blank text, otherwise the search result.
     * Rows inserted under expanded records are dropped, so every record is marked collapsed;
     * changeEditType then recounts and redraws.
     */
    private fun searchText() {
        val text = bindView.etSearch.text
        if (text.isNullOrBlank()) {
            searchList.clear()
            searchList.addAll(sourcesList)
        } else {
            searchList.clear()
            searchList.addAll(
                search(
                    sourcesList,
                    text.toString()
                )
            )

        }

        searchList.forEach {
            when (it) {
                is MembersListFragment.Record -> {
                    it.explise = false
                }

                else -> {}
            }
        }

        changeEditType()
    }

    /**
     * Requests that member become the group owner. A failure shows the error text as a toast;
     * success calls result(-1).
     */
    fun performTranslateOwner(member: MembersListFragment.Member) {

        IMRequests
            .changeGroupMaster(groupId ?: "", member.userId).catch(Dispatchers.Main) {
                (it.message ?: "").toast()
            }
            .observe(Dispatchers.Main) {
                result(-1)
            }
    }


    /**
     * Matches names by case-sensitive substring, and also matches the uppercased query against a
     * member's one-letter pinyin initial. Example: query z becomes Z and matches a member whose
     * pingYin is Z, while query zh matches nobody by pinyin. hashList keeps each userId once
     * across direct members and members found inside records.
     */
    private fun search(list: ArrayList<Any>, search: String): ArrayList<Any> {
        return ArrayList<Any>().apply {
            val hashList = ArrayList<String?>()
            list.forEach { item ->
                when (item) {
                    is Member -> {
                        if (item.name.contains(search) || item.pingYin?.contains(search.uppercase(Locale.ROOT)) == true) {
                            if (!hashList.contains(item.userId)) {
                                hashList.add(item.userId)
                                this.add(item)
                            }

                        }
                    }

                    is Record -> {
                        // A record contributes its members whose names match, by name only, then
                        // itself if its own name matches; the record itself is not deduplicated.
                        item.memberList.forEach { member ->
                            if (member.name.contains(search) && !hashList.contains(member.userId)) {
                                hashList.add(member.userId)
                                this.add(member)
                            }
                        }
                        if (item.name.contains(search)) {
                            this.add(item)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Group conversation for groupId, or for an empty id when none is set. The result may be null,
     * so callers use safe calls.
     */
    fun getConversation() = ConversationOperator.getConversation(groupId ?: "", "group").asRongGroup()

    /**
     * Maps the selection to kickGroup entries. A member is sent by userId, with its i18n name and
     * the MEMBER type; a record is sent by fk, with its own type and orgId. On success the
     * selection is emptied, changeList is posted so observers redraw, and result(-1) is called. On
     * failure the error text is toasted.
     */
    fun removeMember(list: ArrayList<Any>) {

        val orgMemberDatas = ArrayList<OrgMemberData>()
        list.forEach {
            it.run {
                when (this) {
                    is Member -> {
                        orgMemberDatas.add(
                            OrgMemberData(
                                this.userId,
                                name.i18n(), MEMBER
                            )
                        )
                    }

                    is Record -> {
                        orgMemberDatas.add(
                            OrgMemberData(
                                this.fk,
                                "", this.type, this.orgId ?: ""
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
        IMRequests
            .kickGroup(groupId ?: "", orgMemberDatas).catch(Dispatchers.Main) {
                (it.message ?: "").toast()
            }
            .observe(Dispatchers.Main) {
                selectList.clear()
                LiveDataTimeUtil.postCurrentTime(vm.changeList)
                result(-1)
            }
    }

    /**
     * Expands record by inserting copies of its members right after it, each tagged with showOrgId
     * orgId-fk (for example 7-abc) so removeMemberByOrg can find them. Copies carry only userId,
     * name, role, createTime and image, so selected and inOrg start false. indexOf compares by the
     * data-class constructor fields; a record not found gives -1, which inserts the copies at the
     * top.
     */
    fun addMemberByOrg(item: Record) {
        val indexOfItem = searchList.indexOf(item)
        searchList.addAll(indexOfItem + 1, item.memberList.map {
            MembersListFragment.Member(it.userId, it.name, it.role, it.createTime, it.image)
                .apply { showOrgId = "${item.orgId}-${item.fk}" }
        })
        bindView.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * Collapses record by removing every member row whose showOrgId equals orgId-fk. A null orgId
     * becomes the text null both here and in addMemberByOrg, so the two still match.
     */
    fun removeMemberByOrg(item: Record) {
        searchList.removeIf {
            when (it) {
                is Member -> {

                    it.showOrgId == item.orgId + "-" + item.fk
                }

                else -> {
                    false
                }
            }
        }
        bindView.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * Maps a role to its label. Any role other than MEMBER, ADMIN or OWNER is shown as visitor.
     */
    fun toRole(role: String): String {
        return getString(
            when (role) {
                MEMBER -> {
                    R.string.member
                }

                ADMIN -> {
                    R.string.admin
                }

                OWNER -> {
                    R.string.owner
                }

                else -> {
                    R.string.visitor
                }
            }
        )

    }

    /**
     * Row for a Record, with a checkbox, a swipe-to-remove action and an arrow that expands or
     * collapses its members in the main list.
     */
    inner class ViewHolderOrganization(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Glide options: circle crop, with the default group head on error.
         */
        var options: RequestOptions = RequestOptions.errorOf(R.drawable.ic_group_head_def).circleCrop()

        /**
         * Backs the nested rvMember adapter.
         */
        val listMember = ArrayList<Member>()

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
            val holder = holder
            val position = position
            val item = any as Record
            val binding = ImRvItemOrganizationBinding.bind(holder.itemView)
            // The position is tagged rather than the record. Handlers created in onCreateView
            // index searchList with it, which holds only while every change to searchList
            // refreshes the adapter.
            binding.root.setTag(R.id.point, position)
            binding.ivHead.setImageResource(R.drawable.ic_group_head_def)

            binding.tvName.text = item.name

            when (editType) {
                ModeType.Editable -> {
                    binding.ivRole.isGone = true
                    // Swipe is off while editing; otherwise canRemove alone decides.
                    binding.sm.isSwipeEnable = false
                }

                else -> {
                    binding.ivRole.isVisible = true
                    binding.sm.isSwipeEnable = canRemove
                }
            }
            if (item.explise) {
                binding.ivRole.setImageResource(R.drawable.a9_group_arrow_up)
            } else {
                binding.ivRole.setImageResource(R.drawable.a9_group_arrow_down)
            }
            // The checkbox listener is already attached and the position tag is set above. If this
            // assignment fires the listener, it writes the same value back to this record and
            // calls setNumber.
            binding.cb.isChecked = item.selected
            if (editType == ModeType.Editable) {
                binding.cb.isVisible = true
                // An already checked box stays enabled so it can be unchecked even if the item is
                // no longer selectable.
                binding.cb.isEnabled = itemCanSelect(item) || item.selected
            } else {
                binding.cb.isGone = true
            }

            binding.rvMember.adapter?.notifyDataSetChanged()

        }

        /**
         * Attaches listeners once per view; each handler reads the record through the position tag
         * when clicked.
         */
        override fun onCreateView(): BaseViewHolder {
            super.onCreateView()
            val binding = ImRvItemOrganizationBinding.bind(itemView)

            binding.cb.checkBox()

            val remove = binding.remove
            val string = remove.getString(R.string.remove)
            remove.fText = string
            remove.tText = string
            // Only owners and managers get the confirm dialog; the swipe closes before the record
            // is passed to removeMember.
            remove.action = {
                val record = searchList[binding.root.getTag(R.id.point) as Int] as Record
                val currentRole = getConversation()?.currentRole
                if (currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value) {
                    ModalDialog(
                        requireContext(),
                        remove.getString(R.string.remove_group_member_tip),
                        negative = ModalDialog.Action(
                            remove.getString(R.string.cancel)
                        ),
                        positive = ModalDialog.Action(
                            remove.getString(R.string.sure),
                            "danger"
                        ) {
                            binding.sm.quickClose()
                            removeMember(arrayListOf<Any>(record))
                        }).show()
                } else {
                    remove.getString(R.string.no_permission).toast()
                }

            }

            binding.rvMember.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)

            binding.rvMember.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
                override fun getItemCount(): Int = listMember.size

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    holder.onBindViewHolder(holder, position, listMember[position])
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.im_rv_item_organization_member, parent, false)
                    return ViewHoldOrganizationMember(view).onCreateView()
                }
            }

            // Toggles expansion. Collapsing removes the inserted member rows and expanding inserts
            // them after the record; the arrow changes at once, ahead of the list refresh.
            binding.llItem.throttleFirstClick {
                val record = searchList[binding.root.getTag(R.id.point) as Int] as Record
                if (record.explise) {
                    binding.ivRole.setImageResource(R.drawable.a9_group_arrow_down)
                    record.explise = false
                    removeMemberByOrg(record)
                } else {
                    binding.ivRole.setImageResource(R.drawable.a9_group_arrow_up)
                    addMemberByOrg(record)
                    record.explise = true
                }
            }

            binding.cb.setOnCheckedChangeListener { buttonView, isChecked ->
                val record = searchList[binding.root.getTag(R.id.point) as Int] as Record
                record.selected = isChecked

                setNumber()
            }

            return this

        }

    }


    /**
     * Row for a member copy inserted under an expanded record. It shows a role badge and opens the
     * user page from the avatar.
     */
    inner class ViewHoldOrganizationMember(itemView: View) : BaseViewHolder(itemView) {


        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
            val item = any as Member
            val binding = ImRvItemOrganizationMemberBinding.bind(holder.itemView)
            // The member itself is tagged, unlike the record row, which tags its position.
            binding.root.setTag(R.id.point, item)
            binding.ivHead.loadHeadById(item.userId)
            binding.tvName.text = item.name
            binding.tvRole.text = toRole(item.role)
            // Visitor, admin and owner each get their own text and badge color; any other role
            // uses R.color.blank for both.
            binding.tvRole.setTextColor(
                getColorSafety(
                    when (item.role) {
                        VISITOR -> {
                            R.color.gray_50
                        }

                        ADMIN -> {
                            R.color.purple_200
                        }

                        OWNER -> {
                            R.color.system_60
                        }

                        else -> {
                            R.color.blank
                        }
                    }
                )
            )
            binding.tvRole.backgroundTintList = ColorStateList.valueOf(
                getColorSafety(
                    when (item.role) {
                        VISITOR -> {
                            R.color.gray_0
                        }

                        ADMIN -> {
                            R.color.tag_f6f2ff
                        }

                        OWNER -> {
                            R.color.tag_dcf5f4
                        }

                        else -> {
                            R.color.blank
                        }
                    }
                )
            )

            // With showRole false the badge is hidden after being styled.
            if (!showRole) {
                binding.tvRole.isGone = true
            }
        }

        override fun onCreateView(): BaseViewHolder {
            super.onCreateView()
            val binding = ImRvItemOrganizationMemberBinding.bind(itemView)
            binding.llItem.throttleFirstClick {
                // A click hands the member to afterSelect only in single-select browsing. No
                // itemCanSelect check is made here; the TransferOwner callback applies its own
                // role checks.
                if (canSelectSingle && editType == ModeType.No) {
                    val member = binding.root.getTag(R.id.point) as Member
                    afterSelect?.invoke(arrayListOf<Any>(member))
                }
            }
            binding.ivHead.throttleFirstClick {
                (binding.root.getTag(R.id.point) as? Member)?.apply {
                    // Opens the user page through the fragment found for the clicked view.
                    PageRouteUtil.toUserPage(it.findFragment(),this@apply.userId)
                }
            }
            return this
        }

    }

    /**
     * Top-level member row with a role badge, a checkbox, swipe-to-remove and an avatar link.
     */
    inner class ViewHolderMember(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, any: Any) {
            val item = any as Member
            val binding = ImRvItemMemberBinding.bind(holder.itemView)
            binding.root.setTag(R.id.point, item)
            binding.ivHead.loadHeadById(item.userId)
            binding.tvName.text = item.name.i18n()

            binding.tvRole.text = toRole(item.role)
            binding.tvRole.setTextColor(
                getColorSafety(
                    when (item.role) {
                        VISITOR -> {
                            R.color.gray_50
                        }

                        ADMIN -> {
                            R.color.purple_200
                        }

                        OWNER -> {
                            R.color.brand1_6
                        }

                        else -> {
                            R.color.blank
                        }
                    }
                )
            )
            binding.tvRole.backgroundTintList = ColorStateList.valueOf(
                getColorSafety(
                    when (item.role) {
                        VISITOR -> {
                            R.color.gray_0
                        }

                        ADMIN -> {
                            R.color.tag_f6f2ff
                        }

                        OWNER -> {
                            R.color.feedback_accent
                        }

                        else -> {
                            R.color.blank
                        }
                    }
                )
            )

            // Swipe is offered only outside editing, and only for members this user may pick.
            when (editType) {
                ModeType.Editable -> {
                    binding.tvRole.isVisible = true
                    binding.sm.isSwipeEnable = false
                }

                else -> {
                    binding.tvRole.isVisible = true
                    binding.sm.isSwipeEnable = canRemove && itemCanSelect(item)
                }
            }

            if (!showRole) {
                binding.tvRole.isGone = true
            }
            // As in the record row, the tag is set first, so a listener fired here writes the same
            // value back to this member.
            binding.cb.isChecked = item.selected

            if (editType == ModeType.Editable) {
                binding.cb.isVisible = true
                binding.cb.isEnabled = itemCanSelect(item) || item.selected
            } else {
                binding.cb.isGone = true
            }
        }

        override fun onCreateView(): BaseViewHolder {
            super.onCreateView()
            val binding = ImRvItemMemberBinding.bind(this.itemView)
            binding.cb.checkBox()

            val remove = binding.remove
            val string = remove.getString(R.string.remove)
            remove.fText = string
            remove.tText = string
            // A null tag, on a row not yet bound, does nothing. Members are removed only by owners
            // or managers, after confirmation.
            remove.action = {
                val member = binding.root.getTag(R.id.point) as? Member
                val currentRole = getConversation()?.currentRole
                if (member != null) {
                    if (currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value) {
                        ModalDialog(
                            this@MembersListFragment.requireContext(),
                            remove.getString(R.string.remove_group_member_tip),
                            negative = ModalDialog.Action(
                                remove.getString(R.string.cancel)
                            ),
                            positive = ModalDialog.Action(
                                remove.getString(R.string.sure),
                                "danger"
                            ) {
                                binding.sm.quickClose()
                                removeMember(arrayListOf<Any>(member))
                            }).show()
                    } else {
                        remove.getString(R.string.no_permission).toast()
                    }
                }
            }

            // Clicks on unselectable members are ignored. Otherwise single-select browsing hands
            // the member to afterSelect, and editing toggles the checkbox, whose listener updates
            // selected and calls setNumber.
            binding.llItem.throttleFirstClick {
                (binding.root.getTag(R.id.point) as? Member)?.apply {
                    if (itemCanSelect(this)) {

                        if (canSelectSingle && editType == ModeType.No) {
                            afterSelect?.invoke(arrayListOf<Any>(this))
                        } else if (editType == ModeType.Editable) {
                            binding.cb.isChecked = !binding.cb.isChecked
                        }


                    }
                }
            }

            binding.cb.setOnCheckedChangeListener { buttonView, isChecked ->
                (binding.root.getTag(R.id.point) as? Member)?.selected = isChecked
                setNumber()
            }
            binding.ivHead.throttleFirstClick {
                val member = binding.root.getTag(R.id.point) as? Member
                // A row that has not been bound opens the page with an empty id.
                PageRouteUtil.toUserPage(it.findFragment(), member?.userId ?: "")
            }
            return this


        }
    }

    companion object {
        /**
         * Intent key for the group id, read in onViewCreated.
         */
        const val GROUP_ID = "group_id"
        const val INOPERABLE_SELECTED = "inoperable_selected"
        /**
         * Ranks items for sorting: owner 1, admin 2, any non-member (a record) 3, every other
         * member 9; returns the difference of the two ranks. Example: an owner against a record
         * gives 1 - 3 = -2, so the owner sorts first; two plain members give 0.
         */
        fun compareByRole(left: Any, right: Any): Int {
            val leftVal = if (left is Member) {
                when (left.role) {
                    OWNER -> {
                        1
                    }

                    ADMIN -> {
                        2
                    }

                    else -> {
                        9
                    }
                }
            } else {
                3
            }
            val rightVal = if (right is Member) {
                when (right.role) {
                    OWNER -> {
                        1
                    }

                    ADMIN -> {
                        2
                    }

                    else -> {
                        9
                    }
                }
            } else {
                3
            }

            return leftVal - rightVal
        }

        /**
         * Sorts in place by that rank. The sort is stable, so items with equal rank keep the order
         * the filters produced.
         */
        fun sortList(list: ArrayList<Any>) {
            list.sortWith(
                Comparator<Any> { left, right -> compareByRole(left, right) }
            )
        }

        /**
         * Intent key for the ModeType, read in onViewCreated.
         */
        const val EDIT_TYPE = "edit_type"
        /**
         * Role strings compared with Member.role by the sort, the selection rules, the badges and
         * removeMember.
         */
        const val OWNER = "OWNER"
        const val ADMIN = "ADMIN"
        const val MEMBER = "MEMBER"
        const val VISITOR = "VISITOR"
        const val TITLE = "title"
        const val USERS = "users"
        const val EXCLUDE = "exclude"
        const val SOURCE = "source"
        const val SELECTED = "selected"
    }

}
