/*
 * Shows a popup for one message card with a text preview, a close button and a scroll action,
 * which sends a ScrollMsgEvent for the message to its conversation and then dismisses. The
 * constructor fills the preview according to the content type. show places the window above or
 * below the card, judged against the real display size, and shifts the arrows toward the card's
 * middle.
 */
package com.rentedex.im.decorate

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.ScrollMsgEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.PopTipBinding
import com.rentedex.lib_view_style.ViewUtils

/**
 * 滚动至该条消息提示框
 */
class TipPop(private val anchorView: View, private val msg: Msg<out Content>) : PopupWindow(anchorView.context) {

    val binView = PopTipBinding.inflate(LayoutInflater.from(anchorView.context))

    init {
        contentView = binView.root
        width = ViewUtils.messageWidth
        height = WRAP_CONTENT
        setBackgroundDrawable(null)
        isOutsideTouchable = true
        binView.ivClose.throttleFirstClick { dismiss() }
        binView.tvScroll.throttleFirstClick {
            ConversationOperator.getConversation(msg).event(ScrollMsgEvent(msg))
            dismiss()
        }
        // Only text, rich text and voice-file content fill the preview; any other content type
        // leaves the layout's defaults.
        when (val content = msg.content) {
            is TextMsg -> {
                binView.tvContent.text = content.content
                binView.tvTitle.visibility = View.GONE
            }
            is RichTextMsg -> {
                binView.tvContent.text = content.getContentSynopsis()
                binView.tvTitle.text = content.title
                binView.tvTitle.visibility = View.VISIBLE
            }
            is VoiceFileMsg -> {
                binView.tvContent.text = content.recognizedText
                binView.tvTitle.visibility = View.GONE
            }
        }
    }

    @SuppressLint("NewApi")
    fun show() {
        // The anchor's parent must be a View that contains card_root, or the cast throws.
        val parentView = anchorView.parent as View
        val card = parentView.findViewById<View>(R.id.card_root)
        val w = card.measuredWidth
        val h = card.measuredHeight
        val padding = 4.dpToPx()
        val location = IntArray(2)
        card.getLocationInWindow(location)
        var gravity = Gravity.BOTTOM
        var x = location[0]
        var y = 0
        // Messages sent by me line the popup's right edge up with the card's right edge. For
        // example, with width 600, a 400-wide card and padding 8, the arrow offset is 600 - 200 -
        // 8 = 392 and x moves left by 200.
        if (msg.sendByMe) {
            val offset = width.toFloat() - w / 2f - padding
            binView.down.translationX = offset
            binView.up.translationX = offset
            x -= width - w
        } else {
            val offset = w / 2f - padding
            binView.down.translationX = offset
            binView.up.translationX = offset
        }
        //高度大于半屏
        if (h > getTopActivity()?.windowManager?.defaultDisplay.let { d -> Point().also { point -> d?.getRealSize(point) }.y } / 2) {
            // For a tall card with more than 66 dp above it, BOTTOM gravity measures y from the
            // screen bottom, so screen height minus the card top puts the popup's bottom at the
            // card's top.
            if (location[1] > 66.dpToPx()) {
                y = getTopActivity()?.windowManager?.defaultDisplay.let { d -> Point().also { point -> d?.getRealSize(point) }.y } - location[1]
                binView.down.visibility = View.VISIBLE
            } else {
                // When the card is near the top, the popup goes below it if 66 dp still fits
                // underneath; this limit uses the display height in portrait and the display width
                // otherwise.
                if (location[1] + h + 66.dpToPx() < getTopActivity()?.windowManager?.defaultDisplay.let { d ->
                        Point().also { point ->
                            d?.getRealSize(point)
                        }
                    }.let {
                        if (getTopActivity()?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) it.y else it.x
                    }) {
                    gravity = Gravity.TOP
                    y = location[1] + h
                    binView.up.visibility = View.VISIBLE
                } else {
                    gravity = Gravity.TOP
                    // If neither side has room, the popup starts at half the screen height.
                    y = getTopActivity()?.windowManager?.defaultDisplay.let { d -> Point().also { point -> d?.getRealSize(point) }.y } / 2
                    binView.up.visibility = View.VISIBLE
                }
            }
        } else {
            // For a card shorter than half the screen, a top lower than half the height minus 30
            // dp puts the popup above the card; otherwise it goes directly below the card's
            // bottom.
            gravity = if (location[1] > (getTopActivity()?.windowManager?.defaultDisplay.let { d ->
                    Point().also { point ->
                        d?.getRealSize(
                            point
                        )
                    }.y
                } / 2) - 30.dpToPx()
            ) {
                y = getTopActivity()?.windowManager?.defaultDisplay.let { d -> Point().also { point -> d?.getRealSize(point) }.y } - location[1]
                binView.down.visibility = View.VISIBLE
                Gravity.BOTTOM
            } else {
                y = location[1] + h
                binView.up.visibility = View.VISIBLE
                Gravity.TOP
            }
        }
        // START makes x an offset from the start edge, combined with the vertical gravity chosen
        // above.
        showAtLocation(card, Gravity.START or gravity, x, y)
    }

}
