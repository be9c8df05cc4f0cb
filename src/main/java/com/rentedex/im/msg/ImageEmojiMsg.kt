/*
 * Custom image emoticon message tagged "OA:CustomImageEmoticons", with size and image URIs.
 * Encoding appends one async step to the MediaMsg flow, and the summary shows a localized emoji
 * label.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.google.gson.annotations.Expose
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.ImageEmojiMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:CustomImageEmoticons", provider = ImageEmojiMsgProvider::class)
class ImageEmojiMsg : MediaMsg() {
    var width : Int = 0
    var height : Int = 0
    var thumbUri: String? = null
    var imageUri: String? = null

    @Expose(deserialize = true, serialize = true)
    var isFull = false //原图
    var base64: String? = null

    override val fileUrl: String? get() {
        return imageUri
    }

    override fun encode(): FlowAble<Content> {
        // After the parent flow, localPath is cleared and base64 takes fileUrl's value, which is
        // imageUri; then this instance is emitted.
        return super.encode().nextFlow {
            FlowAble.createAsync {
                localPath = null
                base64 = fileUrl
                it.next(this)
            }
        }

    }

    override fun getContentSummary(prefix: String): Spannable {
        return  SpannableString(prefix + (if (prefix.isNotBlank()) ": " else "") + "[${BaseApplication.getAppContext().getString(R.string.custom_emoji)}]")
    }

}
