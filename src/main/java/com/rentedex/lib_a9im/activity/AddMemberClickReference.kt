/*
 * A no-argument callback that runs addMemberClick on the held GroupManageFragment.
 */
package com.rentedex.lib_a9im.activity

internal class AddMemberClickReference(
    val receiver: GroupManageFragment,
) :
    () -> Unit {
    override fun invoke() {
        receiver.addMemberClick()
    }
}
