/*
 * A no-argument callback that runs removeMember on the held GroupManageFragment.
 */
package com.rentedex.lib_a9im.activity

internal class RemoveMemberReference(private val receiver: GroupManageFragment) : () -> Unit {
    override fun invoke() {
        receiver.removeMember()
    }
}
