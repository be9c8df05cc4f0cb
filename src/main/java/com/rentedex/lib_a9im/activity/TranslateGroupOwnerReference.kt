/*
 * A callback that takes a CommonSettingVM and hands it unchanged to the fragment's
 * translateGroupOwner method.
 */
package com.rentedex.lib_a9im.activity

import com.rentedex.lib_a9im.widget.CommonSettingVM

internal class TranslateGroupOwnerReference(private val receiver: GroupManageFragment) :
    (CommonSettingVM) -> Unit {
    override fun invoke(p1: CommonSettingVM) {
        receiver.translateGroupOwner(p1)
    }
}
