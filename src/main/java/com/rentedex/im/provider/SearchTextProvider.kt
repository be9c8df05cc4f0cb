/*
 * Renders a text message as a search hit: the trimmed body is shown with mention highlights built
 * from a JSON list of offsets, links become clickable without underlines, and a throttled tap
 * opens the message's conversation. onBindView drives the flow, first calling setText for the
 * spans and then routing taps to the companion's openRollConversation, which needs both a
 * conversation and an activity resolvable from the view.
 */
package com.rentedex.im.provider

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.im.fragment.RollConversationFragment
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderSearchTextBinding
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_view_style.ViewUtils
import io.rong.imkit.widget.LinkTextViewMovementMethod
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchTextProvider : BaseProvider<TextMsg, ProviderSearchTextBinding>() {
    /**
     * Empty override, so this provider sets no bubble background of its own.
     */
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
    }

    fun setText(msg: Msg<TextMsg>, tv: TextView, text: String) {
        val ssb = SpannableStringBuilder(text)
        if (msg.content.mentionedInfo != null) {
            val mentionedContent = msg.content.additionalInfo?.mentionedContent ?: ""
            if (mentionedContent.isNotEmpty()) {
                try {
                    // Each entry is read as an object with start, end and userId; a body that is
                    // not a JSON array throws here, and the text is then shown without highlights.
                    val jsonArray = JSONArray(mentionedContent)
                    for (l in 0 until jsonArray.length()) {
                        // A non-object entry becomes an empty object whose start and end both
                        // default to 0, so the range check below skips it.
                        val optJSONObject = jsonArray.optJSONObject(l) ?: JSONObject()
                        // Mentions are only highlighted on messages received from others
                        if (optJSONObject.optInt("start") >= 0
                            && optJSONObject.optInt("start") < optJSONObject.optInt("end")
                            && optJSONObject.optInt("start") < text.length && optJSONObject.optInt("end") <= text.length
                            && !msg.sendByMe
                        ) {
                            // Only ranges with 0 <= start < end <= text length reach here; for the
                            // 7-character text "@Ann hi", start 0 and end 4 is styled while end 8
                            // is dropped. Mentions of the current user or of "all" get a default
                            // AtSpan, and mentions of anyone else get AtSpan with drawType 1.
                            if (optJSONObject.optString("userId") == currentUser?.id
                                || optJSONObject.optString("userId") == "all"
                            ) {
                                ssb.setSpan(
                                    AtSpan(),
                                    optJSONObject.optInt("start"),
                                    optJSONObject.optInt("end"),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } else {
                                ssb.setSpan(
                                    AtSpan(drawType = 1),
                                    optJSONObject.optInt("start"),
                                    optJSONObject.optInt("end"),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Spans set before a malformed entry stay in place, and the text is still
                    // assigned below.
                    e.printStackTrace()
                }
            }
        }
        tv.text = ssb
    }

    override fun onBindView(bindView: ProviderSearchTextBinding, msg: Msg<TextMsg>) {
        prepareBubble(bindView.root, msg)
        bindView.root.maxWidth = ViewUtils.messageWidth
        bindView.root.movementMethod = LinkTextViewMovementMethod()
        // Mention offsets are checked against the trimmed body, which is the same string that is
        // displayed.
        setText(msg, bindView.root, msg.content.content.trim())
        bindView.root.stripUnderlines(bindView.root.context.getColorSafety(R.color.text_link))
        // Taps pass through throttleFirstClick before they reach openRollConversation.
        bindView.root.throttleFirstClick { openRollConversation(msg, it) }
    }

    companion object {
        private fun openRollConversation(msg: Msg<*>, it: TextView) {
            // If no conversation or no activity can be found from the view, the tap does nothing.
            // targetId and type come from the conversation, while this inside the inner run is the
            // activity passed to startFragment.
            it.findConversation()?.run {
                it.findActivity()?.run {
                    // The fragment receives the conversation id, its type, and the tapped message
                    // under the rollMsg key.
                    PadBaseActivity.startFragment(
                        this,
                        RollConversationFragment::class.java,
                        Intent()
                            .putExtra("targetId", targetId)
                            .putExtra("conversationType", type)
                            .putExtra("rollMsg", msg)
                    )
                }
            }
        }
    }
}
