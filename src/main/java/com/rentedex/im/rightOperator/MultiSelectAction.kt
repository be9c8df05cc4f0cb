/*
 * Posts MultiSelectEvent(true, msg) to the conversation found from the view, and a view with no
 * conversation does nothing. ForwardAction, after forwarding, posts false through
 * MultiSelectPoster.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.event.MultiSelectEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R

/**
 * 批量选择
 *
 */
class MultiSelectAction : Action {
    override fun getIcon(v: View): Any {
        return R.drawable.ic_new_msg_multiselet
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.rc_dialog_item_message_more)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        v.findConversation()?.event(MultiSelectEvent(true, msg))
    }
}
