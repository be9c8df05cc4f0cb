/*
 * Serializable data holding a mention's type code, mentioned user ids and text.
 */
package com.rentedex.im.msg

import java.io.Serializable
import java.util.ArrayList

data class MsgMentionedInfo(
    var type: Int = 0,
    var userIdList:ArrayList<String>? = null,
    var mentionedContent:String?=null,
):Serializable {
}
