/*
 * Defers a subscription: calling the no-argument invoke passes owner, the MultiSelectEvent class
 * and function, wrapped in BaseConversationFragmentOnEvent19Handler so it accepts generic Events,
 * to operator.onEventInternal.
 */
package com.rentedex.im.fragment

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.MultiSelectEvent

class BaseConversationFragmentOnEvent19(
    val operator: ConversationOperator,
    val owner: LifecycleOwner,
    val function: (MultiSelectEvent) -> Unit
): () -> Unit
{
  override fun invoke() {
    operator.onEventInternal(owner, MultiSelectEvent::class.java, BaseConversationFragmentOnEvent19Handler(function))
  }
}
