/*
 * Casts each incoming Event to ScrollMsgEvent and hands it to action; a mismatched type throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.ScrollMsgEvent

class BaseConversationFragmentOnEvent23Handler(
    val action: (ScrollMsgEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as ScrollMsgEvent)
  }
}
