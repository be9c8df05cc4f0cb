/*
 * Shows a shake-win message as its content summary text, with no bubble background; long presses
 * return true without taking any action.
 */
package com.rentedex.im.provider

import android.view.View
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.ShakeWinMsg
import com.rentedex.lib_a9im.databinding.ProviderShakeWinBinding

class ShakeWinMsgProvider : BaseProvider<ShakeWinMsg, ProviderShakeWinBinding>() {
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
    }

    override fun onBindView(bindView: ProviderShakeWinBinding, msg: Msg<ShakeWinMsg>) {
        bindView.rcMsg.text = msg.content.getContentSummary()
    }

    override fun onItemLongClick(v: View, msg: Msg<out Content>): Boolean {
        return true
    }
}
