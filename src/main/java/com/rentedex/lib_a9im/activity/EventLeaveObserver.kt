/*
 * Lifecycle observer that removes action from GlobalEventBus's entry for clz when its owner is
 * destroyed.
 */
package com.rentedex.lib_a9im.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.common.utils.GlobalEvent
import com.rentedex.common.utils.GlobalEventBus

class EventLeaveObserver(
    private val clz: Class<out Any>,
    private val action: (GlobalEvent) -> Unit
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLeave() {
        // Nothing happens if clz has no entry.
        GlobalEventBus.eventMap[clz]?.remove(action)
    }
}
