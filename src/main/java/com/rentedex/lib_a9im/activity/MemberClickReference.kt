/*
 * A no-argument callback that runs memberClick on the held GroupManageFragment.
 */
package com.rentedex.lib_a9im.activity

internal class MemberClickReference(val receiver: GroupManageFragment) : () -> Unit {
    override fun invoke() {
        receiver.memberClick()
    }
}
