/*
 * Always resolves with a list: the message search results, or an empty list on a client error or a
 * null result.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SearchMessageCallback(val resolver: Resolver<List<Message>>) : RongIMClient.ResultCallback<List<Message>>() {

    override fun onError(p0: RongIMClient.ErrorCode?) {
        resolver.next(arrayListOf<Message>())
    }

    override fun onSuccess(p0: List<Message>?) {
        resolver.next(p0 ?: arrayListOf<Message>())
    }
}
