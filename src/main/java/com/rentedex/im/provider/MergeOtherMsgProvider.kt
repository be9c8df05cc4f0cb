/*
 * Shows any message content in a merged record view as a bubble whose text is the content
 * synopsis, with its width capped to the shared message width.
 */
package com.rentedex.im.provider

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.databinding.ProviderMergeVoiceFileMsgBinding
import com.rentedex.lib_view_style.ViewUtils

class MergeOtherMsgProvider : BaseProvider<Content, ProviderMergeVoiceFileMsgBinding>() {
    override fun onBindView(bindView: ProviderMergeVoiceFileMsgBinding, msg: Msg<Content>) {
        prepareBubble(bindView.root, msg)
        bindView.root.maxWidth = ViewUtils.messageWidth
        bindView.root.text = msg.content.getContentSynopsis()
    }
}
