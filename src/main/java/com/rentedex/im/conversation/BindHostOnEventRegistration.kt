/*
 * Defers a subscription: invoking it registers the callback with the operator for
 * MeetingFinishEvent, scoped to the given LifecycleOwner.
 */
package com.rentedex.im.conversation

import androidx.lifecycle.LifecycleOwner

import com.rentedex.im.event.MeetingFinishEvent

class BindHostOnEventRegistration(
    private val operator: ConversationOperator,
    private val owner: LifecycleOwner,
    private val callback: (MeetingFinishEvent) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Each invoke passes a new BindHostOnEventAdapter, and its cast matches the class key
        // given here.
        operator.onEventInternal(
            owner,
            MeetingFinishEvent::class.java,
            BindHostOnEventAdapter(callback)
        )
    }
}
