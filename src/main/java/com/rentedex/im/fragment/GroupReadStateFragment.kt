/*
 * Lists the group members who have, or have not yet, read the message sent at the timeStamp extra,
 * and switches between the two lists with the readed and unreaded tabs. Each tap asks the group
 * conversation for the user id list. On the main thread, the result replaces userIds and the list
 * is redrawn. Names and avatars are resolved row by row while binding. The screen opens on the
 * unread list.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.RongGroupConversationOperator
import com.rentedex.lib_a9im.databinding.FragmentGroupReadStateBinding
import com.rentedex.lib_a9im.databinding.LayoutItemGroupReadStateBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_view_style.view.other.BindViewHolder
import kotlinx.coroutines.Dispatchers

/**
 * Who has and who has not yet read one group message (extras targetId, type, timeStamp), as two tabs
 * over the group's read times.
 */
class GroupReadStateFragment : PadBindViewFragment<FragmentGroupReadStateBinding>() {
    /**
     * Replaced wholesale by each loaded result.
     */
    private val userIds = arrayListOf<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.recycler.layoutManager = LinearLayoutManager(requireContext())
        bindView.recycler.adapter = object : RecyclerView.Adapter<BindViewHolder>() {
            override fun getItemCount() = userIds.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                BindViewHolder(LayoutItemGroupReadStateBinding.inflate(layoutInflater, parent, false))

            override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
                val bind = holder.binding as LayoutItemGroupReadStateBinding
                bind.head.loadHeadById(userIds[position])
                // The user info is looked up synchronously on every bind of the row.
                bind.name.text = RongUtile.getUserInfoSync(userIds[position]).i18nName
            }
        }
        bindView.readed.throttleFirstClick { show(true) }
        bindView.unreaded.throttleFirstClick { show(false) }
        show(false)
    }

    private fun show(hasRead: Boolean) {
        // Nothing happens, not even the tab highlight, when the conversation cannot be found or is
        // not a group. Missing extras default to an empty id and type "group".
        val conversation = ConversationOperator.getConversation(
            intent?.getStringExtra("targetId") ?: "", intent?.getStringExtra("type") ?: "group"
        ) as? RongGroupConversationOperator ?: return
        bindView.readed.isSelected = hasRead
        bindView.unreaded.isSelected = !hasRead
        // A missing timeStamp is sent as 0.
        conversation.getReadStateUserIdList(intent?.getLongExtra("timeStamp", 0L) ?: 0L, hasRead)
            .observe(Dispatchers.Main) {
                userIds.clear()
                userIds.addAll(it)
                bindView.recycler.adapter?.notifyDataSetChanged()
            }
    }
}
