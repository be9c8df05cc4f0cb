package com.rentedex.common.utils

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 * What all the nodes of one FlowAble chain share.
 */
class FlowState {
    var head: FlowAble<*>? = null

    /**
     * Runs for an error that reaches the tail unhandled. Once keepState() was called it is kept
     * when an error step clears it, so that all/any can hand it to the combined flow.
     */
    var defaultCatch: Invoker<Exception, Unit>? = null
        set(value) {
            if (value != null || !kept) field = value
        }
    var errorStackInfo: Exception? = null
    var caught = false
    val disposes = CopyOnWriteArrayList<Invoker<Unit, Unit>>()
    var lifecycleOwner: LifecycleOwner? = null
    var lifecycleObserver: LifecycleObserver? = null
    var isDisposed = false
    var currentPendingDisposable: Disposable? = null
    var onIgnore: (() -> Unit)? = null
    var keep = false
    private var kept = false

    fun keepState() {
        kept = true
    }

    /**
     * Ends the chain: nothing dispatches after this, and the lifecycle observer is removed.
     */
    fun clear() {
        isDisposed = true
        val owner = lifecycleOwner
        val observer = lifecycleObserver
        if (owner != null && observer != null) {
            owner.lifecycleScope.launch { owner.lifecycle.removeObserver(observer) }
        }
        lifecycleOwner = null
        lifecycleObserver = null
        head = null
        disposes.clear()
        currentPendingDisposable = null
        onIgnore = null
    }
}
