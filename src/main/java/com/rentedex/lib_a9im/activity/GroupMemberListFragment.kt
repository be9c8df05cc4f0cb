/*
 * Shows a group's member list and adds a top-bar menu for adding or removing members, depending on
 * the user's group role. A more-icon is added to the title bar; its visibility follows the group
 * setting stream, and tapping it builds an option dialog. Adding opens a person picker that
 * already excludes current entries; removing opens an editable member list. In both cases a
 * successful result reloads members through getMembers(true). setNumber counts distinct selected
 * users by expanding selected records into their members.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.i18n
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.RongGroupConversationOperator
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import kotlinx.coroutines.Dispatchers

class GroupMemberListFragment() : MembersListFragment() {

    /**
     * Set at the end of iniView, so changeEditType must not run before iniView has finished.
     */
    lateinit var ivRight:View
    override fun iniView() {
        super.iniView()
        // When the intent or the extra is missing, -1 is stored.
        maxNum = intent?.getIntExtra("maxNum", -1) ?: -1

        bindView.llTitle.titleTv.text =
            getString(R.string.group_member)

        // The role is read once here, and both groupSetting observers below use this value, not a
        // fresh one.
        val role = getConversation()?.currentRole
        // This local shadows the field and is added at index 0 of the right-side layout. It stays
        // hidden until the groupSetting observer further down shows it.
        val ivRight = bindView.llTitle.getRightIvInstance().apply {
            setImageResource(R.drawable.vs_more)
            bindView.llTitle.rightLL.addView(this, 0)
            visibility = View.GONE
            throttleFirstClick {
                // Each tap reads the current group setting, so inviteAllowed reflects its value at
                // tap time.
                getConversation()?.groupSetting?.observe(Dispatchers.Main) {
                    val isManagerOrOwner =
                        (role == Group.RoleType.GROUP_OWNER.value) || (role == Group.RoleType.GROUP_MANAGER.value)
                    // Owners and managers may always add. Other roles may add only when
                    // inviteAllowed is true and the role is not guest. For example, a guest gets
                    // false even when inviteAllowed is true.
                    val canAdd =
                        ((role == Group.RoleType.GROUP_OWNER.value) || (role == Group.RoleType.GROUP_MANAGER.value)
                                || (it.inviteAllowed && role != Group.RoleType.GROUP_GUEST.value))
                    val options = mutableListOf<OptionDialog.Option>()
                    if (canAdd) {
                        options.add(
                            OptionDialog.Option(
                                context.getString(R.string.common_add),
                                16f,
                                getColorSafety(this, R.color.text_ultrastrong)
                            ) {
                                //添加
                                val exclude = arrayListOf<OrgMemberData>()
                                // Builds the picker's exclude list from current entries. Member
                                // entries become type "MEMBER", Record entries keep their own fk,
                                // type and orgId, and other entries are skipped.
                                sourcesList.forEach { o ->
                                    when (o) {
                                        is Member -> {
                                            exclude.add(
                                                OrgMemberData(
                                                    o.userId,
                                                    o.name.i18n(),
                                                    "MEMBER"
                                                )
                                            )
                                        }

                                        is Record -> {
                                            exclude.add(
                                                OrgMemberData(
                                                    o.fk,
                                                    o.name.i18n(),
                                                    o.type,
                                                    o.orgId.orEmpty()
                                                )
                                            )
                                        }

                                        else -> {

                                        }
                                    }
                                }
                                PadBaseActivity
                                    .startForFragmentResult(
                                        this@GroupMemberListFragment,
                                        PersonSelectWebFragment::class.java,
                                        Intent().putExtra("exclude", exclude)
                                    ) { resultCode, data ->
                                        if (resultCode != Activity.RESULT_OK) return@startForFragmentResult
                                        val filterMembers =
                                            data?.getSerializableExtra("users") as? ArrayList<OrgMemberData>
                                                ?: return@startForFragmentResult
                                        val executiveIds =
                                            data.getStringArrayListExtra("EXECUTIVE_IDS")
                                                ?: arrayListOf<String>()
                                        val curId = currentUser?.id
                                        val addMembers = filterMembers.filter { it.i != curId }.map { it.i }
                                        // Keeps only picked users whose id is not already a Member
                                        // userId in sourcesList. Picking existing member A and new
                                        // user B therefore sends only B.
                                        val newMembers = filterMembers.filter { i ->
                                            !sourcesList.filterIsInstance<Member>().map { it.userId }.contains(i.i)
                                        }
                                        // The group id falls back to an empty string when null.
                                        // The list is reloaded with getMembers(true) once the
                                        // request emits.
                                        IMRequests.addGroup(
                                            groupId.orEmpty(),
                                            newMembers,
                                            executiveIds
                                        ).observe(Dispatchers.Main) {
                                            getMembers(true)
                                        }
                                    }
                            }
                        )
                    }
                    if (isManagerOrOwner) {
                        options.add(
                            OptionDialog.Option(
                                context.getString(R.string.remove),
                                16f,
                                getColorSafety(this, R.color.inverse_support_error)
                            ) {
                                //移除
                                PadBaseActivity.startForFragmentResult(
                                    this@GroupMemberListFragment,
                                    MembersListFragment::class.java,
                                    Intent().putExtra("group_id", groupId)
                                        .putExtra("edit_type", ModeType.Editable)
                                        .putExtra(
                                            "title",
                                            BaseApplication.instance.applicationContext
                                                .getString(R.string.remove_group_member)
                                        )
                                ) { resultCode, _ ->
                                    if (resultCode != Activity.RESULT_OK) return@startForFragmentResult
                                    getMembers(true)
                                }
                            }
                        )
                    }
                    OptionDialog(requireContext(), options).show()
                }
            }
        }

        (ConversationOperator.getConversation(groupId.orEmpty(), "group") as RongGroupConversationOperator)
            .apply {
                groupSetting.observe(Dispatchers.Main) {
                    val isManagerOrOwner =
                        (role == Group.RoleType.GROUP_OWNER.value) || (role == Group.RoleType.GROUP_MANAGER.value)
                    // This repeats the tap-time rule. Because canAdd already covers owners and
                    // managers, visibility depends on canAdd alone. For example, a plain member
                    // sees the icon only while inviteAllowed is true.
                    val canAdd =
                        ((role == Group.RoleType.GROUP_OWNER.value) || (role == Group.RoleType.GROUP_MANAGER.value)
                                || (it.inviteAllowed && role != Group.RoleType.GROUP_GUEST.value))
                    ivRight.visibility = if (isManagerOrOwner || canAdd) View.VISIBLE else View.GONE
                }
            }

        // Stores the local in the field so changeEditType can show it later.
        this.ivRight = ivRight
        // These flags configure the base list for plain viewing: no removal, roles shown, no
        // single selection.
        canRemove = false
        showRole = true
        canSelectSingle = false
        bindView.etSearch.visibility=View.VISIBLE
    }

    /**
     * Runs when the edit mode changes. It resets the title, hides the count and confirm label,
     * shows the more-icon, and redraws every row.
     */
    override fun changeEditType() {
        bindView.tvNumber.visibility = View.GONE
        bindView.llTitle.titleTv.text =
            getString(R.string.group_member)
        tvTitleMore.visibility = View.GONE
        ivRight.visibility = View.VISIBLE
        bindView.rv.adapter?.notifyDataSetChanged()
    }

    override fun initFilter() {
        super.initFilter()
        // Replaces whatever filter the base set up with MemberOpenFilter and clears showFilter.
        filter = MemberOpenFilter()
        showFilter=null
    }

    override fun setNumber() {
        // Outside Editable mode the count label is not updated.
        if (editType == ModeType.Editable) {
            val select = searchList.filter {
                when (it) {
                    is Member -> it.selected
                    is Record -> it.selected
                    else -> false
                }
            }
            // Selected Members count once each. A selected Record contributes each of its members,
            // and duplicates are dropped by userId, keeping the first one seen. For example,
            // selecting Member A plus a Record holding A and B gives newList [A, B] and a label
            // built from "2".
            val localList = select.toMutableList()
            val newList = mutableListOf<Member>()

            val tempIds = mutableListOf<String>()
            for (i in localList) {
                when (i) {
                    is Member -> {
                        val id = (i).userId
                        if (!tempIds.contains(id)) {
                            tempIds.add(id)
                            newList.add(i)
                        }
                    }

                    is Record -> {
                        val list = i.memberList
                        list.forEach {
                            val id = it.userId
                            if (!tempIds.contains(id)) {
                                tempIds.add(id)
                                newList.add(it)
                            }
                        }
                    }

                    else -> {

                    }
                }

            }
            tvTitleMore.text = getString(R.string.sure_n, newList.size.toString())
            if (selectNum != newList.size) {
                selectNum = newList.size
                // The adapter is redrawn only when the distinct count differs from the last stored
                // selectNum.
                bindView.rv.adapter?.notifyDataSetChanged()
            }
        }
    }
}
