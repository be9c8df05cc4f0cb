/*
 * A two-argument callback that passes a SwitchSettingVM and its Boolean, in that order, to the
 * fragment's onMsgTopSwitchChanged.
 */
package com.rentedex.lib_a9im.activity

import com.rentedex.lib_a9im.widget.SwitchSettingVM

internal class MsgTopSwitchReference(private val receiver: GroupManageFragment) :
    (SwitchSettingVM, Boolean) -> Unit {
    override fun invoke(p1: SwitchSettingVM, p2: Boolean) {
        receiver.onMsgTopSwitchChanged(p1, p2)
    }
}
