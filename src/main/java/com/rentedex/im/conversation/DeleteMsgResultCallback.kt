/*
 * Handles the Boolean-result form of a message delete: failure shows the delete_fail toast, and
 * success reports a DeleteEvent for msg through the operator.
 */
package com.rentedex.im.conversation

import com.rentedex.common.android.BaseApplication
import com.rentedex.im.event.DeleteEvent
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imlib.RongIMClient

class DeleteMsgResultCallback(val operator: RongConversationOperator, val msg: Msg<*>) : RongIMClient.ResultCallback<Boolean>() {

    override fun onError(p0: RongIMClient.ErrorCode?) {
        toast(BaseApplication.getAppContext().getString(R.string.delete_fail))
    }

    /**
     * The Boolean is not read, so a false or null result still sends the DeleteEvent.
     */
    override fun onSuccess(p0: Boolean?) {
        operator.event(DeleteEvent(msg))
    }
}
