/*
 * Shows the inner messages of one merged message as a list. onViewCreated reads the merged message
 * and title from the intent and tags the view with the message's conversation. It then sets up the
 * list and adds a forward menu. getMessageList parses the merged message's JSON detail and appends
 * the results to the adapter on the main dispatcher. onDestroyView sets the reply and error flags
 * back to true on a provider chosen for each listed item.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.getString
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.map
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.adapter.MessageMergeAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.MergeMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.provider.BaseProvider
import com.rentedex.im.provider.MergeMergeMsgProvider
import com.rentedex.im.provider.MergeVoiceFileMsgProvider
import com.rentedex.im.util.MsgParser
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentA9ConversationHistoryBinding
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject

class A9ConversationMergeFragment : PadBindViewFragment<FragmentA9ConversationHistoryBinding>() {

    /**
     * Assigned from the intent in onViewCreated; reading it before then throws.
     */
    lateinit var msg: Msg<MergeMsg>
    lateinit var adapter: MessageAdapter

    fun getMessageList() {
        FlowAble.next(msg.content.contentDetail)
            .next { s ->
                // Each merged entry is parsed by the enclosing conversation, or left empty
                JSONArray(s).map { item: JSONObject ->
                    bindView.root.findConversation()?.parseMessage(item) ?: Msg<Content>()
                }
            }
            .observe(Dispatchers.Main) {
                // Every parsed row, placeholders included, gets sentStatus 30 before it is shown.
                it.forEach { msg -> msg.sentStatus = 30 }
                // Inserting at adapter.size() appends after any rows already present.
                adapter.insetData(
                    adapter.size(), MsgData(it, null, false, false, false), false
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra, or one of another type, returns early, so no list or adapter is set up.
        msg = intent?.getSerializableExtra("msg") as? Msg<MergeMsg> ?: return
        val messageTitle = intent?.getStringExtra("title") ?: ""
        // The conversation tag is set before getMessageList runs its parsing.
        view.setTag(R.id.conversation_tag, ConversationOperator.getConversation(msg))
        bindView.root.titleTv.text = messageTitle
        val rightIv = bindView.root.getRightIvInstance()
        rightIv.setImageResource(R.drawable.ic_more_icon)
        bindView.root.rightLL.addView(rightIv)
        bindView.root.rightLL.throttleFirstClick {
            val options = arrayListOf<OptionDialog.Option>()
            options.add(
                OptionDialog.Option(it.getString(R.string.forward)) {
                    // Forwards the whole merged message as one item; the completion callback
                    // ignores its arguments.
                    ForwardUtil.with(it).forwardMsg(arrayListOf(msg)) { _, _ -> }
                })
            val optionDialog = OptionDialog(it.context, options)
            optionDialog.show()
        }
        bindView.rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        adapter = MessageMergeAdapter()
        bindView.rv.adapter = adapter
        // The adapter must be assigned before this call, because the observer writes into it.
        getMessageList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isInitialized check covers the early return from onViewCreated.
        if (::adapter.isInitialized) adapter.list.forEach {
            // Voice-file and merged contents get their merge-specific provider, and every other
            // content gets the provider for its message type.
            val provider: BaseProvider<*, *> = when (it.data.content) {
                is VoiceFileMsg -> MergeVoiceFileMsgProvider()
                is MergeMsg -> MergeMergeMsgProvider()
                else -> MsgParser.getProvider(it.data.messageType)
            }
            provider.canClickReply = true
            provider.canSedError = true
        }
    }
}
