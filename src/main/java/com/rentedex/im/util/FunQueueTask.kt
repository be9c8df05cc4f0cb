/*
 * Runs queued lambdas one at a time. produceChain runs the head task at once only when idle, and
 * each later task waits for a consumeChain call, which marks the queue idle again once it is
 * empty.
 */
package com.rentedex.im.util

import java.util.concurrent.LinkedBlockingQueue

class FunQueueTask<T> {
    private val taskQueue = LinkedBlockingQueue<() -> T>()
    private var idle = true

    fun produceChain(block: () -> T): Boolean {
        val produce = taskQueue.offer(block)
        if (idle && produce) {
            idle = false
            val task: (() -> T)? = taskQueue.poll()
            task?.invoke()
        }
        return produce
    }

    fun consumeChain() {
        val task: (() -> T)? = taskQueue.poll()
        task?.invoke()
        if (task == null) {
            idle = true
        }
    }

    fun clearChain() {
        taskQueue.clear()
    }

}
