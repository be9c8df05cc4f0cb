/*
 * Shows an unrecognized message as its content summary text, capped at the shared message width,
 * inside a prepared bubble; long presses return true without doing anything.
 */
package com.rentedex.im.provider

import android.view.View
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.UnknowMsg
import com.rentedex.lib_a9im.databinding.ProviderUnknowBinding
import com.rentedex.lib_view_style.ViewUtils

class UnKnowProvider : BaseProvider<UnknowMsg, ProviderUnknowBinding>() {
    override fun onBindView(bindView: ProviderUnknowBinding, msg: Msg<UnknowMsg>) {
        bindView.root.maxWidth = ViewUtils.messageWidth
        bindView.root.text = msg.content.getContentSummary()
        prepareBubble(bindView.root, msg)
    }

    override fun onItemLongClick(v: View, msg: Msg<out Content>): Boolean {
        return true
    }
}
