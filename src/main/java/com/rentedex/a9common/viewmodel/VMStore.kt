package com.rentedex.a9common.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A ViewModelStore shared by every host bound to it; it is cleared, and leaves VMStores, when the
 * last bound host is destroyed.
 */
class VMStore : ViewModelStoreOwner {

    private val hosts = arrayListOf<LifecycleOwner>()
    private val store = ViewModelStore()

    fun bindHost(host: LifecycleOwner) {
        if (hosts.contains(host)) return
        hosts.add(host)
        host.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                hosts.remove(owner)
                if (hosts.isEmpty()) {
                    store.clear()
                    VMStores.values.remove(this)
                }
            }
        })
    }

    override fun getViewModelStore() = store
}

fun getVMStores() = VMStores
