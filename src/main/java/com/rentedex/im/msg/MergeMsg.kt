/*
 * Merged-forward content that holds the user names, content, chat id and detail of the bundled
 * chat. Its summary gives a bracketed label after the prefix, while its synopsis gives only a
 * localized combined-message text.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.MergeMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:MergeTransmitMsg", provider = MergeMsgProvider::class, canReply = false)
class MergeMsg : Content() {
    var userNameList = ""
    var content = ""
    var chatContentId = ""
    var contentDetail = ""

    override fun getContentSummary(prefix: String): Spannable {
        val name = BaseApplication.instance.applicationContext.getString(R.string.merge_forward_message)
        val prefix1 = prefix + if (prefix.isBlank()) "" else ": "
        return SpannableString("$prefix1[$name]")
    }

    /**
     * Unlike the summary, the synopsis ignores every field and any prefix and returns a fixed
     * string resource.
     */
    override fun getContentSynopsis(): Spannable {
        return SpannableString(BaseApplication.instance.applicationContext.getString(R.string.rc_message_content_combine))
    }
}
