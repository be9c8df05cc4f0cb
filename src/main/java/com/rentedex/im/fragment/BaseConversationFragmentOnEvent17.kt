/*
 * Defers a subscription: calling the no-argument invoke passes owner, the ScrollEvent class and
 * function, wrapped in BaseConversationFragmentOnEvent17Handler so it accepts generic Events, to
 * operator.onEventInternal.
 */
package com.rentedex.im.fragment

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.ScrollEvent

class BaseConversationFragmentOnEvent17(
    val operator: ConversationOperator,
    val owner: LifecycleOwner,
    val function: (ScrollEvent) -> Unit
): () -> Unit
{
  override fun invoke() {
    operator.onEventInternal(owner, ScrollEvent::class.java, BaseConversationFragmentOnEvent17Handler(function))
  }
}
