/*
 * Shows a voice file message in a merged record list as a single bubble whose text is its content
 * synopsis, with its width capped to the shared message width.
 */
package com.rentedex.im.provider

import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.lib_a9im.databinding.ProviderMergeVoiceFileMsgBinding
import com.rentedex.lib_view_style.ViewUtils

class MergeVoiceFileMsgProvider : BaseProvider<VoiceFileMsg, ProviderMergeVoiceFileMsgBinding>() {
    override fun onBindView(bindView: ProviderMergeVoiceFileMsgBinding, msg: Msg<VoiceFileMsg>) {
        prepareBubble(bindView.root, msg)
        bindView.root.maxWidth = ViewUtils.messageWidth
        bindView.root.text = msg.content.getContentSynopsis()
    }
}
