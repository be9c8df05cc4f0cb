/*
 * Casts each incoming Event to ScrollEvent before calling action; a mismatched type throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.ScrollEvent

class BaseConversationFragmentOnEvent18Handler(
    val action: (ScrollEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as ScrollEvent)
  }
}
