/*
 * Offers a quote entry that posts ReplyEvent(msg) to the conversation found from the view. The
 * conversation handles the event, and a view outside any conversation does nothing.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.event.ReplyEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R

/**
 * 回复
 *
 */
class ReplyAction : Action {
    override fun getIcon(v: View): Any {
        return R.drawable.ic_msg_reply
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.quote)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        v.findConversation()?.event(ReplyEvent(msg))
    }
}
