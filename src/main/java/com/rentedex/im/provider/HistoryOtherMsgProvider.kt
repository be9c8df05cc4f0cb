/*
 * Binds a merged chat-history message as a single text view that shows the content synopsis,
 * capped at the shared message width. Tapping it looks up the conversation and the activity from
 * the clicked view. It then opens RollConversationFragment with the conversation's target id and
 * type, plus the whole message serialized to JSON.
 */
package com.rentedex.im.provider

import android.content.Intent
import android.view.View
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.common.utils.toJson
import com.rentedex.im.fragment.RollConversationFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.databinding.ProviderMergeVoiceFileMsgBinding
import com.rentedex.lib_view_style.ViewUtils

/**
 * 消息中的 合并聊天记录消息
 */
class HistoryOtherMsgProvider :
    BaseProvider<Content, ProviderMergeVoiceFileMsgBinding>() {

    override fun onBindView(bindView: ProviderMergeVoiceFileMsgBinding, msg: Msg<Content>) {
        prepareBubble(bindView.root, msg)
        minHeight = dpToPx(0)
        bindView.root.maxWidth = ViewUtils.messageWidth
        bindView.root.text = msg.content.getContentSynopsis()

        // 新建Fragment 打开对话页面
        bindView.root.throttleFirstClick {
            // If either lookup fails, the click ends quietly with nothing opened.
            val c = findConversation(it) ?: return@throttleFirstClick
            val activity = findActivity(it) ?: return@throttleFirstClick
            PadBaseActivity.startFragment(
                activity,
                RollConversationFragment::class.java,
                Intent()
                    .putExtra("targetId", c.targetId)
                    .putExtra("conversationType", c.type)
                    .putExtra("rollMsgStr", toJson(msg))
            )
        }
    }

    /**
     * Empty override, so this provider sets no bubble background.
     */
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
    }
}
