/*
 * Cancels the call stored in the shared reference unless it is absent or already cancelled.
 */
package com.rentedex.lib_http

import kotlin.jvm.internal.Ref
import okhttp3.Call

class CancelUploadCall(private val callRef: Ref.ObjectRef<Call?>) : () -> Unit {
    override fun invoke() {
        if (callRef.element != null && callRef.element?.isCanceled() == false)
            callRef.element?.cancel()
    }
}
