/*
 * Binds A9 app messages with the inherited card binding, then widens the card root to MATCH_PARENT
 * after the super call, so this width overrides any width set earlier.
 */
package com.rentedex.im.provider

import android.view.ViewGroup
import com.rentedex.im.msg.A9AppMsg
import com.rentedex.im.msg.CardMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.databinding.ProviderCardBinding

class A9AppMsgProvider : BaseAppMsgProvider<A9AppMsg>() {
    override fun onBindView(bindView: ProviderCardBinding, msg: Msg<CardMsg>) {
        super.onBindView(bindView, msg)
        bindView.root.layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT
    }
}
