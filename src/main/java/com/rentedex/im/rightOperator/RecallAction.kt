/*
 * Recalls a message through the conversation found from its view, unless hasExpired() reports
 * true.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getString
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.toast.toast

/**
 * 撤回
 *
 */
class RecallAction : Action {
    override fun getIcon(v: View): Any {
        return R.drawable.ic_new_msg_rollback
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.rc_dialog_item_message_recall)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        // The expiry check runs first, so when hasExpired() is true only the reminder toast
        // appears, built from the application context, and recallMessage is never reached.
        if (hasExpired()) {
            BaseApplication.getAppContext()
                    .getString(R.string.im_expiration_reminder).toast()
            return
        }
        v.findConversation()?.recallMessage(msg)
    }
}
