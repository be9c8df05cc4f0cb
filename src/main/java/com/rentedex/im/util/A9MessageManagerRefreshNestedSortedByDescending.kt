/*
 * Orders conversations newest first by their latest message's sentTime; passing b before a to
 * compareValues reverses the ascending order.
 */
package com.rentedex.im.util

import com.rentedex.im.msg.getLatestMsg
import com.rentedex.lib_db.entityrealm.ConversationRO

/**
 * A9MessageManager.refresh 中
 */
class A9MessageManagerRefreshNestedSortedByDescending : Comparator<ConversationRO> {
    override fun compare(a: ConversationRO, b: ConversationRO): Int {
        return compareValues(b.getLatestMsg().sentTime, a.getLatestMsg().sentTime)
    }
}
