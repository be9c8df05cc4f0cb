/*
 * Narrows each generic Event to ReplyEvent and forwards it to action; other subtypes throw
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.ReplyEvent

class BaseConversationFragmentOnEvent24Handler(
    val action: (ReplyEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as ReplyEvent)
  }
}
