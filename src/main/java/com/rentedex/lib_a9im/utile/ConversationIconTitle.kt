/*
 * Pairs a conversation's display name with its icon, plus a mutable org2path.
 */
package com.rentedex.lib_a9im.utile

import com.rentedex.lib_a9im.conversation.dao.model.ConversationIcon

data class ConversationIconTitle(val name: String, val icon: ConversationIcon){
    var org2path : String = ""
}
