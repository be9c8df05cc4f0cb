/*
 * Casts an incoming Event to MemberChangeEvent and hands it to the callback, throwing
 * ClassCastException for any other type.
 */
package com.rentedex.im.conversation

import com.rentedex.im.event.Event
import com.rentedex.im.event.MemberChangeEvent

class BindTitleMemberHandler(
    private val callback: ((MemberChangeEvent) -> Unit)
) : (Event) -> Unit {

    override fun invoke(event: Event) {
        callback((event as MemberChangeEvent))
    }
}
