/*
 * Deferred registration: calling it subscribes the callback to MemberChangeEvent through the
 * operator, scoped to owner.
 */
package com.rentedex.im.conversation

import androidx.lifecycle.LifecycleOwner

import com.rentedex.im.event.MemberChangeEvent

class BindTitleMemberRegistration(
    private val operator: ConversationOperator,
    private val owner: LifecycleOwner,
    private val callback: ((MemberChangeEvent) -> Unit)
) : () -> Unit {

    override fun invoke() {
        // A new BindTitleMemberAdapter is built on each invoke, so the class key and the adapter's
        // cast always agree.
        operator.onEventInternal(
            owner,
            MemberChangeEvent::class.java,
            BindTitleMemberAdapter(callback)
        )
    }
}
