/*
 * Orders Msg values by ascending sentTime through compareValues, for use as a sort comparator.
 */
package com.rentedex.im.conversation

import com.rentedex.im.msg.Msg
import kotlin.comparisons.compareValues

private class SentTimeComparatorForSortBy : Comparator<Msg<*>> {
    override fun compare(o1: Msg<*>, o2: Msg<*>): Int {
        return compareValues(o1.sentTime, o2.sentTime)
    }
}
