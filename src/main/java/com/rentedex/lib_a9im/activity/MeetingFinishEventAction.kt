/*
 * Adapts a MeetingFinishEvent handler to a generic Event handler; invoking it with any other Event
 * type throws ClassCastException.
 */
package com.rentedex.lib_a9im.activity

import com.rentedex.im.event.Event
import com.rentedex.im.event.MeetingFinishEvent

internal class MeetingFinishEventAction(private val action:Function1<MeetingFinishEvent,Unit>):Function1<Event,Unit> {
    override fun invoke(event:Event){
        action(event as MeetingFinishEvent)
    }
}
