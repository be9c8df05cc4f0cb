/*
 * Narrows each generic Event to ScrollMsgEvent and forwards it to action; any other subtype throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.ScrollMsgEvent

class BaseConversationFragmentOnEvent22Handler(
    val action: (ScrollMsgEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as ScrollMsgEvent)
  }
}
