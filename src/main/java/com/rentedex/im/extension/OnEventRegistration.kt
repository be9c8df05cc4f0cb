/*
 * Each call subscribes the handler to RefreshPluginsEvent on the conversation operator for the
 * given lifecycle owner, wrapped in a new EventForwarder.
 */
package com.rentedex.im.extension

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.RefreshPluginsEvent

class OnEventRegistration(
    private val conversationOperator: ConversationOperator,
    private val owner: LifecycleOwner,
    private val handler: (RefreshPluginsEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        conversationOperator.onEventInternal(owner, RefreshPluginsEvent::class.java, EventForwarder(handler))
    }
}
