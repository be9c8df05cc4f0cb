/*
 * Forwards a meeting invitation, passed as ConfInfo JSON in the "confInfo" extra, through the
 * ForwardActivity screen. On creation it clicks the inherited right title view and replaces the
 * forward action: each chosen conversation receives the meeting share text, followed by the
 * optional mark as a second text message. Success finishes the activity; failure only shows an
 * error toast.
 */
package com.rentedex.im.forward

import android.os.Bundle
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toObj
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.action.Forward
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast

class MeetingForwardActivity:ForwardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fires the inherited right title view's click handler as soon as the screen is created.
        tvRight.performClick()
        bindView.root.backTv.throttleFirstClick {
            finish()
        }
        val confInfoJson = intent.getStringExtra("confInfo")
        // If the extra is missing or fails to parse, no forward action is set here and the
        // inherited one stays.
        if (confInfoJson != null) {
            val confInfo = confInfoJson.toObj<ConfInfo>(ConfInfo::class.java, false)
            if (confInfo != null) {
                setDialogTitle( applicationContext.getString(R.string.meeting_forward_to))
                setForward(object : Forward {
                    override fun forward(
                        targetConversations: List<ConversationOperator>,
                        function: () -> List<Msg<out Content>>,
                        mark: String
                    ): FlowAble<Unit> {
                        // For each conversation, FlowAble.line chains its sends in order; the
                        // outer line then chains the conversations. The passed message function is
                        // not used.
                        val flow = targetConversations.map {
                            val sendMeesage = arrayListOf<FlowAble<*>>()
                            val content = TextMsg()
                            content.content = MeetingUtils.getShareInfo(confInfo)
                            sendMeesage.add( it.send(content) )
                            // A blank mark, including an empty one, sends only the share text.
                            if ( !mark.isBlank() ){
                                val content = TextMsg()
                                content.content = mark
                                val send = it.send(content)
                                sendMeesage.add(send)
                            }
                            FlowAble.line(sendMeesage)
                        }
                        return FlowAble.line(flow).next { onForwardSuccess( this@MeetingForwardActivity,it ) }.catch { onForwardError( it ) }
                    }

                    // Returns an empty string, because the content is built inside forward.
                    override fun getContent(function: () -> List<Msg<out Content>>): Any {
                        return ""
                    }

                })
            }
        }
    }

    private fun onForwardSuccess(ac: MeetingForwardActivity, it: Unit) {
        // Whether the toast appears depends on needToast, but the activity always finishes.
        if ( ac.needToast ){
            toast(R.string.message_forword_success, WarnType.SUCCESS)
        }
        ac.finish()
    }

    /**
     * Leaves the activity open and prints the stack trace.
     */
    private fun onForwardError( it: Exception) {
        toast(R.string.forward_message_error,WarnType.DANGER)
        it.printStackTrace()
    }

}
