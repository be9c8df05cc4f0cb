/*
 * Copies a text form of the message to the clipboard and shows a success toast, all inside
 * tryCatch. Text messages copy their content, web links copy the title and link separated by a
 * space, and rich text copies the title and content run through markString on a throwaway
 * TextView. Any other type copies an empty string.
 */
package com.rentedex.im.rightOperator

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.rentedex.common.android.getString
import com.rentedex.common.utils.tryCatch
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_richcontent.markString
import com.rentedex.lib_view_style.view.toast.toast

class CopyAction : Action {
  override fun getIcon(v: View): Any = R.drawable.ic_msg_copy

  override fun getTitle(v: View): String = getString(v, R.string.rc_dialog_item_message_copy)

  override fun onClick(v: View, msg: Msg<out Content>) {
    tryCatch {
      val clipboard = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      clipboard.setText(
        when (val content = msg.content) {
          is TextMsg -> content.content
          is WebLinkMsg -> "${content.title} ${content.contentLink}"
          is RichTextMsg -> TextView(v.context).markString("${content.title} \n ${content.content}")
          else -> ""
        }
      )
      // The toast comes after the clipboard write in the same block, so it is not reached if the
      // write throws.
      toast(v.context.getString(R.string.copy_success))
    }
  }
}
