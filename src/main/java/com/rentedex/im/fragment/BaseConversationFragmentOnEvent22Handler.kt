package com.rentedex.im.fragment

import com.rentedex.im.event.Event
import com.rentedex.im.event.ScrollMsgEvent

class BaseConversationFragmentOnEvent22Handler(
    val action: (ScrollMsgEvent) -> Unit
) : kotlin.jvm.functions.Function1<Event, kotlin.Unit>
{
  override fun invoke(p1: Event) {
    // Unchecked cast: any event other than ScrollMsgEvent throws ClassCastException here.
    action(p1 as ScrollMsgEvent)
  }
}
