/*
 * Renders a call record message as one TextView with a call-type icon and a state text, and
 * restarts the call when the record is tapped. onBindView picks the text from the record's state
 * and from who sent it, and tints the redial or call-back phrase inside that text when it appears
 * there. A tap runs through the companion functions in order: find the conversation from the view,
 * load its title, start the meeting through MeetingUtils, then send a CallStartMsg into that
 * conversation. Every companion step casts the message content to MeetingOperateRecordMsg, so
 * callers must pass only messages carrying that content.
 */
package com.rentedex.im.provider

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.CallStartMsg
import com.rentedex.im.msg.MeetingOperateRecordMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderMeetingOperateRecordBinding
import com.rentedex.lib_a9im.utile.ConversationIconTitle
import com.rentedex.lib_a9im.utile.TimeUtil
import com.rentedex.lib_a9im.utile.conversationIconTitle
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_view_style.ViewUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers

class MeetingOperateRecordMsgProvider : BaseProvider<MeetingOperateRecordMsg, ProviderMeetingOperateRecordBinding>() {

    override fun onBindView(
        bindView: ProviderMeetingOperateRecordBinding,
        msg: Msg<MeetingOperateRecordMsg>,
    ) {
        bindView.root.maxWidth = ViewUtils.messageWidth
        // Type 1 draws the video icon on the left; any other type draws the phone icon.
        bindView.root.setCompoundDrawablesWithIntrinsicBounds(
            if (msg.content.type == 1) {
                R.drawable.vs_video
            } else {
                R.drawable.vs_phone
            }, 0, 0, 0
        )
        // Any state other than cancel, refuse and success gives an empty text, which also skips
        // the span below because an empty text cannot contain a non-blank phrase.
        val text = when (msg.content.state) {
            "cancel" -> if (msg.sendByMe) {
                BaseApplication.instance.applicationContext.getString(R.string.click_redial_canceled)
            } else {
                BaseApplication.instance.applicationContext
                    .getString(R.string.the_other_party_has_cancelled_calling_back)
            }

            "refuse" -> if (msg.sendByMe) {
                BaseApplication.instance.applicationContext
                    .getString(R.string.the_other_party_has_refused_to_click_redial)
            } else {
                BaseApplication.instance.applicationContext.getString(R.string.click_callback_rejected)
            }

            "success" -> BaseApplication.instance.applicationContext
                .getString(R.string.talk_time_s, TimeUtil.millisecondToString(msg.content.duration))
            else -> ""
        }
        // The phrase to highlight depends only on the sender, not on the state, so it is searched
        // for in the text rather than assumed present.
        val clickText = if (msg.sendByMe) {
            BaseApplication.instance.applicationContext.getString(R.string.click_redial)
        } else {
            BaseApplication.instance.applicationContext.getString(R.string.click_callback)
        }
        val spannable = SpannableString(text)
        //UI样式
        if (clickText.isNotBlank() && text.uppercase(Locale.getDefault())
                .contains(clickText.uppercase(Locale.getDefault()))
        ) {
            // Both strings are upper-cased with the default locale so the match ignores case, and
            // lastIndexOf takes the last occurrence; a 6-character phrase matched at index 10 gets
            // a span from 10 up to 16.
            val start =
                text.uppercase(Locale.getDefault()).lastIndexOf(clickText.uppercase(Locale.getDefault()))
            val end = start + clickText.length
            spannable.setSpan(
                object : ClickableSpan() {
                    // The phrase is drawn in the interactive action color with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = BaseApplication.instance.applicationContext.getColorSafety(R.color.interactive_action)
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {

                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // LinkMovementMethod is set only when a span was added, and it lets the ClickableSpan
            // receive touch events.
            bindView.root.movementMethod = LinkMovementMethod.getInstance()

        }
        bindView.root.text = spannable

        // The redial flow starts from a click anywhere on the view, routed through
        // throttleFirstClick.
        bindView.root.throttleFirstClick { onRecordClicked(bindView, msg, it) }
    }

    companion object {
        fun onRecordClicked(
            binding: ProviderMeetingOperateRecordBinding,
            msg: Msg<*>,
            it: TextView
        ) {
            // If the view cannot be tied to a conversation, the tap is dropped.
            val operator = binding.root.findConversation()
            operator?.let { conversation ->
                conversationIconTitle(
                    conversation.targetId, conversation.type, false
                ).observe(Dispatchers.Main) {
                    callMeetingFromRecord(conversation, msg, it)
                }
            }
        }

        fun callMeetingFromRecord(
            it: ConversationOperator,
            msg: Msg<*>,
            data: ConversationIconTitle
        ) {
            // Without a top activity no call is placed and no start message is sent.
            topActivity?.let { context ->
                MeetingUtils
                    .callMeeting(
                        context,
                        it.targetId, data.name,
                        (msg.content as MeetingOperateRecordMsg).type == 1
                    ).observe { unit ->
                        sendCallStartMsg(it, msg, unit)
                    }
            }
        }

        fun sendCallStartMsg(it: ConversationOperator, msg: Msg<*>, unit: Unit) {
            // The label is video_call for type 1 and voice_call otherwise; the trailing observe()
            // subscribes to the send result.
            it.send(
                CallStartMsg(
                    if ((msg.content as MeetingOperateRecordMsg).type == 1) {
                        BaseApplication.instance.applicationContext.getString(R.string.video_call)
                    } else {
                        BaseApplication.instance.applicationContext.getString(R.string.voice_call)
                    }
                )
            ).observe()
        }
    }

}
