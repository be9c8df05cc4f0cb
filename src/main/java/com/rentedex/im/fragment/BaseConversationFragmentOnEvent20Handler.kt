/*
 * Casts each incoming Event to MultiSelectEvent and hands it to action; a mismatched type throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.MultiSelectEvent

class BaseConversationFragmentOnEvent20Handler(
    val action: (MultiSelectEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as MultiSelectEvent)
  }
}
