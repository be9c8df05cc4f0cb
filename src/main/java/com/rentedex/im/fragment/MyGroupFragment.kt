/*
 * Shows the current user's groups in two tabs, joined and managed, narrowed by the search box
 * text. getData fetches the groups once and fills listJoin with all of them and listOwner with the
 * OWNER or ADMIN ones. changeData then rebuilds listShow from the selected tab and the search text
 * and refreshes the RecyclerView, whose adapter reads only listShow. The add button opens a person
 * picker, creates a group from the picked users, opens the resulting conversation and reloads the
 * list.
 */
package com.rentedex.im.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.entity.ServerAppInfoManager
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentMyGroupBinding
import com.rentedex.lib_a9im.databinding.ItemMyGroupBinding
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_view_style.view.BottomLineTabLayout
import com.rentedex.lib_view_style.view.other.BindViewHolder
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.addSearchListener
import kotlinx.coroutines.Dispatchers

class MyGroupFragment : PadBindViewFragment<FragmentMyGroupBinding>() {
    /**
     * listJoin holds every group from the last fetch and listOwner holds its subset; both are
     * cleared and refilled on each getData call.
     */
    val listJoin = arrayListOf<NetModel.GroupData>()
    val listOwner = arrayListOf<NetModel.GroupData>()
    /**
     * The adapter counts and binds from this list only, so it must be followed by
     * notifyDataSetChanged whenever it changes, as changeData does.
     */
    val listShow = arrayListOf<NetModel.GroupData>()
    /**
     * 0 selects listJoin and any other value selects listOwner; only tab selection changes it.
     */
    var index = 0

    val tabTitles = arrayListOf<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView.root.titleTv.text = getString(R.string.my_groups)
        bindView.root.backIv.throttleFirstClick {
            handlePhysicalBack()
        }

        // 添加按钮
        val rightIv = bindView.root.getRightIvInstance()
        rightIv.setImageResource(R.drawable.vs_cicle_add)

        rightIv.throttleFirstClick {// 点击创建新会话
            // The button does nothing unless the "uc" app key has permission and a current user
            // exists.
            if (ServerAppInfoManager.hasPermissionsByAppKey("uc"))
                currentUser?.let { user ->
                    val data = Intent().putExtra("exclude",
                        arrayListOf(OrgMemberData(user.id, user.i18nName, "MEMBER"))
                    )
                    PadBaseActivity.startForFragmentResult(this@MyGroupFragment, PersonSelectWebFragment::class.java, data) { code, data ->
                        if (code?.let { it == Activity.RESULT_OK } == true) {
                            // If the result has no "users" ArrayList, the handler returns without
                            // creating a group.
                            val ids = data?.getSerializableExtra("users").let {
                                if (it is ArrayList<*>) it as ArrayList<OrgMemberData> else null
                            } ?: return@startForFragmentResult
                            // A missing EXECUTIVE_IDS extra becomes an empty list, so no user
                            // counts as an executive.
                            val executives =
                                data?.getStringArrayListExtra("EXECUTIVE_IDS") ?: arrayListOf()  // 管理员

                            // On failure a DANGER toast shows the error message, or an empty text
                            // if the message is null.
                            IMRequests.createGroup(ids, executives).catch(Dispatchers.Main) {
                                toast(it.message ?: "", WarnType.DANGER)
                            }.observe(Dispatchers.Main) {
                                // A non-blank userId opens a private conversation instead of the
                                // group. It uses the current user's id if userId is among the
                                // executives, otherwise userId. A blank or null userId opens the
                                // group by groupId. In every success case the list is then
                                // reloaded.
                                if (it.userId?.isNotBlank() == true) {
                                    if (executives.contains(it.userId)) {
                                        ConversationOperator.getConversation(
                                            currentUser?.id ?: "",
                                            "private"
                                        ).startConversation()
                                    } else {
                                        ConversationOperator.getConversation(
                                            it.userId ?: "",
                                            "private"
                                        ).startConversation()
                                    }

                                } else {
                                    ConversationOperator.getConversation(
                                        it.groupId ?: "",
                                        "group"
                                    ).startConversation()
                                }
                                getData()
                            }
                        }
                    }
                }
        }
        bindView.root.rightLL.addView(rightIv)

        bindView.rv.layoutManager = LinearLayoutManager(requireContext())
        bindView.rv.adapter = object : RecyclerView.Adapter<BindViewHolder>() {

            override fun getItemCount(): Int {
                return listShow.size
            }

            override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
                val data = listShow[position]
                val binding = holder.binding
                // Rows with any other binding type are left unbound.
                if (binding !is ItemMyGroupBinding) return
                binding.item = data
                binding.executePendingBindings()
                // the binding draws only the avatar; the row shows the group's name beside it
                binding.name.text = data.name
                // Tapping a row opens that group's conversation, using an empty id if the group's
                // id is null.
                binding.root.throttleFirstClick {
                    ConversationOperator.getConversation(
                        data.id ?: "",
                        "group"
                    ).startConversation()
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
                return BindViewHolder(
                    ItemMyGroupBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
        }

        // tab页
        bindView.tabLayout.setOnTabSelectedListener(object :
            BottomLineTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tabNow: BottomLineTabLayout.Tab) {
                // A tab reporting position -1 is ignored; otherwise its position becomes index and
                // the list is rebuilt.
                tabNow.position.let {
                    if (it == -1) null else tabNow
                }?.apply {
                    index = position
                    changeData()
                }
            }

            override fun onTabReselected(tab: BottomLineTabLayout.Tab) {}

            override fun onTabUnselected(tab: BottomLineTabLayout.Tab) {}
        })

        tabTitles.add(getString(R.string.i_joined))
        tabTitles.add(getString(R.string.i_manage))
        // The loop's index shadows the field, so the field stays 0, which matches the first tab
        // being created selected.
        for ((index, title) in tabTitles.withIndex()) {
            val tab = bindView.tabLayout.newTab(requireContext(), title, index == 0)
            bindView.tabLayout.addTab(tab)
        }

        // 搜索框
        bindView.etSearch.addSearchListener { _, hasText ->
            changeData()
            // Every text change refilters through changeData; only when the field becomes empty is
            // hintSoftKeyBoard(true) also called.
            if (!hasText) bindView.etSearch.hintSoftKeyBoard(true)
        }

        getData()
    }

    fun getData() {
        // The lists are refilled in next, before the main-thread observe block rebuilds the
        // visible list from them.
        IMRequests.getMyGroup().next {
            listJoin.clear()
            listOwner.clear()
            listJoin.addAll(it)
            // For groups with roles OWNER, MEMBER and ADMIN, listJoin gets all 3 and listOwner
            // gets the OWNER and ADMIN ones, 2 in total.
            listOwner.addAll(it.filter { it.member?.role == "OWNER" || it.member?.role == "ADMIN" })
        }.observe(Dispatchers.Main) {
            changeData()
        }
    }

    fun changeData() {
        listShow.clear()
        val data = if (index == 0) listJoin else listOwner
        // Groups with a null name never show. The match is a case-sensitive substring test, so
        // "Dev" keeps "DevOps" but not "devops", and an empty search keeps every named group.
        listShow.addAll(data.filter {
            (it.name ?: return@filter false).contains(bindView.etSearch.text?.toString() ?: "")
        })
        // The whole list is redrawn, since listShow may have changed anywhere.
        bindView.rv.adapter?.notifyDataSetChanged()
    }
}
