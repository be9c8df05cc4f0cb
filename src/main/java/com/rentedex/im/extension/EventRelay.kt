/*
 * Same adapter as EventForwarder: each Event is cast to RefreshPluginsEvent and then passed to the
 * handler.
 */
package com.rentedex.im.extension

import com.rentedex.im.event.Event
import com.rentedex.im.event.RefreshPluginsEvent

class EventRelay(private val handler: (RefreshPluginsEvent) -> Unit) : (Event) -> Unit {
    override fun invoke(it: Event) {
        handler(it as RefreshPluginsEvent)
    }
}
