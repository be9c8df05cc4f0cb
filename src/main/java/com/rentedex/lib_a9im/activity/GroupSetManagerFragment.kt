/*
 * Drives one member-list screen in three modes chosen by modeType: a default view with a more
 * menu, a single-select picker for adding group administrators, and one for removing them. The
 * default screen opens new instances of itself in a picker mode through startForFragmentResult,
 * passing group_id and edit_type, plus maxNum when adding. A RESULT_OK from such a child is passed
 * on with result. In the pickers, afterSelect asks for confirmation, addAdmin sends the chosen
 * user ids, and changeEditType and setNumber redraw the title bar and count as editType changes.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.getColorList
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.nullAsEmpty
import com.rentedex.im.forward.notifyChanged
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class GroupSetManagerFragment : MembersListFragment() {
    /**
     * Assigned near the end of iniView and read by changeEditType, so calling changeEditType
     * before iniView has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var ivRight: View
    override fun iniView() {
        super.iniView()
        // A missing extra gives -1, and with that value itemCanSelect allows no new selections,
        // only already-selected items.
        maxNum = intent?.getIntExtra("maxNum", -1) ?: -1
        bindView.llTitle.titleTv.text = getString(R.string.set_up_group_administrator)
        // Inserted at index 0 so it sits before any views already in rightLL, and hidden until
        // changeEditType shows it in the default mode.
        val ivRight = bindView.llTitle.getRightIvInstance().apply {
            setImageResource(R.drawable.vs_more)
            bindView.llTitle.rightLL.addView(this, 0)
            visibility = View.GONE
        }
        ivRight.throttleFirstClick {
            val context = requireContext()
            val list = arrayListOf<OptionDialog.Option>().also {
                // Admin slots are capped at 15: with 12 entries in searchList the add option
                // appears and the child picker gets maxNum 3, while at 15 or more the option is
                // left out.
                if (15 - searchList.size > 0) it.add(OptionDialog.Option(ivRight.context.getString(R.string.add_group_admin),
                        16f, ivRight.getColorSafety(R.color.text_ultrastrong)) {
                    // The child runs in AddGroupAdministrator mode, and its RESULT_OK is forwarded
                    // so this screen's own caller also sees that a change was made.
                    PadBaseActivity.startForFragmentResult(this@GroupSetManagerFragment, GroupSetManagerFragment::class.java,
                            Intent().putExtra("group_id", groupId)
                                    .putExtra("edit_type", ModeType.AddGroupAdministrator)
                                    .putExtra("maxNum", 15 - searchList.size)) { resultCode, _ ->
                        if (resultCode == RESULT_OK) {
                            result(RESULT_OK)
                        }
                    }
                })
                // Removal is offered only when searchList has at least one entry; if both checks
                // fail, the dialog opens with an empty option list.
                if (searchList.size > 0) it.add(OptionDialog.Option(ivRight.context.getString(R.string.remove_group_admin),
                        16f, ivRight.getColorSafety(R.color.inverse_support_error)) {
                    PadBaseActivity.startForFragmentResult(this@GroupSetManagerFragment, GroupSetManagerFragment::class.java,
                            Intent().putExtra("group_id", groupId)
                                    .putExtra("edit_type", ModeType.RemoveGroupAdministrator)) { resultCode, _ ->
                        if (resultCode == RESULT_OK)
                            result(RESULT_OK)
                    }
                })
            }
            OptionDialog(context, list).show()
        }
        this.ivRight = ivRight
        canRemove = false
        showRole = false
        when (modeType) {
            ModeType.AddGroupAdministrator -> {
                canSelectSingle = true
                bindView.etSearch.visibility = View.VISIBLE
                // afterSelect receives the chosen items; on confirm the request is sent and
                // editType is reset to No so that changeEditType leaves the editable layout.
                afterSelect = {
                    TextDialog(requireContext(), getString(R.string.set_up_group_administrator),
                            getString(R.string.sure_add_admin_tips),
                            cancel = ModalDialog.Action(getString(R.string.cancel)),
                            positive = ModalDialog.Action(getString(R.string.sure)) { _ ->
                                addAdmin(it)
                                editType = ModeType.No
                                changeEditType()
                            }).show()
                }
                // Selected items stay selectable; new ones only while below maxNum
                itemCanSelect = {
                    (it as? Member)?.selected == true || (it as? Record)?.selected == true ||
                            (maxNum >= 0 && selectNum < maxNum)
                }
            }
            ModeType.RemoveGroupAdministrator -> {
                canSelectSingle = true
                bindView.etSearch.visibility = View.VISIBLE
                // Uses the same addAdmin path as the add mode, so this selection also goes to
                // setGroupAdministrator; the positive action is given the "danger" argument.
                afterSelect = {
                    TextDialog(requireContext(), getString(R.string.remove_group_admin),
                            getString(R.string.sure_remove_group_admin_tips),
                            cancel = ModalDialog.Action(getString(R.string.cancel)),
                            positive = ModalDialog.Action(getString(R.string.sure), "danger") { _ ->
                                addAdmin(it)
                                editType = ModeType.No
                                changeEditType()
                            }).show()
                }
            }
            else -> {
                // The default mode turns single selection off and hides the search field.
                canSelectSingle = false
                bindView.etSearch.visibility = View.GONE
            }
        }
    }

    /**
     * Flattens the selection into user ids, expanding each Record into its members and ignoring
     * other item types; duplicates are kept here, unlike in setNumber. Nothing is sent when
     * groupId is null.
     */
    private fun addAdmin(list: ArrayList<Any>) {
        val idList = arrayListOf<String>()
        list.forEach {
            if (it is Member) {
                idList.add(it.userId)
            } else if (it is Record) {
                it.memberList.forEach {
                    idList.add(it.userId)
                }
            }
        }
        groupId?.let {
            // A failure only shows the error message; on success the selection field is cleared,
            // changeList is notified and result(RESULT_OK) is reported.
            IMRequests.setGroupAdministrator(it, idList).catch(Dispatchers.Main) {
                toast(it.message.nullAsEmpty())
            }.observe(Dispatchers.Main) {
                selectList.clear()
                vm.changeList.notifyChanged()
                result(RESULT_OK)
            }
        }
    }

    /**
     * Sets the title bar for the current modeType and editType pair: the pickers hide ivRight and
     * tvNumber, while the default mode shows the 15-admin hint and the more icon.
     */
    override fun changeEditType() {
        when (modeType) {
            ModeType.AddGroupAdministrator -> {
                bindView.tvNumber.visibility = View.GONE
                bindView.llTitle.titleTv.text = getString(R.string.add_group_admin)
                ivRight.visibility = View.GONE
                when (editType) {
                    // While editing, the right-hand text shows the count from setNumber, and the
                    // back icon is swapped for the back text.
                    ModeType.Editable -> {
                        setNumber()
                        tvTitleMore.setTextColor(getColorList(R.color.c_theme_fc))
                        tvTitleMore.visibility = View.VISIBLE
                        bindView.llTitle.backTv.visibility = View.VISIBLE
                        bindView.llTitle.backIv.visibility = View.GONE
                    }
                    else -> {
                        // Outside editing, the right-hand text offers multi-select and the back
                        // icon returns.
                        tvTitleMore.text = getString(R.string.rc_multi_select)
                        tvTitleMore.setTextColor(getColorSafety(R.color.text_ultrastrong))
                        tvTitleMore.visibility = View.VISIBLE
                        bindView.llTitle.backTv.visibility = View.GONE
                        bindView.llTitle.backIv.visibility = View.VISIBLE
                    }
                }
            }
            ModeType.RemoveGroupAdministrator -> {
                bindView.tvNumber.visibility = View.GONE
                bindView.llTitle.titleTv.text = getString(R.string.remove_group_admin)
                ivRight.visibility = View.GONE
                when (editType) {
                    ModeType.Editable -> {
                        setNumber()
                        tvTitleMore.setTextColor(getColorSafety(R.color.inverse_support_error))
                        tvTitleMore.visibility = View.VISIBLE
                        bindView.llTitle.backTv.visibility = View.VISIBLE
                        bindView.llTitle.backIv.visibility = View.GONE
                    }
                    else -> {
                        tvTitleMore.text = getString(R.string.rc_multi_select)
                        tvTitleMore.setTextColor(getColorSafety(R.color.text_ultrastrong))
                        tvTitleMore.visibility = View.VISIBLE
                        bindView.llTitle.backTv.visibility = View.GONE
                        bindView.llTitle.backIv.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                bindView.tvNumber.visibility = View.VISIBLE
                bindView.tvNumber.text = getString(R.string.group_administrators_can_set_up_up_to_15)
                bindView.llTitle.titleTv.text = getString(R.string.set_admin)
                tvTitleMore.visibility = View.GONE
                ivRight.visibility = View.VISIBLE
            }
        }
        // Redraws every row so that the list reflects the new mode and edit state.
        bindView.rv.adapter?.notifyDataSetChanged()
    }

    /**
     * Does nothing unless editType is Editable.
     */
    override fun setNumber() {
        if (editType == ModeType.Editable) {
            // This local list shadows the selectList field, so the field itself is not changed
            // here.
            val selectList = searchList.filterTo(arrayListOf()) { (it as? Member)?.selected == true || (it as? Record)?.selected == true }
            // Count distinct users, expanding records into their members
            val mList = arrayListOf<String>().apply {
                val list = arrayListOf<Any>()
                selectList.forEach {
                    if (it is Member) {
                        if (!this.contains(it.userId)) {
                            add(it.userId)
                            list.add(it)
                        }
                    } else if (it is Record) {
                        it.memberList.forEach {
                            if (!this.contains(it.userId)) {
                                add(it.userId)
                                list.add(it)
                            }
                        }
                    }
                }
                // Example: a selected Member A plus a selected Record holding members A and B
                // yields ids A and B, so the text shows the count 2 and selectNum becomes 2.
                selectList.clear()
                selectList.addAll(list)
            }
            tvTitleMore.text = getString(R.string.sure_n, mList.size.toString())
            // selectNum is written only when it differs; it equals mList.size because both hold
            // one entry per distinct user id.
            if (selectNum != selectList.size) selectNum = selectList.size
        }
    }

    override fun initFilter() {
        super.initFilter()
        // filter is always MemberOpenFilter; the add picker uses OnlyMemberShowFilter, while the
        // remove picker and the default mode both use OnlyAdminShowFilter.
        filter = MemberOpenFilter()
        showFilter = when(modeType) {
            ModeType.AddGroupAdministrator -> OnlyMemberShowFilter()
            ModeType.RemoveGroupAdministrator -> OnlyAdminShowFilter()
            else -> OnlyAdminShowFilter()
        }
    }
}
