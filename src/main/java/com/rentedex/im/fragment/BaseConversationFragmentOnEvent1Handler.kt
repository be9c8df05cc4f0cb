package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.InsertEvent

class BaseConversationFragmentOnEvent1Handler(
    val action: (InsertEvent) -> Unit
) : kotlin.jvm.functions.Function1<Event, kotlin.Unit>
{
  override fun invoke(p1: Event) {
    // Unchecked cast: any event other than InsertEvent throws ClassCastException here.
    action(p1 as InsertEvent)
  }
}
