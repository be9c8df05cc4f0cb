/*
 * Pins or unpins a message in a group conversation. isTop only picks the icon and title, and
 * onClick leaves the choice to operationGroupTopMessage. A conversation that asRongGroup() does
 * not resolve to a group does nothing.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R

/**
 * 置顶或取消置顶消息
 *
 */
class TopMessageAction(var isTop: Boolean) : Action {
    override fun getIcon(v: View): Any {
        return if (isTop) R.drawable.ic_msg_lined_straight_up else R.drawable.ic_msg_msg_lined_close
    }

    override fun getTitle(v: View): String {
        return if (isTop) v.getString(R.string.setting_top) else v.getString(R.string.rc_conversation_list_dialog_cancel_top)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        ConversationOperator.getConversation(msg).asRongGroup()?.operationGroupTopMessage(v, msg)
    }
}
