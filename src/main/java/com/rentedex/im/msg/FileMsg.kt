/*
 * File message whose summary is built from the prefix, a colon when the prefix is non-blank, the
 * localized file label, a space and the inherited name.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.FileMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(
    msgType = "RC:FileMsg",
    provider = FileMsgProvider::class
)
class FileMsg : MediaMsg() {

    var type: String? = null
    var receivedState = ""
    /**
     * Overrides fileUrl as a mutable property that starts null.
     */
    override var fileUrl: String? = null

    override fun getContentSummary(prefix: String): Spannable {
        // For example, prefix "Ann" and name "a.pdf" give "Ann: <label> a.pdf". A null name would
        // appear as "null".
        val result = "$prefix${if (prefix.isBlank()) "" else ": "}${BaseApplication.getAppContext().getString(R.string.rc_message_content_file)} $name"
        return SpannableString(result)
    }

    companion object {
        val STATE_RECEIVED = "received"
    }

}
