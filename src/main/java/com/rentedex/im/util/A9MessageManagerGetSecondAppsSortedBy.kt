/*
 * Orders conversations by where their targetId sits in channelIds, so listed channels come first
 * in that list's order.
 */
package com.rentedex.im.util

import com.rentedex.lib_a9im.conversation.model.UIConversationInfo

/**
 * A9MessageManager.getSecondApps 中
 */
class A9MessageManagerGetSecondAppsSortedBy(
    private val channelIds: ArrayList<String>
) : Comparator<UIConversationInfo> {
    override fun compare(c1: UIConversationInfo, c2: UIConversationInfo): Int {
        // Ids not in channelIds become Int.MAX_VALUE and sort after all listed ones; with
        // channelIds [a, b], b gets 1 and x gets MAX_VALUE.
        val leadingIndex1 = channelIds.indexOf(c1.targetId).takeIf { it >= 0 } ?: Int.MAX_VALUE
        val leadingIndex2 = channelIds.indexOf(c2.targetId).takeIf { it >= 0 } ?: Int.MAX_VALUE

        return compareValues(leadingIndex1, leadingIndex2)
    }
}
