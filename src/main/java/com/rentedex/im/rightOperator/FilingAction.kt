/*
 * Files a file message by opening FilingWebFragment from the enclosing EventFragment with the
 * file's URL, name and size as a string.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.getString
import com.rentedex.common.ext.findFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.FilingWebFragment

class FilingAction : Action {
  override fun getIcon(v: View): Any = R.drawable.lined_document

  override fun getTitle(v: View): String = getString(v, R.string.filing)

  override fun onClick(v: View, msg: Msg<out Content>) {
    // The cast requires FileMsg content and throws otherwise; without an EventFragment host
    // nothing opens, and a null fileUrl is passed as an empty string.
    val fileMsg = msg.content as FileMsg
    (v.findFragment() as? EventFragment)?.let { FilingWebFragment.start(it, fileMsg.fileUrl ?: "", fileMsg.name, fileMsg.size.toString()) }
  }
}
