/*
 * Casts each incoming Event to RefreshAllEvent and hands it to action; a mismatched type throws
 * ClassCastException.
 */
package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.RefreshAllEvent

class BaseConversationFragmentOnEvent12Handler(
    val action: (RefreshAllEvent) -> Unit
) : (Event) -> Unit
{
  override fun invoke(p1: Event) {
    action(p1 as RefreshAllEvent)
  }
}
