/*
 * Narrows each generic Event to MultiSelectEvent and forwards it to action; any other subtype
 * throws ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.MultiSelectEvent

class BaseConversationFragmentOnEvent19Handler(
    val action: (MultiSelectEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as MultiSelectEvent)
  }
}
