/*
 * Rich text message with a title and markdown content, drawn by RichTextMsgProvider. Its summary
 * uses the title when there is one.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.RichTextMsgProvider
import com.rentedex.lib_a9im.R
import com.rentedex.lib_emoji.AndroidEmoji
import com.rentedex.lib_richcontent.MarkDown
import com.rentedex.lib_richcontent.toMarkDownSummary

@MsgTag(msgType = "OA:RichText", provider = RichTextMsgProvider::class)
class RichTextMsg : Content() {
    var title: String = ""
    var content: String = ""


    override fun getContentSummary(prefix: String): Spannable {
        // A non-blank title wins. The prefix and ": " are joined only for a non-blank prefix, so
        // "Ann" and "Plan" give "Ann: Plan".
        if (title.isNotBlank()) {
            return SpannableString(prefix + "${if (prefix.isBlank()) "" else ": "}" + title)
        }
        // Without a title, the markdown is rendered, summarised and cut to 30 characters, then
        // newlines become spaces.
        val text = prefix + "${if (prefix.isBlank()) "" else ": "}" + MarkDown.toSpanned(content).toMarkDownSummary().take(30)
            .replace("\n", " ")
        // If emoji conversion throws, the unconverted text is returned instead.
        return try {
            SpannableString(AndroidEmoji.ensure(text))
        } catch (e: Exception) {
            SpannableString(text)
        }
    }

    /**
     * Puts the bracketed localized rich-text label in front of the summary.
     */
    override fun getContentSynopsis(): Spannable {
        return SpannableString(
            "[${BaseApplication.instance.applicationContext.getString(R.string.rich_text)}]${getContentSummary()}"
        )
    }
}
