/*
 * Resolves the first-unread lookup as a converted Msg, or null when the client returns none; an
 * error resolves as an Exception whose message is empty when the code is null.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class FirstUnreadCallback(val resolver: Resolver<Msg<*>?>) : RongIMClient.ResultCallback<Message>() {

    override fun onError(p0: RongIMClient.ErrorCode?) {
        resolver.error(Exception(p0?.message ?: ""))
    }

    override fun onSuccess(p0: Message?) {
        resolver.next(p0?.toMsgInfo())
    }
}
