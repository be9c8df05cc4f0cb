/*
 * Deletes a message after confirmation: a ModalDialog offers cancel and a danger-styled confirm,
 * and only the confirm button removes the message from the conversation owning the view.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.dialog.ModalDialog

class DeleteAction : Action {
  override fun getIcon(v: View): Any = R.drawable.ic_msg_delete

  override fun getTitle(v: View): String = getString(v, R.string.rc_dialog_item_message_delete)

  override fun onClick(v: View, msg: Msg<out Content>) {
    ModalDialog(
      v.context,
      v.context.getString(com.rentedex.lib_view_style.R.string.whether_to_delete_the_message),
      negative = ModalDialog.Action(v.context.getString(R.string.cancel)),
      positive = ModalDialog.Action(v.context.getString(R.string.sure), "danger") {
        // The conversation is looked up when confirm is pressed; if none is found, nothing is
        // deleted.
        findConversation(v)?.deleteMsg(msg)
      }
    ).show()
  }
}
