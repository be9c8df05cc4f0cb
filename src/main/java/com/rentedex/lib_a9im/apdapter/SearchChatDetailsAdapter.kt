/*
 * Lists messages found by a chat-record search and opens the matching conversation on tap. On bind
 * it fills each item's sender from the raw message JSON. A sender id starting with "robot" becomes
 * an A9App keyed by the messageSourceCode of the message content parsed as AppMsg, falling back to
 * a User; any other id becomes a User. Only the first row shows its title view. On click, a latest
 * notification that parses as a GroupNotificationMsg that cannot be entered shows a dialog
 * offering to delete the conversation. Otherwise the message, minus its content, goes through
 * Msg.parse and the conversation starts at it.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemChatDetailsListBinding
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.other.BindViewHolder
import org.json.JSONObject

class SearchChatDetailsAdapter : RecyclerView.Adapter<BindViewHolder>() {
    private val searchChatAll = ArrayList<JsonContent>()
    private var keyWord: String = ""
    fun clear() {
        searchChatAll.clear()
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return searchChatAll.size
    }

    fun setData(dates: List<JsonContent>,key:String, replace: Boolean = true) {
        keyWord = key
        if (replace)
            searchChatAll.clear()
        val old = searchChatAll.size
        searchChatAll.addAll(dates)
        if (replace)
            notifyDataSetChanged()
        else
            notifyItemRangeInserted(old, dates.size)
    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        val jsonContent = searchChatAll.get(position)
        val binding = holder.binding as ItemChatDetailsListBinding
        // With no msg the item's sender is left as it already was.
        val msg = jsonContent.msg
        if (msg != null) {
            val opt = msg.optString("senderUserId")
            if (opt.startsWith("robot")) {
                // Robot messages are attributed to the app named in their content
                msg.optJSONObject("content")?.toJson()?.toObj<AppMsg>(false)
                    ?.also {
                        val destId = it.messageSourceCode
                        // sender is reassigned on every bind, so the value always follows the
                        // current msg.
                        jsonContent.sender = A9App(destId)
                    } ?: run {
                    // Reached when content is absent or does not parse as AppMsg, so a robot row
                    // still gets a sender.
                    jsonContent.sender = User(opt)
                }
            }else{
                jsonContent.sender = User(opt)
            }
        }
        binding.jsonObject = jsonContent
        binding.executePendingBindings()
        // Both branches set visibility, so a recycled holder moved off position 0 has its title
        // hidden again.
        binding.tvTitle.visibility = if (position == 0) View.VISIBLE else View.GONE

        binding.root.throttleFirstClick {
            // The conversation is resolved from the item's targetId and targetType at click time,
            // not at bind time.
            ConversationOperator.getConversation(
                jsonContent.targetId,
                jsonContent.targetType
            ).run {
                val msgStr = conversationRO?.latestNtfStr
                // The stored notification is a JSON string whose "msg" field is parsed again as
                // GroupNotificationMsg. If any step yields null or canEnter() is true, the chain
                // falls through to the run block and the conversation opens. When entry is refused
                // the run block is skipped even if no top activity exists, because also returns
                // the non-null message.
                msgStr?.toJSONObject()?.optString("msg")
                    ?.toObj<GroupNotificationMsg>(false)
                    ?.takeIf { !it.canEnter() }?.also {
                        topActivity?.let { activity ->
                            ModalDialog(context = activity,title = it.getContentSynopsis().toString(),negative = ModalDialog.noAction,positive = ModalDialog.Action(text = BaseApplication.instance.applicationContext.getString(R.string.got_it)){
                                // The conversation is looked up again and deleted only when the
                                // positive button is pressed; the negative button has no action.
                                ConversationOperator.getConversation(
                                    jsonContent.targetId,
                                    jsonContent.targetType
                                ).run {
                                    deleteConversation()
                                }
                            }).show()
                        }
                    } ?: run {
                    // Content is removed from a copy of the stored item's msg before parsing, so a
                    // later bind of a robot row still finds it. If the parse gives null, nothing
                    // opens.
                    jsonContent.msg?.let { JSONObject(it.toString()) }.let { msg ->
                        if (msg?.optJSONObject("content") != null) {
                            msg.remove("content")
                        }
                        // If parsing yields null, the also block is skipped and nothing opens.
                        Msg.parse(msg)
                    }?.also {
                        // The conversation is resolved from the parsed message itself, and that
                        // message is passed along when starting it.
                        ConversationOperator.getConversation(it)
                            .startConversation(msg = it)
                    }
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        val binding = ItemChatDetailsListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindViewHolder(binding)
    }

}
