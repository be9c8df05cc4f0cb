/*
 * Copies a message's type, target id, sender id, sent time, message type, content and unique id
 * into private read-only properties when constructed.
 */
package com.rentedex.lib_a9im.utile

import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg

class MessageEncode(message: Msg<out Content>) {
    private val type = message.type
    private val targetId = message.targetId
    private val senderUserId = message.senderUserId
    private val sentTime = message.sentTime
    private val messageType = message.messageType
    private val content = message.content
    private val messageUId = message.messageUId
}
