/*
 * Adapter used by BindTitleOnEventRegistration: it casts the Event to TitleChangeEvent before
 * calling the callback.
 */
package com.rentedex.im.conversation

import com.rentedex.im.event.Event
import com.rentedex.im.event.TitleChangeEvent

class BindTitleOnEventAdapter(
    private val callback: ((TitleChangeEvent) -> Unit)
) : (Event) -> Unit {

    override fun invoke(event: Event) {
        callback((event as TitleChangeEvent))
    }
}
