/*
 * Describes a pinned group message entry that wraps an optional UI message, with identity resting
 * on messageId alone.
 */
package com.rentedex.im.data

import com.rentedex.im.adapter.MessageAdapter

import java.io.Serializable

data class GroupTopMessageInfo(
        var msg : MessageAdapter.MsgInfoUI? = null): Serializable {

    val validate: Boolean = true
    var id : String = ""
    val userId : String = ""
    val messageId : String = ""
    var messageTopId : String = ""
    var messageTopRecordId : String = ""

    /**
     * msg, id and the top-record ids are ignored here, so two entries with the same messageId are
     * equal; hashCode uses only messageId to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GroupTopMessageInfo

        if (messageId != other.messageId) return false

        return true
    }

    override fun hashCode(): Int {
        return messageId.hashCode()
    }

}
