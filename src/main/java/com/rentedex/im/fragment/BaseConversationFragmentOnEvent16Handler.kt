/*
 * Casts each incoming Event to FilterPreEvent and hands it to action; a mismatched type throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.FilterPreEvent

class BaseConversationFragmentOnEvent16Handler(
    val action: (FilterPreEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as FilterPreEvent)
  }
}
