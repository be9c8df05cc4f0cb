/*
 * Photo message tagged "RC:ImgMsg", holding size, a thumbnail and a private image URI that fileUrl
 * exposes. Encoding appends an async step to the MediaMsg flow, and the summary shows a localized
 * photo label.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.google.gson.annotations.Expose
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.ImageMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "RC:ImgMsg", provider = ImageMsgProvider::class)
class ImageMsg : MediaMsg() {
    var width: Int = 0
    var height: Int = 0
    var thumbUri: String? = null
    private var imageUri: String? = null
    @Expose(deserialize = true, serialize = true)
    var isFull: Boolean = false
    var base64: String? = null

    override fun encode(): FlowAble<Content> {
        // Runs only after the parent encode emits: localPath is nulled, base64 receives the
        // imageUri string via fileUrl, and the same object passes on through it.next.
        return super.encode().nextFlow {
            FlowAble.createAsync {
                localPath = null
                base64 = fileUrl
                it.next(this)
            }
        }
    }

    override val fileUrl: String? get() {
        return imageUri
    }

    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString(prefix + (if (prefix.isNotBlank()) ": " else "") + "[${BaseApplication.getAppContext().getString(R.string.common_photo)}]")
    }
}
