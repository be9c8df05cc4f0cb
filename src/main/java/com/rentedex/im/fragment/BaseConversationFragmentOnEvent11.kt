/*
 * Defers a subscription: calling the no-argument invoke passes owner, the RefreshAllEvent class
 * and function, wrapped in BaseConversationFragmentOnEvent11Handler so it accepts generic Events,
 * to operator.onEventInternal.
 */
package com.rentedex.im.fragment

import androidx.lifecycle.LifecycleOwner
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.RefreshAllEvent

class BaseConversationFragmentOnEvent11(
    val operator: ConversationOperator,
    val owner: LifecycleOwner,
    val function: (RefreshAllEvent) -> Unit
): () -> Unit
{
  override fun invoke() {
    operator.onEventInternal(owner, RefreshAllEvent::class.java, BaseConversationFragmentOnEvent11Handler(function))
  }
}
