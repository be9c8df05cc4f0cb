package com.rentedex.push.entity

/**
 * A push message as the vendor receivers and the IM layer hand it to NotifierUtils: title and text for
 * the notification, options for the app (messageId, targetId, type, url ...), and channel, the
 * notification id to reuse when positive.
 */
class PushMessageEntity {
    var title: String? = null
    var description: String? = null
    var options: Map<String, Any?>? = null
    var channel: Int = 0
}
