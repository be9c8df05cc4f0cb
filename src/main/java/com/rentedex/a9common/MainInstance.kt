/*
 * Marks the main activity and lets code run work once that activity exists. doOnCreate runs an
 * action right away when a MainInstance activity is on the stack, posting it to the UI thread if
 * called from another thread; otherwise it queues the action. onCreated must then be called to
 * drain the queue, and it runs each action on the calling thread.
 */
package com.rentedex.a9common

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import com.rentedex.common.android.firstInStackOrNull

interface MainInstance {

    fun contains(fragment: Class<out Fragment>): Boolean

    fun setBottomStatus(status: Boolean)

    companion object {

        private val pendingActions = arrayListOf<() -> Unit>()

        private fun isMainActivity(it: Activity): Boolean {
            return it is MainInstance
        }

        // Used by doOnCreate on the posted path; it only invokes the action.
        fun runAction(action: () -> Unit) {
            action()
        }

        fun doOnCreate(action: () -> Unit) {
            firstInStackOrNull {
                isMainActivity(it)
            }?.let {
                // On the main thread the action runs synchronously, before doOnCreate returns.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    action()
                } else {
                    it.runOnUiThread {
                        runAction(action)
                    }
                }
            } ?: synchronized(pendingActions) { pendingActions.add(action) }
        }

        // Empties the queue, then runs the actions taken from it in the order they were added.
        fun onCreated() {
            // Because the copy runs outside the lock, actions queued while the loop runs are kept
            // for the next onCreated call.
            val actions = synchronized(pendingActions) {
                pendingActions.toList().also { pendingActions.clear() }
            }
            for (action in actions) {
                action()
            }
        }
    }
}
