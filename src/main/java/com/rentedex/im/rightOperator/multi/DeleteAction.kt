/*
 * Deletes the messages chosen in multi-select mode once the user confirms in a dialog. The click
 * takes one snapshot of the selection and opens a cancel/confirm dialog with a danger-styled
 * confirm button. The confirm callback passes that snapshot to deleteMessages, which removes each
 * message through the view's conversation and then posts an event that leaves multi-select mode.
 */
package com.rentedex.im.rightOperator.multi

import android.app.Dialog
import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.fragment.MultiSelectPoster
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.dialog.ModalDialog

class DeleteAction : MultiAction {
    override fun getIcon(v: View) = R.drawable.ic_msg_delete
    override fun getTitle(v: View): String {
        return v.getString(R.string.rc_dialog_item_message_delete)
    }

    override fun onClick(v: View, getSelectedMsgs: () -> List<Msg<out Content>>) {
        // The selection is read once here, so changes made while the dialog is open do not change
        // what gets deleted.
        val msgs: List<Msg<out Content>> = getSelectedMsgs()
        // With nothing selected, no dialog appears.
        if (msgs.isEmpty()) return
        ModalDialog(
            v.context,
            v.context.getString(com.rentedex.lib_view_style.R.string.whether_to_delete_the_message),
            negative = ModalDialog.Action(v.context.getString(R.string.cancel)),
            positive = ModalDialog.Action(
                v.context.getString(R.string.sure),
                "danger",
                action = { dialog -> deleteMessages(v, msgs, dialog) }),
        ).show()
    }
    companion object {
        fun deleteMessages(v: View, msgs: List<Msg<out Content>>, dialog: Dialog){
            // If the view is not inside a conversation, nothing is deleted and multi-select mode
            // stays on.
            v.findConversation()?.let { operator ->
                msgs.forEach { operator.deleteMsg(it) }
                // Posting false ends multi-select mode only after a delete call has been made for
                // every message.
                MultiSelectPoster.postMultiSelectEvent(false, null, operator)
            }
        }
    }
}
