/*
 * Custom GIF emoticon message storing dimensions, data size and a remote URL. Its summary is the
 * prefix, an optional colon and a bracketed localized emoji label.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.GifEmojiMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(
    msgType = "OA:CustomGIFEmoticons",
    provider = GifEmojiMsgProvider::class
)
class GifEmojiMsg : MediaMsg() {

    var height = 0
    var width = 0
    var gifDataSize: Long = 0
    var remoteUrl: String? = null

    /**
     * Read-only and always mirrors remoteUrl, so setting remoteUrl changes fileUrl.
     */
    override val fileUrl: String?
        get() = remoteUrl

    override fun getContentSummary(prefix: String): Spannable {
        // A blank prefix gives just "[label]"; the GIF fields never enter the summary.
        val result = "$prefix${if (prefix.isBlank()) "" else ": "}[${BaseApplication.getAppContext().getString(R.string.custom_emoji)}]"
        return SpannableString(result)
    }

}
