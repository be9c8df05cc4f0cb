/*
 * Unregisters its callback from backgroundListeners once the observed lifecycle is destroyed;
 * removal matches the same function instance passed to the constructor.
 */
package com.rentedex.common.android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class BackgroundStateObserver(private val action: (it: Boolean) -> Unit) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        backgroundListeners.remove(action)
    }
}
