/*
 * When the observed lifecycle is destroyed, removes the given action from the event bus entry for
 * clz.
 */
package com.rentedex.a9.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.common.utils.GlobalEvent
import com.rentedex.common.utils.GlobalEventBus

class OnEventObserver(private val clz: Class<*>, private val action: (GlobalEvent) -> Unit) :
    LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLeave() {
        // The safe call makes this a no-op when no entry exists for clz.
        GlobalEventBus.eventMap[clz]?.remove(action)
    }

}
