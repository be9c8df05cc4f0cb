/*
 * Serializable forward target holding a conversation id, type string and optional title.
 */
package com.rentedex.im.forward

import java.io.Serializable

data class ConversationData(var targetId: String, var type: String, var title: String?) : Serializable {
    var org2path = ""
}
