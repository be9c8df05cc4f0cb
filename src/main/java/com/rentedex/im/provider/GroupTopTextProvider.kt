/*
 * Renders a text message in the group top area. onBindView prepares the bubble, shows the sender's
 * i18n name looked up by senderUserId, trims the message body and hands it to setText. setText
 * colours the @-mentions listed in the message's mention JSON. The view's underlines are then
 * stripped using the text_link colour, and setBubbleBackground is left empty.
 */
package com.rentedex.im.provider

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.rentedex.common.android.getColorSafety
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderGroupTopTextBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 文本消息Provider
 */
class GroupTopTextProvider(var senderUserId: String) :
    BaseProvider<TextMsg, ProviderGroupTopTextBinding>() {

    /**
     * Builds a spannable from text and adds an AtSpan for each valid mention range; a JSON error
     * is caught and printed, so a bad payload still shows the plain text.
     */
    fun setText(msg: Msg<TextMsg>, tv: TextView, text: String) {
        val ssb = SpannableStringBuilder(text)
        if (msg.content.mentionedInfo != null) {
            val mentionedContent: String =
                msg.content.additionalInfo?.mentionedContent ?: ""
            if (mentionedContent.isNotEmpty()) {
                try {
                    val jsonArray = JSONArray(mentionedContent)
                    val length = jsonArray.length()
                    for (index in 0 until length) {
                        // A non-object entry becomes an empty object, whose start and end both
                        // read as 0, giving a zero-length range.
                        val obj = jsonArray.optJSONObject(index) ?: JSONObject()
                        val start: Int = obj.optInt("start")
                        val end: Int = obj.optInt("end")
                        // Offsets are checked against the text actually shown, which onBindView
                        // has trimmed. With a length of 10, start 3 and end 7 marks characters 3
                        // to 6, while an end of 12 is skipped.
                        if (start >= 0 && start <= end && start < text.length && end <= text.length) {
                            val atSpan: AtSpan?
                            if (msg.sendByMe) {
                                // 自己发消息不需要变色,属于普通文本
                            } else {
                                val targetId = obj.optString("userId")
                                if (targetId == currentUser?.id || targetId == "all") {
                                    // 消息体内@自己或@所有人
                                    atSpan = AtSpan()
                                } else {
                                    // 消息体内@其他成员
                                    atSpan = AtSpan(drawType = 1)
                                }
                                ssb.setSpan(atSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        tv.text = ssb
    }

    override fun onBindView(bindView: ProviderGroupTopTextBinding, msg: Msg<TextMsg>) {
        prepareBubble(bindView.root, msg)
        val senderUserInfo = RongUtile.getUserInfoSync(senderUserId)
        bindView.tvName.text = senderUserInfo.i18nName

        val tv = bindView.tvContent
        val trimmedMsg = msg.content.content.trim()

        setText(msg, tv, trimmedMsg)
        val color = bindView.root.context.getColorSafety(R.color.text_link)
        tv.stripUnderlines(color)
    }

    /**
     * Empty override, so this provider sets no bubble background.
     */
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
    }
}
