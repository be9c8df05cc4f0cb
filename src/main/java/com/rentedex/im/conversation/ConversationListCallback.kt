/*
 * Passes the IM client's conversation list to a Resolver that only ever gets a value: an error or
 * a null list both resolve as an empty list.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

// 会话回调

class ConversationListCallback(val resolver: Resolver<List<Conversation>>) : RongIMClient.ResultCallback<List<Conversation>>() {

    override fun onError(p0: RongIMClient.ErrorCode?) {
        resolver.next(arrayListOf<Conversation>())
    }

    override fun onSuccess(p0: List<Conversation>?) {
        resolver.next(p0 ?: arrayListOf<Conversation>())
    }
}
