/*
 * Plain text message drawn by TextMsgProvider. Its summary is the prefix and ": " followed by at
 * most 100 characters of content, with emoji applied.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.TextMsgProvider
import com.rentedex.lib_emoji.AndroidEmoji

@MsgTag(msgType = "RC:TxtMsg", provider = TextMsgProvider::class)
open class TextMsg : Content() {
    var content: String = ""

    override fun getContentSummary(prefix: String): Spannable {
        // Cuts long content without an ellipsis; a 150-character text keeps its first 100.
        val temp = (if (content.length > 100) content.substring(0, 100) else content)
        return try {
            SpannableString("$prefix${if (prefix.isBlank()) "" else ": "}" + AndroidEmoji.ensure(temp))
        } catch (e: Exception) {
            SpannableString("$prefix${if (prefix.isBlank()) "" else ": "}" + temp)
        }
    }


}
