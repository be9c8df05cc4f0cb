/*
 * Cancels the call held in the shared reference, but skips it when no call is stored yet or it is
 * already cancelled.
 */
package com.rentedex.share

import kotlin.jvm.internal.Ref
import okhttp3.Call

class CancelCallAction(private val callRef: Ref.ObjectRef<Call?>) :
    () -> Unit {
    override fun invoke() {
        val call = callRef.element
        if (call != null && !call.isCanceled()) {
            callRef.element?.cancel()
        }
    }
}
