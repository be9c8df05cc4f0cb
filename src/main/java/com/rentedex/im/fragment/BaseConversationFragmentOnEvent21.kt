package com.rentedex.im.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.common.utils.GlobalEvent
import com.rentedex.common.utils.GlobalEventBus

class BaseConversationFragmentOnEvent21(
    private val clz: Class<*>,
    private val action: (GlobalEvent) -> Unit
): LifecycleObserver
{

  // Unregisters the action from the global event bus when the owner is destroyed.
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onLeave() {
    // When clz has no entry in eventMap, the safe call skips removal without error; only action is
    // removed.
    val list = GlobalEventBus.eventMap[clz]
    list?.remove(action)
  }
}
