/*
 * Deferred registration: calling it subscribes the callback to TitleChangeEvent through the
 * operator, scoped to owner.
 */
package com.rentedex.im.conversation

import androidx.lifecycle.LifecycleOwner

import com.rentedex.im.event.TitleChangeEvent

class BindTitleOnEventRegistration(
    private val operator: ConversationOperator,
    private val owner: LifecycleOwner,
    private val callback: ((TitleChangeEvent) -> Unit)
) : () -> Unit {

    override fun invoke() {
        // Each invoke wraps the callback in a fresh BindTitleOnEventAdapter whose cast matches
        // TitleChangeEvent::class.java.
        operator.onEventInternal(
            owner,
            TitleChangeEvent::class.java,
            BindTitleOnEventAdapter(callback)
        )
    }
}
