package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.MultiSelectEvent

class BaseConversationFragmentOnEvent20Handler(
    val action: (MultiSelectEvent) -> Unit
) : kotlin.jvm.functions.Function1<Event, kotlin.Unit>
{
  override fun invoke(p1: Event) {
    // Unchecked cast: a non-MultiSelectEvent event throws ClassCastException before action runs.
    action(p1 as MultiSelectEvent)
  }
}
