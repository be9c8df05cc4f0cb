/*
 * Video media message drawn by VideoMsgProvider. Beyond the inherited media fields, it holds the
 * duration, a local image uri, base64 data, width and height.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.VideoMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:VideoMsg", provider = VideoMsgProvider::class)
class VideoMsg : MediaMsg() {

    /**
     * Overrides the inherited fileUrl with a nullable property that starts as null.
     */
    override var fileUrl: String? = null

    var timeDuration: Long = 0
    var localImageUri: String? = null
    var base64: String? = null
    var width = 0
    var height = 0

    /**
     * The prefix and ": " come first only when the prefix is not blank, so a blank prefix yields
     * just the bracketed video label.
     */
    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString("$prefix${if (prefix.isBlank()) "" else ": "}[${BaseApplication.instance.applicationContext.getString(R.string.common_video)}]")
    }
}
