/*
 * Narrows each generic Event to InsertEvent and forwards it to action; other subtypes throw
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.InsertEvent

class BaseConversationFragmentOnEvent1Handler(
    val action: (InsertEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as InsertEvent)
  }
}
