/*
 * A callback that takes a CommonSettingVM and hands it unchanged to the fragment's
 * onManagerSettingClick handler.
 */
package com.rentedex.lib_a9im.activity

import com.rentedex.lib_a9im.widget.CommonSettingVM

internal class ManagerSettingClickReference(private val receiver: GroupManageFragment) :
    (CommonSettingVM) -> Unit {
    override fun invoke(p1: CommonSettingVM) {
        receiver.onManagerSettingClick(p1)
    }
}
