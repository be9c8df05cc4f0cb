/*
 * Binds a group announcement message into a chat bubble. It sizes the bubble and its text to the
 * shared message width, renders the body as markdown, and shows a fixed announcement header only
 * when the message has a non-blank title. Taps and long presses on the text are passed on to the
 * root. The root's throttled click handler looks up the conversation and opens the announcement
 * through its group view.
 */
package com.rentedex.im.provider

import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GroupAnnouncementMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderGroupAnnouncementBinding
import com.rentedex.lib_richcontent.markDown
import com.rentedex.lib_view_style.ViewUtils
import io.rong.imkit.widget.LinkTextViewMovementMethod

class GroupAnnouncementProvider : BaseProvider<GroupAnnouncementMsg, ProviderGroupAnnouncementBinding>() {

    init {
        needOpenClose = true
    }

    /**
     * Every announcement gets the left-side bubble drawable filtered with the other-chat fill
     * color, whoever sent it.
     */
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.background = root.context.getFilteredDrawable(
            R.drawable.rc_ic_bubble_left_shape, R.color.im_fill_otherchat
        )
    }

    override fun onBindView(
        bindView: ProviderGroupAnnouncementBinding, msg: Msg<GroupAnnouncementMsg>
    ) {
        val bubble = bindView.root
        prepareBubble(bubble, msg)
        bindView.root.layoutParams.width = ViewUtils.messageWidth
        // The text is 25 dp narrower than the bubble; at density 2 with a 300 px message width
        // that gives 300 - 50 = 250 px.
        bindView.content.layoutParams.width = ViewUtils.messageWidth - 25.dpToPx()
        bindView.content.markDown(msg.content.content, sendByMe = msg.sendByMe)
        bindView.content.setTag(R.id.msg_tag, msg)
        bindView.content.setMovementMethod(LinkTextViewMovementMethod())
        // The title's own text is never shown: its blankness only decides whether the header and
        // divider appear, and the header always reads the announcement string.
        if (msg.content.title.isBlank()) {
            bindView.llTitle.visibility = View.GONE
            bindView.divider.visibility = View.GONE
        } else {
            bindView.llTitle.visibility = View.VISIBLE
            bindView.divider.visibility = View.VISIBLE
            bindView.title.text =
                BaseApplication.getAppContext()
                    .getString(R.string.announcement)
        }
        // Unlike the bubble background, the divider color does depend on who sent the message.
        bindView.divider.setBackgroundResource(if (msg.sendByMe) R.color.border_inverse_im else R.color.fill_strong)
        // The text view has its own movement method for links, so taps and long presses are passed
        // on to the root. This makes them reach the root's handlers, and the long press returns
        // the root's result.
        bindView.content.throttleFirstClick {
            bindView.root.performClick()
        }
        bindView.content.setOnLongClickListener(View.OnLongClickListener {
            return@OnLongClickListener bindView.root.performLongClick()
        })
        bindView.root.throttleFirstClick {
            // The safe calls make the click do nothing when no conversation is found or it is not
            // a group.
            it.findConversation()?.asRongGroup()?.viewGroupAnnouncement(it, msg)
        }
        val urlColor = bindView.root.context.getColorSafety(if (msg.sendByMe) R.color.border_primary else R.color.border_primary)
        bindView.content.stripUnderlines(urlColor)
    }

    /**
     * Always reports the long click as handled without doing anything here.
     */
    override fun onItemLongClick(v: View, msg: Msg<out Content>): Boolean {
        return true
    }
}
