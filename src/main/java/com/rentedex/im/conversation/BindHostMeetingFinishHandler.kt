/*
 * Wraps a MeetingFinishEvent callback as a generic Event listener by casting each event, so any
 * other Event type throws ClassCastException.
 */
package com.rentedex.im.conversation

import com.rentedex.im.event.Event
import com.rentedex.im.event.MeetingFinishEvent

class BindHostMeetingFinishHandler(
    private val callback: (MeetingFinishEvent) -> Unit
) : (Event) -> Unit {

    override fun invoke(event: Event) {
        callback((event as MeetingFinishEvent))
    }
}
