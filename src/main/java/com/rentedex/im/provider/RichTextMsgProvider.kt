/*
 * Binds a rich-text bubble: it renders the markdown body with link handling and shows the title
 * and divider only when a title exists. Taps and long presses on the body are relayed to the row
 * root.
 */
package com.rentedex.im.provider

import android.view.View
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderRichTextBinding
import com.rentedex.lib_richcontent.markDown
import com.rentedex.lib_view_style.ViewUtils
import io.rong.imkit.widget.LinkTextViewMovementMethod

/***
 *
 *描述：富文本
 *
 */

class RichTextMsgProvider : BaseProvider<RichTextMsg, ProviderRichTextBinding>() {

  init {
    needOpenClose = true
  }

  override fun onBindView(
    bindView: ProviderRichTextBinding, msg: Msg<RichTextMsg>
  ) {
    prepareBubble(bindView.root, msg)
    // Reset on every bind to 1080 dp converted to pixels.
    maxHeight = 1080.dpToPx()
    bindView.content.maxWidth = ViewUtils.messageWidth
    bindView.title.maxWidth = ViewUtils.messageWidth
    // The rendering depends on which side sent the message.
    bindView.content.markDown(msg.content.content, sendByMe = msg.sendByMe)
    // The message is stored under R.id.msg_tag, so code holding only the body view can reach it.
    bindView.content.setTag(R.id.msg_tag, msg)
    bindView.content.movementMethod = LinkTextViewMovementMethod()
    // A blank title, either empty or whitespace only, hides both the title and the divider.
    if (msg.content.title.isBlank()) {
      bindView.title.visibility = View.GONE
      bindView.divider.visibility = View.GONE
    } else {
      bindView.title.visibility = View.VISIBLE
      bindView.divider.visibility = View.VISIBLE
      bindView.title.text = msg.content.title
    }
    //分割线颜色
    bindView.divider.setBackgroundResource(if (msg.sendByMe) R.color.border_inverse_im else R.color.border_medium)
    // The link movement method makes the body handle its own touches, so clicks and long presses
    // are forwarded to the root.
    bindView.content.throttleFirstClick {
      bindView.root.performClick()
    }
    bindView.content.setOnLongClickListener {
      bindView.root.performLongClick()
    }
    // This runs last, after markdown has set the text it acts on.
    bindView.content.stripUnderlines(bindView.root.context.getColorSafety(R.color.border_primary))
  }
}
