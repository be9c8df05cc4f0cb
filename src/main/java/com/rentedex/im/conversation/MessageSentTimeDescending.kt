/*
 * Orders messages newest first by comparing the second argument's sentTime against the first's.
 */
package com.rentedex.im.conversation

import io.rong.imlib.model.Message

class MessageSentTimeDescending<T> : Comparator<Message> {
    override fun compare(o: Message, o1: Message) = compareValues(o1.sentTime, o.sentTime)
}
