/*
 * Ignores both the success and the error outcome of the client operation it is given.
 */
package com.rentedex.im.conversation

import io.rong.imlib.RongIMClient

class SetPushContentCallback : RongIMClient.OperationCallback() {
    override fun onSuccess() {
    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
    }
}
