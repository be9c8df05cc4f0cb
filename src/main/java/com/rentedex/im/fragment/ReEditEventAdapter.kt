package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.ReEditEvent

// Casts each incoming event to ReEditEvent before passing it to the handler.
internal class ReEditEventAdapter(
        private val handler: (ReEditEvent) -> Unit
) : (Event) -> Unit {
    override fun invoke(evt: Event) {
        // Throws ClassCastException if any other event type is delivered.
        handler(evt as ReEditEvent)
    }
}
