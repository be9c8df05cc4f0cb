/*
 * Casts each incoming Event to DeleteEvent before calling action; a mismatched type throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.DeleteEvent
import com.rentedex.im.event.Event

class BaseConversationFragmentOnEvent14Handler(
    val action: (DeleteEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as DeleteEvent)
  }
}
