package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.MultiSelectEvent

class BaseConversationFragmentOnEvent19Handler(
    val action: (MultiSelectEvent) -> Unit
) : kotlin.jvm.functions.Function1<Event, kotlin.Unit>
{
  override fun invoke(p1: Event) {
    // Unchecked cast: any event other than MultiSelectEvent throws ClassCastException here.
    action(p1 as MultiSelectEvent)
  }
}
