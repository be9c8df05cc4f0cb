/*
 * Defers a subscription: calling the no-argument invoke passes owner, the DeleteEvent class and
 * function, wrapped in BaseConversationFragmentOnEvent13Handler so it accepts generic Events, to
 * operator.onEventInternal.
 */
package com.rentedex.im.fragment

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.DeleteEvent

class BaseConversationFragmentOnEvent13(
    val operator: ConversationOperator,
    val owner: LifecycleOwner,
    val function: (DeleteEvent) -> Unit
): () -> Unit
{
  override fun invoke() {
    operator.onEventInternal(owner, DeleteEvent::class.java, BaseConversationFragmentOnEvent13Handler(function))
  }
}
