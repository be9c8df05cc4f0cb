/*
 * Defers a subscription: calling the no-argument invoke passes owner, the InsertEvent class and
 * function, wrapped in BaseConversationFragmentOnEvent1Handler so it accepts generic Events, to
 * operator.onEventInternal.
 */
package com.rentedex.im.fragment

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.InsertEvent

class BaseConversationFragmentOnEvent1(
    val operator: ConversationOperator,
    val owner: LifecycleOwner,
    val function: (InsertEvent) -> Unit
): () -> Unit
{
  override fun invoke() {
    operator.onEventInternal(owner, InsertEvent::class.java, BaseConversationFragmentOnEvent1Handler(function))
  }
}
