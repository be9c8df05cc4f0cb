/*
 * Handles the result of a message delete operation: failure shows the localized delete_fail toast
 * and sends no event, while success reports a DeleteEvent for msg through the operator.
 */
package com.rentedex.im.conversation

import com.rentedex.common.android.BaseApplication
import com.rentedex.im.event.DeleteEvent
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imlib.RongIMClient

class DeleteMsgOperationCallback(val operator: RongConversationOperator, val msg: Msg<*>) : RongIMClient.OperationCallback() {

    override fun onError(p0: RongIMClient.ErrorCode?) {
        toast(BaseApplication.getAppContext().getString(R.string.delete_fail))
    }

    override fun onSuccess() {
        operator.event(DeleteEvent(msg))
    }
}
