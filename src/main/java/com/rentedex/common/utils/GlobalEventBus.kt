/*
 * Process-wide publish/subscribe keyed by event class. onEvent registers a handler tied to a
 * lifecycle owner, and event calls the matching handlers synchronously on the caller's thread.
 */
package com.rentedex.common.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 全局事件总线
 */
object GlobalEventBus {
    val eventMap = HashMap<Class<out GlobalEvent>, ArrayList<(GlobalEvent) -> Unit>>()

    fun event(event: GlobalEvent) {
        // The lookup uses the exact runtime class, so handlers registered for a supertype are not
        // called.
        val value = eventMap[event.javaClass]
        value?.forEach { it.invoke(event) }
    }

    inline fun <reified T : GlobalEvent> onEvent(lifecycleOwner: LifecycleOwner, noinline action: (T) -> Unit) {
        val newAction = action as (GlobalEvent) -> Unit
        var value = eventMap[T::class.java]
        if (value == null) {
            value = arrayListOf()
            eventMap[T::class.java] = value
        }
        value.add(newAction)
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onLeave() {
                // Each registration adds its own observer, which removes that one lambda when the
                // owner is destroyed.
                eventMap[T::class.java]?.remove(newAction)
            }
        })
    }

}
