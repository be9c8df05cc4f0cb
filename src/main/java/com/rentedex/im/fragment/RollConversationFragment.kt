/*
 * Shows a read-only view of a conversation anchored at one message. The outer fragment reads the
 * target, conversation type and anchor message from its intent. It hides the group's top-message
 * display while it lives, then hosts a nested ConversationFragment in the fl container and passes
 * it the anchor as JSON. The nested fragment loads pages through the conversation in both
 * directions, hides input and replies, and gives the anchor to its message adapter.
 */
package com.rentedex.im.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.ReEditEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentRollConversationBinding

class RollConversationFragment : PadBindViewFragment<FragmentRollConversationBinding>() {
    var rollMsg: Msg<out Content>? = null
    lateinit var conversation: ConversationOperator
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MessageAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val targetId = intent?.getStringExtra("targetId") ?: ""
        val conversationType = intent?.getStringExtra("conversationType") ?: ""
        // The anchor comes from the serialized "rollMsg" extra when it is present and castable,
        // otherwise from parsing the "rollMsgStr" string; with neither, it stays null.
        rollMsg = (intent?.getSerializableExtra("rollMsg") as? Msg<out Content>) ?: intent?.getStringExtra(
            "rollMsgStr"
        )?.let {
            Msg.parse(it)
        }
        conversation = ConversationOperator.getConversation(targetId, conversationType)
        val group = conversation.asRongGroup()
        // Only group conversations take this branch: the flag is turned off now, and the observer
        // turns it back on and re-filters the group's top messages when this fragment is
        // destroyed.
        group?.let {
            lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    it.isShowGroupTopMessage = true
                    it.filterTopMessage(it.groupTopMessages, it.meTopMessages)
                }
            })
            it.isShowGroupTopMessage = false
        }
        bindView.root.titleTv.text = getString(R.string.common_record)
        // replace removes any fragment already in fl, so the nested conversation view is the only
        // one there.
        childFragmentManager.beginTransaction().replace(R.id.fl, ConversationFragment().apply {
            setIntent(
                Intent().putExtra("targetId", targetId).putExtra("conversationType", conversationType)
                    .putExtra(
                        "rollMsg", rollMsg.toJson()
                    )
            )
        }).commit()
    }

    class ConversationFragment : BaseConversationFragment() {
        /**
         * loadMore passes "After" as an extra argument to fetch messages that follow lastTime,
         * while loadPre leaves it out.
         */
        override fun loadMore(lastTime: Long, remoteSize: Int, reverse: Boolean): FlowAble<MsgData> {
            return conversation.getMessageList(
                lastTime, remoteSize, this, reverse, "After"
            )
        }

        override fun loadPre(lastTime: Long, remoteSize: Int, reverse: Boolean): FlowAble<MsgData> {
            return conversation.getMessageList(
                lastTime, remoteSize, this, reverse
            )
        }

        override val isShowReply: Boolean get() {
            return false
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            bindView.extension.visibility = View.GONE
            isShowInput = false
            // Read once into a local, so the re-edit handler below uses this value.
            val conversation = this.conversation
            doOnViewCreated {
                conversation.onEventInternal(this, ReEditEvent::class.java, ReEditEventAdapter {
                   // Recalled content is tried as rich text first, then as plain text; if both
                   // fail or recallContent is null, nothing is inserted.
                   val  msg = it.content.recallContent?.toObj(RichTextMsg::class.java, false)
                        ?: it.content.recallContent?.toObj(TextMsg::class.java, false)
                    bindView.extension.bindView.editText.let { editText ->
                        msg?.apply {
                            val index = editText.selectionStart
                            val content = (this as? RichTextMsg)?.content
                                ?: (this as? TextMsg)?.content
                                ?: ""
                            // A placeholder character is inserted after the text and removed again right after the cursor is placed
                            editText.editableText.insert(index, content + "1")
                            // Example: with the cursor at 4 and content "hi", "hi1" is inserted at
                            // 4, the cursor moves to 6, and the one character at 6, the "1", is
                            // deleted.
                            editText.setSelection(index + content.length)
                            editText.editableText.delete(editText.selectionStart, editText.selectionStart + 1)
                        }
                    }
                })
            }
            // Parsed from the JSON the outer fragment put under "rollMsg"; a missing extra leaves
            // the adapter's anchor null.
            val rollMsg =
                intent?.getStringExtra("rollMsg")?.let { Msg.parse(it) }
            adapter.rollMsg = rollMsg
        }
    }
}
