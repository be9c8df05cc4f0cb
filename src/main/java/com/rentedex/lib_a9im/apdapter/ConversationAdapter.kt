package com.rentedex.lib_a9im.apdapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.flowIfTagNotChange
import com.rentedex.common.android.getColorSafety
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.conversation.model.UIConversationInfo
import com.rentedex.lib_a9im.databinding.ItemConversationBinding
import com.rentedex.lib_a9im.utile.conversationIconTitle
import com.rentedex.lib_a9im.utile.loadHeadById
import io.rong.imlib.model.Message

/**
 * Rows of the message list (FragmentMsg): one [UIConversationInfo] per row, with the swipe
 * operations named in [setOperators] run through the conversation's operator. The list refreshes
 * itself from the database once an operation has been stored.
 */
class ConversationAdapter(private val activity: Activity) : RecyclerView.Adapter<ConversationAdapter.Holder>() {
    enum class Operation { TOP, DEAL_LATER, DELETE }

    class Holder(val binding: ItemConversationBinding) : RecyclerView.ViewHolder(binding.root)

    private val data = arrayListOf<UIConversationInfo>()
    private var operators: List<Operation> = emptyList()
    private var onItemClick: ((View) -> Unit)? = null
    private var selectedId: String? = null
    private var selectedType: String? = null
    private var lastUnreadIndex = -1

    fun setOperators(operators: List<Operation>) {
        this.operators = operators
        notifyDataSetChanged()
    }

    /** The listener gets the row's view; its tag is the row's [UIConversationInfo]. */
    fun setOnItemClickListener(listener: (View) -> Unit) {
        onItemClick = listener
    }

    fun setDataAndNotify(list: List<UIConversationInfo>) {
        data.clear()
        data.addAll(list)
        markSelected()
        notifyDataSetChanged()
    }

    fun select(targetId: String, type: String) {
        selectedId = targetId
        selectedType = type
        markSelected()
        notifyDataSetChanged()
    }

    fun cancelSelect() {
        selectedId = null
        selectedType = null
        markSelected()
        notifyDataSetChanged()
    }

    private fun markSelected() = data.forEach {
        it.isSelected = it.targetId == selectedId && it.conversationType == selectedType
    }

    /** Resolves the names and heads of count rows from position on, so they are cached before they show. */
    fun preLoadData(position: Int, count: Int) {
        data.drop(position.coerceAtLeast(0)).take(count).forEach {
            conversationIconTitle(it.targetId, it.conversationType).observe()
        }
    }

    /**
     * Hands the next row with unread messages after the one handed last time to action, starting
     * again from the top after the last one; with no unread row, the top row.
     */
    fun scrollToPosition(action: (Int) -> Unit) {
        val unread = data.indices.filter { data[it].unCount > 0 }
        lastUnreadIndex = unread.firstOrNull { it > lastUnreadIndex } ?: unread.firstOrNull() ?: 0
        action(lastUnreadIndex)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemConversationBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = data[position]
        val b = holder.binding
        b.container.tag = info
        b.container.setOnClickListener { onItemClick?.invoke(it) }
        b.container.setBackgroundColor(
            activity.getColorSafety(
                when {
                    info.isSelected -> R.color.fill_medium
                    info.topTime > 0 -> R.color.fill_weak
                    else -> R.color.bg_l1_default
                }
            )
        )
        b.msgIvHead.loadHeadById(info.targetId, info.conversationType)
        b.msgTvName.flowIfTagNotChange(
            conversationIconTitle(info.targetId, info.conversationType),
            "conversationName" + info.conversationType + info.targetId
        ) { b.msgTvName.text = it.name }
        b.msgTvTime.text = info.time
        b.mstTvMention.isVisible = info.isShowMention
        b.msgTvContent.text = info.inputText.ifBlank { info.msg.content.getContentSummary() }
        b.msgTvUnreadcount.isVisible = info.unCount > 0
        b.msgTvUnreadcount.text = if (info.unCount > 99) "99+" else info.unCount.toString()
        b.msgIvDontRemind.isVisible = !info.isRemind
        b.ivError.isVisible = info.msg.sentStatus == Message.SentStatus.FAILED.value
        b.mark.isVisible = info.isMark

        val operator = ConversationOperator.getConversation(info.targetId, info.conversationType)
        b.setTop.isVisible = Operation.TOP in operators
        b.setTop.clickType = 1
        b.setTop.setText(if (info.topTime > 0) R.string.cancel_topping else R.string.setting_top)
        b.setTop.action = { operator.setTop(info.topTime <= 0).observe() }
        b.dealLater.isVisible = Operation.DEAL_LATER in operators
        b.dealLater.clickType = 1
        b.dealLater.setText(if (info.isMark) R.string.conversation_cancel_deal_later else R.string.conversation_deal_later)
        b.dealLater.action = { operator.dealLater(!info.isMark).observe() }
        b.delete.isVisible = Operation.DELETE in operators
        // Deleting asks once more: the first tap shows tText on the confirm button.
        b.delete.clickType = 0
        b.delete.tText = activity.getString(R.string.sure_deleted)
        b.delete.action = { operator.deleteConversation() }
    }
}
