/*
 * Renders a group notification as one line of text. For pin and unpin operations done by someone
 * other than the current user, it builds a span string: the operator's display name, colored and
 * clickable, followed by a localized pinned or unpinned phrase. Clicking the name opens that
 * user's page from the fragment hosting the text view. Other operations, and pin actions by the
 * current user, show the content summary instead. No bubble background is set, and long clicks are
 * consumed.
 */
package com.rentedex.im.provider

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.ext.findFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderGroupNotificationBinding
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.getCurrentUser

class GroupNotificationMsgProvider :
    BaseProvider<GroupNotificationMsg, ProviderGroupNotificationBinding>() {

    override fun onBindView(
        bindView: ProviderGroupNotificationBinding, msg: Msg<GroupNotificationMsg>
    ) {
        // Only these two exact operation strings get the span rendering.
        if (msg.content.operation == "TopMessageCreate" || msg.content.operation == "TopMessageDelete") {
            //置顶／取消置顶消息
            if (msg.content.operatorUserId != getCurrentUser()?.id) {
                // A null operator id is looked up as an empty string.
                val shortName = RongUtile.getUserInfoSync(msg.content.operatorUserId ?: "").i18nName
                // The trailing space separates name and phrase, and both spans use this string's
                // length, so they cover the space too. For example, the name Ann gives "Ann " of
                // length 4, and the spans run over 0..4.
                val shortNameStr = "$shortName "
                val consequenceInfo = BaseApplication.getAppContext().getString(
                    if (msg.content.operation == "TopMessageCreate") R.string.show_top_message else R.string.show_cancel_topping_message
                )
                val contentStr = shortNameStr + consequenceInfo
                val spannable = SpannableStringBuilder(contentStr)
                spannable.setSpan(
                    ForegroundColorSpan(
                        BaseApplication.getAppContext().getColorSafety(
                            R.color.interactive_action
                        )
                    ), 0, shortNameStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The click span covers the same range as the color span.
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            PageRouteUtil.toUserPage(
                                findFragment(bindView.rcMsg), msg.content.operatorUserId ?: "", false
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Overriding without calling super skips the default link color and
                            // underline, so the color from the ForegroundColorSpan stays.
                            ds.isUnderlineText = false
                        }
                    }, 0, shortNameStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                bindView.rcMsg.text = spannable
                // Without this movement method, the ClickableSpan would never receive taps.
                bindView.rcMsg.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // If getCurrentUser() returns null, a non-null operator id differs from it, so
                // that case takes the span path rather than this one.
                bindView.rcMsg.text = msg.content.getContentSummary()
            }
        } else {
            bindView.rcMsg.text = msg.content.getContentSummary()
        }
    }

    /**
     * The empty body leaves the notification root without any bubble background.
     */
    override fun setBubbleBackground(root: View, msg: Msg<*>) {

    }

    /**
     * Always reports the long click as handled, doing nothing else.
     */
    override fun onItemLongClick(v: View, msg: Msg<out Content>): Boolean {
        return true
    }
}
