/*
 * Ignores both the success and the error outcome of the client operation it is given.
 */
package com.rentedex.im.conversation

import io.rong.imlib.RongIMClient

class RemoveQuietHoursCallback : RongIMClient.OperationCallback() {
    override fun onSuccess() {
        //免打扰设置成功
    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
    }
}
