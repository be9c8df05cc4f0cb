/*
 * Shows a searchable, letter-indexed member list for a group or private conversation and returns
 * the chosen members to the caller as a "userInfo" result extra. Intent extras pick the
 * conversation and flags. getGroupMember or getMember then fills sourceList, and sortList orders
 * memberList and builds the letter index in wordsList. changeView syncs the title, the "all
 * members" row and the adapters. The three RecyclerViews read memberList, selectList and wordsList
 * directly, so any change to those lists needs a changeView afterwards. editModel's CHECK bit
 * switches between single-tap picking and multi-select, and selectList is shared with
 * SelectedListFragment through a ViewModel kept under key.
 */
package com.rentedex.im.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorList
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.margin
import com.rentedex.common.android.padding
import com.rentedex.common.android.setRound
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.i18n
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.MembersListFragment
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.databinding.FragmentA9AtMemberSelectBinding
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.Avatar
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.utils.addSearchListener
import io.rong.imkit.tools.CharacterParser
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.Dispatchers

class A9AtMemberSelectFragment : PadBindViewFragment<FragmentA9AtMemberSelectBinding>() {

    /**
     * When false, the "all members" row stays hidden. When true, in single mode, changeView still
     * lets the group setting hide it unless the current role is owner or manager or atPermission
     * is set.
     */
    var showAll: Boolean = true

    /**
     * When false, the current user is skipped in the group list. In private mode, when true, the
     * current user is added next to the target.
     */
    var hasMe = false

    var targetId = ""

    var type = ""

    data class Member(var userId: String, var name: String, var role: String) : Serializable

    /**
     * Rows currently displayed: a filtered, sorted copy of sourceList that search rebuilds.
     */
    val memberList = ArrayList<MemberInfo>()

    /**
     * Members picked in multi-select mode. contains and remove match by userId because of
     * MemberInfo.equals.
     */
    val selectList = ArrayList<MemberInfo>()

    /**
     * Full loaded member set in load order. search always filters from here, so clearing the query
     * brings every member back.
     */
    val sourceList = ArrayList<MemberInfo>()

    /**
     * Holds the first member of each letter group in memberList, collected by sortList, and feeds
     * the right-hand index.
     */
    val wordsList = ArrayList<MemberInfo>()

    /**
     * Rebuilt in onViewCreated with targetId appended, so each conversation gets its own VMStore
     * entry.
     */
    var key = "A9AtMemberSelectFragment"

    /**
     * Bit flags from the companion object; only EDIT_MODEL_CHECK is tested in this class.
     */
    var editModel = EDIT_MODEL_NO
    /**
     * Resolved from the VMStore registered under key, so SelectedListFragment opened with the same
     * key sees the same list.
     */
    lateinit var vm: SelectedListFragment.SelectedListVM
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing extras fall back to "0" and "group", so an intent without extras loads as a
        // group conversation.
        targetId = intent?.getStringExtra("targetId") ?: "0"
        type = intent?.getStringExtra("type") ?: "group"
        showAll = intent?.getBooleanExtra("showAll", true) ?: true
        hasMe = intent?.getBooleanExtra("hasMe", false) ?: false
        key = "A9AtMemberSelectFragment" + targetId
        val store: VMStore
        // Reuses an existing store for this key so that the SelectedListFragment started below
        // resolves the same ViewModel instance.
        if (vMStores.keys.contains(key)) {
            store = vMStores[key]!!
        } else {
            store = VMStore()
            vMStores[key] = store
        }
        store.bindHost(this)
        vm = ViewModelProvider(store, VMFactory()).get(SelectedListFragment.SelectedListVM::class.java)
        // The store outlives this fragment, so any list left from an earlier visit to the same
        // conversation is cleared first.
        vm.list.clear()
        vm.itemBindAction = { itemBind, item ->
            if (item is MemberInfo) {
                itemBind.tv.text = item.name
                itemBind.iv.loadHeadById(item.userId)
            }
        }
        // A value of 0L is ignored. Any other signal means SelectedListFragment changed vm.list,
        // so selectList is replaced with its contents and the view refreshed.
        vm.changeList.observe(viewLifecycleOwner) {
            if (it != null && it == 0L) {

            } else {
                selectList.clear()
                selectList.addAll(vm.list.map { it as MemberInfo })
                changeView()
            }
        }
        // This local shadows the field. The field is only updated when the CHECK bit is set and
        // the passed selection is absent or non-empty, so passing an empty list leaves the screen
        // in single-pick mode.
        var editModel = intent?.getIntExtra("editModel", EDIT_MODEL_NO) ?: EDIT_MODEL_NO
        val tempList = intent?.getSerializableExtra("selectList") as? List<MemberInfo>
        if (editModel and EDIT_MODEL_CHECK == EDIT_MODEL_CHECK && (tempList == null || tempList.isNotEmpty())) {
            this.editModel = editModel
            tempList?.run { selectList.addAll(tempList) }
        }
        // Copies the current selection into the shared ViewModel before opening
        // SelectedListFragment with the same key, so that screen edits this selection.
        bindView.ivToRight.throttleFirstClick {
            vm.list.run {
                clear()
                addAll(selectList)
            }
            PadBaseActivity.startFragment(
                this,
                SelectedListFragment::class.java,
                Intent().putExtra("key", key)
            )
        }
        // Tapping the selected-avatar strip acts like the arrow button.
        bindView.rvSelect.throttleFirstClick {
            bindView.ivToRight.performClick()
        }
        bindView.titleLl.getRightTvInstance().apply {
            text = this.getString(R.string.create)
            setTextColor(
                resources.getColorStateList(R.color.c_theme_fc)
            )
            // In multi-select mode this confirms and returns selectList with editModel. Otherwise
            // the CHECK bit is clear, so the xor sets it and enters multi-select mode.
            throttleFirstClick {
                if (this@A9AtMemberSelectFragment.editModel and EDIT_MODEL_CHECK == EDIT_MODEL_CHECK) {
                    result(RESULT_OK, intent?.apply {
                        putExtra(
                            "userInfo",
                            selectList as Serializable
                        )
                        putExtra("editModel", this@A9AtMemberSelectFragment.editModel)
                    })
                } else {
                    this@A9AtMemberSelectFragment.editModel =
                        this@A9AtMemberSelectFragment.editModel xor EDIT_MODEL_CHECK
                    changeView()

                }
            }
        }.also {
            // Inserted at index 0 so it comes before existing right-side views. tvRight must be
            // assigned before the first changeView call below.
            bindView.titleLl.rightLL.addView(it, 0)
            this.tvRight = it
        }
        bindView.titleLl.run {
            titleTv.text = this@A9AtMemberSelectFragment.getString(R.string.select_member)
            backIv.setImageResource(R.drawable.title_close)
            backIv.setColorFilter(
                this@A9AtMemberSelectFragment.resources.getColor(TitledLinearLayout.titleDefColorRes)
            )
            backIv.throttleFirstClick {
                handlePhysicalBack()
            }
            backLL.throttleFirstClick {
                handlePhysicalBack()
            }
        }
        bindView.titleLl.backTv.run {
            text = this@A9AtMemberSelectFragment.getString(R.string.cancel)
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            setTextColor(resources.getColor(TitledLinearLayout.titleDefColorRes))
            throttleFirstClick {
                handlePhysicalBack()
            }
        }
        (activity as? PadBaseActivity)?.outBottom = true
        // Runs before any adapter is set, so the null-safe refresh calls are skipped. This call
        // only sets the title text and the row visibility.
        changeView()
        //全选
        val iv = bindView.ivAll
        iv.setRound(500f)
        bindView.rvSelect.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Horizontal strip of selected avatars. Tapping an avatar removes that member from
        // selectList and refreshes.
        bindView.rvSelect.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int {
                return selectList.size
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                holder.onBindViewHolder(holder, position, selectList[position])
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val avatar = Avatar(parent.context).apply {
                    val size = resources.getDimension(R.dimen.iv_s).toInt()
                    layoutParams =
                        RecyclerView.LayoutParams(size, size).apply {
                            margin(4.dpToPx(), 4.dpToPx())
                        }
                    throttleFirstClick {
                        // Cells with no member tag ignore taps.
                        if (it.getTag(R.id.root) == null) return@throttleFirstClick
                        (it.getTag(R.id.root) as MemberInfo).apply {
                            if (selectList.contains(this)) {
                                selectList.remove(this)
                                changeView()
                            }
                        }
                    }
                }
                return AvatarMemberViewHolder(avatar)
            }
        }
        bindView.rvMember.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        bindView.rvMember.adapter =
            object : RecyclerView.Adapter<BaseViewHolder>() {
                override fun getItemCount(): Int {
                    return memberList.size
                }

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    holder.onBindViewHolder(holder, position, memberList[position])
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BaseViewHolder {
                    return MemberRowViewHolder(
                        this@A9AtMemberSelectFragment,
                        layoutInflater.inflate(
                            R.layout.im_rv_item_at_member_select,
                            parent,
                            false
                        )
                    ).onCreateView()
                }

            }
        // Keeps the floating letter label in step with the first visible row while scrolling.
        bindView.rvMember.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    .run {
                        if (this >= 0 && this < memberList.size) {
                            bindView.tvWord.text =
                                getString(R.string.first_word, memberList[this].n)
                        }
                    }
            }
        })
        bindView.rvRight.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Right-hand index with one cell per letter group, each tagged with that group's first
        // member.
        bindView.rvRight.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int {
                return wordsList.size
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                holder.onBindViewHolder(holder, position, wordsList[position])
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                return TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                    padding(4.dp(), 2.dp())
                    setTextColor(getColorSafety(R.color.interactive_primary))
                    setTypeBold(true)
                    setTextSp(12f)
                    gravity = Gravity.CENTER


                    // The handler runs for down, move and up events alike and consumes all of
                    // them. Each event scrolls rvMember so that the tagged member's row sits at
                    // the top.
                    setOnTouchListener(View.OnTouchListener { view, event ->
                        if (getTag(R.id.root) == null) return@OnTouchListener true
                        val member = getTag(R.id.root) as MemberInfo
                        // indexOf relies on MemberInfo.equals, so the row is found by userId.
                        if (memberList.contains(member)) {
                            memberList.indexOf(member).let { index ->
                                (bindView.rvMember.layoutManager as? LinearLayoutManager)?.apply {
                                    scrollToPositionWithOffset(index, 0)
                                    stackFromEnd = false
                                }

                            }
                        }
                        true
                    })
                }.let { WordViewHolder(it) }
            }
        }
        //all
        bindView.llAll.throttleFirstClick {
            // Returns one pseudo-member with userId "all" and the localized all-members label in
            // place of real members.
            result(RESULT_OK, intent?.apply {

                putExtra(
                    "userInfo",
                    arrayListOf(MemberInfo("all", getString(R.string.all_member)))
                )
                putExtra("editModel", this@A9AtMemberSelectFragment.editModel)
            })
        }
        // Every search event refilters with the trimmed text. The soft keyboard is hidden when the
        // listener's flag is false.
        bindView.etSearch.addSearchListener { s, b ->
            search(s.trim().toString())
            if (!b)
                bindView.etSearch.hintSoftKeyBoard(true)
        }
        // Only "private" takes the one-to-one path; every other type is loaded as a group.
        if (type == "private") {
            getMember()
        } else {
            getGroupMember()
        }
    }

    /**
     * Loads group members asynchronously. If the conversation is not a group, nothing loads and
     * the lists stay empty. The next block rebuilds sourceList and memberList off the observer,
     * and the observer then updates the count and refreshes on the main dispatcher.
     */
    private fun getGroupMember() {
        ConversationOperator.getConversation(targetId, type).asRongGroup()
            ?.let { conversation ->
                conversation.getGroupMembers().next {
                    sourceList.clear()
                    memberList.clear()
                    it.memberList?.forEach { member ->

                        if (!hasMe && member.userId == getCurrentUser()?.id) return@forEach
                        // Drops repeated userIds so each user appears once; the check scans
                        // sourceList for every incoming member.
                        if (sourceList.any { it.userId == member.userId })
                            return@forEach
                        sourceList.add(
                            memberToMemberInfo(member)
                        )
                    }
                    memberList.addAll(sourceList)
                    sortList(memberList)
                    memberList
                }?.observe(Dispatchers.Main) {
                    // The count is memberList's size, so it excludes the skipped current user and
                    // any dropped duplicates.
                    bindView.tvAll.text = getString(R.string.all_member_n, it.size.toString())

                    changeView()
                }
            }
    }

    /**
     * Builds the private-chat list synchronously. It holds the target user if that user fills,
     * plus the current user when hasMe is set and the target is someone else, so there can be
     * zero, one or two rows.
     */
    private fun getMember() {
        memberList.clear()
        sourceList.clear()
        val list = arrayListOf<MembersListFragment.Member>()
        User(targetId).fill()?.apply {
            list.add(
                MembersListFragment.Member(
                    id,
                    i18nName,
                    "",
                    0L,
                    portraitUrl
                )
            )
        }
        if (hasMe && targetId != getCurrentUser()?.id) {
            getCurrentUser()?.apply {
                list.add(
                    MembersListFragment.Member(
                        id,
                        i18nName,
                        "",
                        0L,
                        portraitUrl
                    )
                )
            }
        }
        list.forEach {
            sourceList.add(
                memberToMemberInfo(it)
            )
        }
        memberList.addAll(sourceList)
        sortList(memberList)
        changeView()
    }

    /**
     * Derives the index and search keys from the localized name. n stays "#" unless the parser
     * returns a result whose first character, uppercased, is A–Z. For example, a first element
     * "li" gives n "L" and pingYin "LI", while one starting with a digit leaves n as "#".
     */
    private fun memberToMemberInfo(member: MembersListFragment.Member): MemberInfo {
        return MemberInfo(
            member.userId,
            member.name
        ).apply {
            role = member.role
            n = "#"
            CharacterParser.getInstance().getSellingAnPinyin(i18n(member.name))?.let {
                n = it[0].substring(0, 1).uppercase(Locale.getDefault())
                pingYin = it[0].uppercase(Locale.getDefault())
                jp = it[1].uppercase(Locale.getDefault())
                if (!n.matches("[A-Z]".toRegex()))
                    n = "#"
            }
        }
    }

    /**
     * A blank query restores all of sourceList. Otherwise a member stays if its name or role
     * contains the query as typed, or if jp or pingYin starts with the uppercased query. So "zs"
     * keeps a member whose jp is "ZS", but a name match is case-sensitive. memberList is then
     * re-sorted and wordsList rebuilt.
     */
    private fun search(s: String) {
        if (s.isBlank()) {
            memberList.run {
                clear()
                addAll(sourceList)
            }
        } else {
            memberList.run {
                clear()
                addAll(sourceList.filter { info ->
                    info.name.contains(s) || info.role.contains(s) || info.jp.startsWith(s.uppercase(
                        Locale.getDefault()
                    )) || info.pingYin.startsWith(s.uppercase(Locale.getDefault()))
                })
            }
        }
        sortList(memberList)
        changeView()
    }

    /**
     * The comparator negates compareTo only when exactly one side is "#", which places it after
     * letters. sortWith is stable, so members with the same letter keep their sourceList order.
     * For n values B, #, A the result is A, B, #, and wordsList receives the first member of each.
     */
    private fun sortList(list: ArrayList<MemberInfo>) {
        // 把 "#" 排到字母之后
        list.sortWith { info1, info2 ->
            if ("#" == info2.n && "#" != info1.n || "#" == info1.n && "#" != info2.n) {
                (info1.n.compareTo(info2.n) * -1)
            } else {
                info1.n.compareTo(info2.n)
            }
        }

        // temp starts as null, so the first member always opens a group. Each new n marks isFirst
        // and adds that member to wordsList.
        var temp: String? = null
        wordsList.clear()
        list.forEach {
            if (temp == it.n) {
                it.isFirst = false
            } else {
                it.isFirst = true
                temp = it.n
                wordsList.add(it)
            }
        }
    }

    /**
     * Refreshes the screen from editModel, selectList and memberList. Passing notify as false
     * skips rebinding member rows; the checkbox listener uses this. The selected strip and the
     * index are always refreshed, and the letter label is read in a post after layout.
     */
    fun changeView(notify: Boolean = true) {
        if (editModel and EDIT_MODEL_CHECK == EDIT_MODEL_CHECK) {
            tvRight.text = getString(R.string.sure_n, selectList.size.toString())
            tvRight.setTextColor(getColorList(R.color.bt_primary))
            bindView.titleLl.backIv.visibility = View.VISIBLE
            bindView.titleLl.backTv.visibility = View.GONE

            bindView.llAll.visibility = View.GONE
            // The selected-avatar strip is shown only while something is selected.
            if (selectList.size > 0) {
                bindView.llSelect.visibility = View.VISIBLE
            } else {
                bindView.llSelect.visibility = View.GONE
            }
        } else {
            tvRight.text = getText(R.string.rc_multi_select)
            tvRight.setTextColor(getColorList(R.color.bt_ordinary))
            bindView.titleLl.backIv.visibility = View.VISIBLE
            bindView.titleLl.backTv.visibility = View.GONE
            if (selectList.size > 0) {
                bindView.llSelect.visibility = View.VISIBLE
            } else {
                bindView.llSelect.visibility = View.GONE
            }
            // In single mode the all row first follows showAll, then the group setting refines it:
            // an owner or manager role, or atPermission, keeps it visible. When the conversation
            // is not a group, conversation is null and only showAll applies.
            val conversation = ConversationOperator.getConversation(targetId, type).asRongGroup()
            val role = conversation?.getCurrentRole()

            val isOwner = (role == Group.RoleType.GROUP_OWNER.value || role == Group.RoleType.GROUP_MANAGER.value)
            bindView.llAll.visibility = if (showAll) View.VISIBLE else View.GONE
            conversation?.groupSetting?.observe(Dispatchers.Main) {
                bindView.llAll.visibility =
                    if (!showAll) View.GONE else if (isOwner || it.atPermission) View.VISIBLE else View.GONE
            }
        }
        if (notify)
            bindView.rvMember.adapter?.notifyDataSetChanged()
        bindView.rvSelect.adapter?.notifyDataSetChanged()
        bindView.rvMember.post {
            (bindView.rvMember.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                .run {
                    if (this >= 0 && this < memberList.size) {
                        bindView.tvWord.text =
                            getString(R.string.first_word, memberList[this].n)
                    }
                }
        }
        bindView.rvRight.adapter?.notifyDataSetChanged()
    }

    /**
     * Carries members through the lists and intent extras. Equality and hash use only userId, so
     * selection checks match the same user even across different instances.
     */
    class MemberInfo(
        val userId: String,
        name: String
    ) : Serializable {
        /**
         * Kept raw and passed through i18n on every read.
         */
        val name: String = name
            get() = i18n(field)
        /**
         * Set by sortList; true only on the first row of each letter group, which shows the letter
         * header.
         */
        var isFirst: Boolean = false
        var n: String = ""
        var pingYin: String = ""
        var jp: String = ""
        var role: String = "MEMBER"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != MemberInfo::class.java) return false
            other as MemberInfo
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            return userId.hashCode()
        }
    }

    private lateinit var tvRight: TextView
    /**
     * In multi-select mode, back leaves that mode, discards the selection and consumes the event.
     * Otherwise the default back handling runs.
     */
    override fun handlePhysicalBack(): Boolean {
        if (editModel and EDIT_MODEL_CHECK == EDIT_MODEL_CHECK) {
            editModel = editModel xor EDIT_MODEL_CHECK
            selectList.clear()
            changeView()
            return true
        }
        return super.handlePhysicalBack()
    }

    companion object {
        const val EDIT_MODEL_NO = 0b0000 //无状态
        const val EDIT_MODEL_SEARCH = 0b0001
        const val EDIT_MODEL_CHECK = 0b0010 //多选模式
    }
}
