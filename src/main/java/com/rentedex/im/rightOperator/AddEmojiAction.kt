/*
 * Adds the selected message as a custom emoji by finding the conversation that owns the view and
 * passing the context, that conversation and the message to AddEmojiUtils.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.AddEmojiUtils
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R

class AddEmojiAction : Action {
  override fun getIcon(v: View): Any =R.drawable.ic_add_custom_emoji

  override fun getTitle(v: View): String = getString(v, R.string.add_emoji)

  override fun onClick(v: View, msg: Msg<out Content>) {
    // Nothing happens when no conversation is found for the view.
    findConversation(v)?.let { AddEmojiUtils.addEmoji(v.context, it, msg) }
  }
}
