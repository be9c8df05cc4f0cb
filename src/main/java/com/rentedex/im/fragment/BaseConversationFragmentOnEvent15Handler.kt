/*
 * Narrows each generic Event to FilterPreEvent and forwards it to action; any other subtype throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.FilterPreEvent

class BaseConversationFragmentOnEvent15Handler(
    val action: (FilterPreEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as FilterPreEvent)
  }
}
