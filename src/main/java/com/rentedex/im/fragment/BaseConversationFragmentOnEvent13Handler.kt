/*
 * Narrows each generic Event to DeleteEvent and forwards it to action; other subtypes throw
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.DeleteEvent
import com.rentedex.im.event.Event

class BaseConversationFragmentOnEvent13Handler(
    val action: (DeleteEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as DeleteEvent)
  }
}
