/*
 * Bridges the RongIMClient notification-status callback to a Resolver<Boolean>, so callers get a
 * single success or error result.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class NotDisturbResultCallback(private val resolver: Resolver<Boolean>) :
    RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

    override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
        // The returned status, which may be null, is ignored, so every success resolves to true.
        resolver.next(true)
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
        // The error code's message becomes the Exception text; the code itself is not kept.
        resolver.error(Exception(errorCode.message))
    }
}
