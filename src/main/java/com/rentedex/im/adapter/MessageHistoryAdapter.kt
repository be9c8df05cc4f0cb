/*
 * Renders a message-history list in which position 0 is a loading header and each later position
 * shows list[position - 1] in an inflated history item. For a message row, the sender is set on
 * the message, the data binding is filled, and a provider picked by content type draws the body
 * into contentContainer. Clicks go to the provider first and fall back to the adapter's listeners.
 * Tapping the row itself opens RollConversationFragment for the hosting conversation, with the
 * message passed as JSON.
 */
package com.rentedex.im.adapter

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.toJson
import com.rentedex.im.fragment.RollConversationFragment
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.provider.HistoryOtherMsgProvider
import com.rentedex.im.provider.SearchRichTextProvider
import com.rentedex.im.provider.SearchTextProvider
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.databinding.LayoutMessageHistoryItemBinding
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.entity.User

open class MessageHistoryAdapter : MessageAdapter() {

    /**
     * When non-null, rich-text messages are drawn by SearchRichTextProvider instead of
     * HistoryOtherMsgProvider; text messages do not depend on it.
     */
    var searchKey: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL
                text = "loading..."
            }) {}
        } else {
            val itemBind = LayoutMessageHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Stored so that onBindViewHolder can get the binding back from itemView.tag without a
            // custom holder class.
            itemBind.root.tag = itemBind
            object : RecyclerView.ViewHolder(itemBind.root) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        if (itemType == 0) {
            // When noPre is set, the header row is hidden and shrunk to 1dp; otherwise it is shown
            // at 20dp.
            holder.itemView.visibility = if (noPre) View.GONE else View.VISIBLE
            holder.itemView.layoutParams.height = if (noPre) dp(1) else dp(20)
            return
        }

        val itemBind = holder.itemView.tag as LayoutMessageHistoryItemBinding
        val msg = list[position - 1] as MsgInfoUI
        // A robot sender whose content is AppMsg is shown as the app named by messageSourceCode.
        // Every other message is attributed to a User built from senderUserId.
        if (msg.data.senderUserId.startsWith("robot")) {
            val content = msg.data.content
            if (content is AppMsg) {
                msg.sender = A9App(content.messageSourceCode)
            } else {
                msg.sender = User(msg.data.senderUserId)
            }
        } else {
            msg.sender = User(msg.data.senderUserId)
        }
        itemBind.msg = msg
        itemBind.chooseMode = chooseMode
        itemBind.executePendingBindings()
        // Holders are recycled, so the view left by the previous provider must be removed before a
        // new one is added.
        itemBind.contentContainer.removeAllViewsInLayout()

        val provider = when (msg.data.content) {
            is TextMsg -> SearchTextProvider()
            is RichTextMsg -> {
                if (searchKey != null) {
                    SearchRichTextProvider()
                } else {
                    HistoryOtherMsgProvider()
                }
            }
            else -> HistoryOtherMsgProvider()
        }
        provider.canClickReply = false
        provider.canSedError = false
        val view = provider.onCreateView(itemBind.contentContainer).also(itemBind.contentContainer::addView)
        // Bind without sender and reply info, then restore them on the message
        val senderUserId = msg.data.senderUserId
        // Both fields are changed on the shared message object, so they are put back right after
        // binding to keep them intact for other code that reads msg.data.
        msg.data.senderUserId = ""
        val replyInfo = msg.data.content.replyInfo
        msg.data.content.replyInfo = null
        provider.onBindView(view, msg, false)
        msg.data.senderUserId = senderUserId
        msg.data.content.replyInfo = replyInfo
        // The provider gets the click first; the adapter listener runs only when the provider
        // returns false.
        view.throttleFirstClick { v ->
            if (!provider.onItemClick(v, msg.data)) {
                onItemClickListener?.invoke(v, msg.data)
            }
        }
        // On a long press the provider is tried first, then onItemLongClickListener; the press
        // counts as not consumed when neither handles it.
        view.setOnLongClickListener { v ->
            provider.onItemLongClick(v, msg.data) || onItemLongClickListener?.invoke(v, msg.data) ?: false
        }
        // Does nothing unless both a hosting fragment and a conversation are found.
        itemBind.root.throttleFirstClick { container ->
            container.findFragment()?.let { fragment ->
                fragment.findConversation()?.let { operator ->
                    val intent = Intent()
                            .putExtra("targetId", operator.targetId)
                            .putExtra("conversationType", operator.type)
                            .putExtra("rollMsgStr", msg.data.toJson())
                    PadBaseActivity.startFragment(fragment, RollConversationFragment::class.java, intent)
                }
            }
        }
    }
}
