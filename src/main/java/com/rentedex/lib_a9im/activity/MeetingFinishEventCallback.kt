/*
 * File-private adapter from a generic Event handler to a MeetingFinishEvent handler; an event of
 * another type fails the cast.
 */
package com.rentedex.lib_a9im.activity

import com.rentedex.im.event.Event
import com.rentedex.im.event.MeetingFinishEvent

private class MeetingFinishEventCallback(private val action:Function1<MeetingFinishEvent,Unit>):Function1<Event,Unit>{
    override fun invoke(event:Event){
        action(event as MeetingFinishEvent)
    }
}
