/*
 * Narrows each generic Event to ScrollEvent and forwards it to action; other subtypes throw
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.ScrollEvent

class BaseConversationFragmentOnEvent17Handler(
    val action: (ScrollEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as ScrollEvent)
  }
}
