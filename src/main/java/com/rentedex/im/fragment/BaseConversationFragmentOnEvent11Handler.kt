/*
 * Narrows each generic Event to RefreshAllEvent and forwards it to action; any other subtype
 * throws ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.RefreshAllEvent

class BaseConversationFragmentOnEvent11Handler(
    val action: (RefreshAllEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as RefreshAllEvent)
  }
}
