/*
 * Orders any Msg by sentTime, earliest first, using compareValues.
 */
package com.rentedex.im.util

import com.rentedex.im.msg.Msg

import java.util.Comparator

class MessageSentTimeComparator<T> : Comparator<Msg<*>> {
    override fun compare(o1: Msg<*>, o2: Msg<*>): Int {
        return compareValues(o1.sentTime, o2.sentTime)
    }
}
