/*
 * Deferred registration: invoking it subscribes function to MeetingFinishEvent on operator,
 * passing owner and wrapping function so it accepts generic Events.
 */
package com.rentedex.lib_a9im.activity

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.MeetingFinishEvent

private class MeetingFinishRegistration(
    private val operator:ConversationOperator,
    private val owner:LifecycleOwner,
    private val function:Function1<MeetingFinishEvent,Unit>
):Function0<Unit>{
    override fun invoke(){
        // Each invoke registers again with a new wrapper object.
        operator.onEventInternal(owner,MeetingFinishEvent::class.java,MeetingFinishEventAction(function))
    }
}
