/*
 * Models a group bulletin message tagged "OA:GroupBulletin" with a title and body. Its summary and
 * synopsis both show only a localized announcement label, never the title or content.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.GroupAnnouncementProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:GroupBulletin", provider = GroupAnnouncementProvider::class)
class GroupAnnouncementMsg : Content() {
    /**
     * 通告标题
     */
    var title: String = ""

    /**
     * 通告内容
     */
    var content: String = ""

    override fun getContentSummary(prefix: String): Spannable {
        // A blank prefix is dropped entirely, so "  " yields just the bracketed label, while "Ann"
        // yields "Ann: [label]".
        return if (prefix.isNotBlank()) {
            SpannableString("$prefix${if (prefix.isNotBlank()) ": " else ""}[${BaseApplication.getAppContext().getString(R.string.announcement)}]")
        } else SpannableString("[${BaseApplication.getAppContext().getString(R.string.announcement)}]")

    }

    override fun getContentSynopsis(): Spannable {
        return SpannableString(getContentSummary().toString())
    }
}
