/*
 * Serializable data for a replied-to message: sender, message id, content, storage key, base64 and
 * type, all nullable.
 */
package com.rentedex.im.msg

import java.io.Serializable

data class ReplyInfo (
    var userId: String?,
    var userName: String?,
    var msgId: String?,
    var replyContent: String?,
    var storageKey: String?,
    var base64: String?,
    var type: String?,
):Serializable {
}
