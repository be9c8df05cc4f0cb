/*
 * Shows a MergeMsg inside a merged record list as a single bubble. The bubble holds the message's
 * content synopsis, its width is capped to the shared message width, and its progress area stays
 * hidden.
 */
package com.rentedex.im.provider

import android.view.View
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.msg.MergeMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.databinding.ProviderMergeVoiceFileMsgBinding
import com.rentedex.lib_view_style.ViewUtils

class MergeMergeMsgProvider : BaseProvider<MergeMsg, ProviderMergeVoiceFileMsgBinding>() {
    override fun onBindView(bindView: ProviderMergeVoiceFileMsgBinding, msg: Msg<MergeMsg>) {
        prepareBubble(bindView.root, msg)
        bindView.root.maxWidth = ViewUtils.messageWidth
        bindView.root.text = msg.content.getContentSynopsis()
    }

    override fun updateProgress(
        baseBinding: ProviderBaseBinding,
        bindView: ProviderMergeVoiceFileMsgBinding,
        msg: MessageAdapter.MsgInfoUI
    ) {
        super.updateProgress(baseBinding, bindView, msg)
        // This is hidden after the base call, so any visibility the base sets is overridden and no
        // progress shows for this item.
        baseBinding.flProgress.visibility = View.GONE
    }
}
