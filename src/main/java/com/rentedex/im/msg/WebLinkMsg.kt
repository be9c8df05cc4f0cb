/*
 * Holds the content of a shared web link, tagged as "OA:WebLink" and drawn by its provider. Both
 * previews put the localized link label in brackets before the title.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.WebLinkMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:WebLink", provider = WebLinkMsgProvider::class)
class WebLinkMsg : Content() {
    var title: String = ""
    var content: String = ""
    var contentLink: String = ""
    var iconLink: String? = ""
    var imageLink: String? = ""

    override fun getContentSynopsis(): Spannable {
        // The title is used even when it is blank, which leaves only the bracketed label.
        return SpannableString("[${BaseApplication.getAppContext().getString(R.string.link)}]" + this.title)
    }

    override fun getContentSummary(prefix: String): Spannable {
        // A blank title makes the summary fall back to contentLink, so the preview still shows
        // something identifying.
        var content=if (title.isNotBlank()) "[${BaseApplication.getAppContext().getString(R.string.link)}]" + this.title else "[${BaseApplication.getAppContext().getString(R.string.link)}]" + this.contentLink
        return SpannableString("$prefix${if(prefix.isNotBlank()) ": " else ""}" + content)
    }
}
