/*
 * Narrows each generic Event to EventChangeAvatar and forwards it to action; any other subtype
 * throws ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.EventChangeAvatar

class BaseConversationFragmentOnEvent10Handler(
    val action: (EventChangeAvatar) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as EventChangeAvatar)
  }
}
