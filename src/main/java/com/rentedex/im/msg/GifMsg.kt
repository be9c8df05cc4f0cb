/*
 * Describes a GIF media message tagged "RC:GIFMsg", carrying pixel size and data size and exposing
 * remoteUrl as its file URL.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.GifMsgProvider

@MsgTag(msgType = "RC:GIFMsg", provider = GifMsgProvider::class)
class GifMsg: MediaMsg() {
    var width: Int = 0
    var height: Int = 0
    var gifDataSize: Long = 0
    private var remoteUrl: String? = null

    /**
     * Prefix "Tom" gives "Tom: [GIF]"; a blank prefix gets no colon.
     */
    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString(prefix + (if (prefix.isNotBlank()) ": " else "") + "[GIF]")
    }

    override val fileUrl: String? get() {
        return remoteUrl
    }
}
