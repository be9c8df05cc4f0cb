package com.rentedex.im.fragment

import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.MultiSelectEvent
import com.rentedex.im.msg.Msg

/**
 * Wraps the arguments in one MultiSelectEvent and passes it to the given operator.
 */
abstract class MultiSelectPoster {

    companion object {
        @JvmStatic
        fun postMultiSelectEvent(
            enable: Boolean,
            msg: Msg<*>? = null,
            conversation: ConversationOperator
        ) {
            conversation.event(MultiSelectEvent(enable, msg))
        }
    }
}
