/*
 * Defers a subscription: calling the no-argument invoke passes owner, the ScrollMsgEvent class and
 * function, wrapped in BaseConversationFragmentOnEvent22Handler so it accepts generic Events, to
 * operator.onEventInternal.
 */
package com.rentedex.im.fragment

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.ScrollMsgEvent

class BaseConversationFragmentOnEvent22(
    val operator: ConversationOperator,
    val owner: LifecycleOwner,
    val function: (ScrollMsgEvent) -> Unit
): () -> Unit
{
  override fun invoke() {
    operator.onEventInternal(owner, ScrollMsgEvent::class.java, BaseConversationFragmentOnEvent22Handler(function))
  }
}
