/*
 * Casts each incoming Event to InsertEvent before calling action; a mismatched type throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.InsertEvent

class BaseConversationFragmentOnEvent2Handler(
    val action: (InsertEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as InsertEvent)
  }
}
