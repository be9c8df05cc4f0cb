/*
 * Renders a mixed list of headers, chat rows and a footer through ListAdapter, with a DiffUtil
 * callback that matches chat rows by id. Selection lives in the adapter as a set of chat ids kept
 * apart from the list items. Every change to that set, or to multi-select mode, redraws all rows.
 * Row actions go out through HistoryChatActionListener, and checkbox changes go out through the
 * optional OnChatItemCheckedListener.
 */
package com.rentedex.collie.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rentedex.collie.databinding.HistoryChatFooterLoadingBinding
import com.rentedex.collie.databinding.HistoryChatHeaderBinding
import com.rentedex.collie.databinding.HistoryChatItemLayoutBinding
import com.rentedex.collie.databinding.PopupMenuLayoutBinding
import com.rentedex.comi.common.listener.HistoryChatActionListener
import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean
import com.rentedex.comi.common.viewmodel.bean.HistoryChatItem

/**
 * The history chat list: date headers, chat rows and a loading footer. A tap opens (or, in
 * multi-select mode, selects) a chat; a long press marks the row and offers rename, delete and
 * multi-select, and the mark goes when that menu closes.
 */
class HistoryChatAdapter(private val listener: HistoryChatActionListener) :
    ListAdapter<HistoryChatItem, RecyclerView.ViewHolder>(Diff) {

    fun interface OnChatItemCheckedListener {
        fun onItemChecked(id: String)
    }

    /**
     * An id stays here even after its chat leaves currentList. isAllSelected and
     * getSelectedMessageIds only count ids that are still in the list.
     */
    private val selected = linkedSetOf<String>()
    private var multiSelect = false
    private var checkedListener: OnChatItemCheckedListener? = null

    fun setItemCheckedListener(listener: OnChatItemCheckedListener) {
        checkedListener = listener
    }

    /**
     * Only chat rows carry ids; headers and the footer are skipped.
     */
    private fun chatIds(): List<String> = currentList.filterIsInstance<HistoryChatItem.ChatItem>().map { it.bean.id }

    fun enableMultiSelect(enable: Boolean) {
        multiSelect = enable
        notifyDataSetChanged()
    }

    /**
     * remove returns false when the id was absent, so one call flips the id either way.
     */
    fun toggleSelection(id: String) {
        if (!selected.remove(id)) selected.add(id)
        notifyDataSetChanged()
    }

    fun selectAll() {
        selected.addAll(chatIds())
        notifyDataSetChanged()
    }

    fun selectAddList(beans: List<HistoryChatBean>) {
        beans.forEach { selected.add(it.id) }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * An empty list counts as not all selected: with no chat rows this is false, even if the set
     * holds ids.
     */
    fun isAllSelected(): Boolean = chatIds().let { it.isNotEmpty() && selected.containsAll(it) }

    /**
     * Ids come back in the order the chats appear in the list, not in the order they were
     * selected.
     */
    fun getSelectedMessageIds(): List<String> = chatIds().filter { it in selected }

    /**
     * These numbers must match the branches of onCreateViewHolder. Any item that is neither a
     * header nor a chat gets the footer type.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HistoryChatItem.Header -> 0
        is HistoryChatItem.ChatItem -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = when (viewType) {
            0 -> HistoryChatHeaderBinding.inflate(inflater, parent, false).root
            1 -> HistoryChatItemLayoutBinding.inflate(inflater, parent, false).root
            else -> HistoryChatFooterLoadingBinding.inflate(inflater, parent, false).root
        }
        // The holder keeps no binding, so onBindViewHolder binds the item view again on each bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is HistoryChatItem.Header -> HistoryChatHeaderBinding.bind(holder.itemView).tvHeader.text = item.title
            is HistoryChatItem.ChatItem -> bindChat(HistoryChatItemLayoutBinding.bind(holder.itemView), item.bean)
            else -> {}
        }
    }

    private fun bindChat(b: HistoryChatItemLayoutBinding, bean: HistoryChatBean) {
        b.tvTitle.text = bean.name
        // The row shows as selected when the chat is highlighted or marked by a long press.
        b.root.isSelected = bean.highlighted || bean.longClickLighted
        if (bean.iconUrl.isNotEmpty()) Glide.with(b.ivAvatar).load(bean.iconUrl).into(b.ivAvatar)
        b.cbSelect.visibility = if (multiSelect) View.VISIBLE else View.GONE
        // Clearing the listener first stops the isChecked assignment on a recycled row from firing
        // the previous row's listener and changing the selection.
        b.cbSelect.setOnCheckedChangeListener(null)
        b.cbSelect.isChecked = bean.id in selected
        // A user check updates the set directly, without a redraw, and then passes the id to the
        // checked listener.
        b.cbSelect.setOnCheckedChangeListener { _, checked ->
            if (checked) selected.add(bean.id) else selected.remove(bean.id)
            checkedListener?.onItemChecked(bean.id)
        }
        b.root.setOnClickListener { listener.onClickItem(bean) }
        // Returning true consumes the long press, so no click follows it.
        b.root.setOnLongClickListener {
            listener.onLongClick(bean.id)
            showActions(b.root, bean.id)
            true
        }
    }

    /**
     * The popup is focusable, so a tap outside it or back dismisses it. Every dismissal, whether
     * by an action or not, calls onCancelLongClick with an empty string.
     */
    private fun showActions(row: View, id: String) {
        val menu = PopupMenuLayoutBinding.inflate(LayoutInflater.from(row.context))
        val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setOnDismissListener { listener.onCancelLongClick("") }
        // Each menu entry dismisses the popup, which fires the dismiss listener, before it runs
        // its action.
        fun action(view: View, run: () -> Unit) = view.setOnClickListener {
            popup.dismiss()
            run()
        }
        action(menu.llEdit) { listener.onEditTitle(id) }
        action(menu.llDelete) { listener.onDeletItem(id) }
        action(menu.llMulti) { listener.onSelectAll() }
        // For a 1080 by 200 px row the offsets are x +540 and y -100. The popup then starts at the
        // row's horizontal middle and at its vertical centre instead of below its bottom edge.
        popup.showAsDropDown(row, row.width / 2, -row.height / 2)
    }

    private object Diff : DiffUtil.ItemCallback<HistoryChatItem>() {
        /**
         * Chat rows are the same item when their ids match, so a renamed chat shows as a change,
         * not as a removal and an insertion. Headers and the footer fall back to equality.
         */
        override fun areItemsTheSame(a: HistoryChatItem, b: HistoryChatItem): Boolean = when {
            a is HistoryChatItem.ChatItem && b is HistoryChatItem.ChatItem -> a.bean.id == b.bean.id
            else -> a == b
        }

        /**
         * Any difference by equals rebinds the row.
         */
        override fun areContentsTheSame(a: HistoryChatItem, b: HistoryChatItem): Boolean = a == b
    }
}
