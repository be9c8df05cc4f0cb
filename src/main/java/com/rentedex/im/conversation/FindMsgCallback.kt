/*
 * Resolves a single-message lookup: a found Message is converted with toMsgInfo, no message
 * resolves as null, and an error becomes an Exception carrying the code's message.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class FindMsgCallback(val resolver: Resolver<Msg<*>?>) : RongIMClient.ResultCallback<Message>() {
    override fun onError(p0: RongIMClient.ErrorCode?) {
        resolver.error(Exception(p0?.message))
    }

    override fun onSuccess(p0: Message?) {
        resolver.next(p0?.toMsgInfo())
    }
}
