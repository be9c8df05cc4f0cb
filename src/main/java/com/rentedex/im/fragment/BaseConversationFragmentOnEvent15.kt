/*
 * Defers a subscription: calling the no-argument invoke passes owner, the FilterPreEvent class and
 * function, wrapped in BaseConversationFragmentOnEvent15Handler so it accepts generic Events, to
 * operator.onEventInternal.
 */
package com.rentedex.im.fragment

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.FilterPreEvent

class BaseConversationFragmentOnEvent15(
    val operator: ConversationOperator,
    val owner: LifecycleOwner,
    val function: (FilterPreEvent) -> Unit
): () -> Unit
{
  override fun invoke() {
    operator.onEventInternal(owner, FilterPreEvent::class.java, BaseConversationFragmentOnEvent15Handler(function))
  }
}
