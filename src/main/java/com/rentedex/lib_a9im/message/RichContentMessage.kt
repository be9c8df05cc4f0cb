/*
 * Carries a counted rich-text message with content and title strings plus the shared user,
 * mention, additional, reply and extra fields. The byte constructor and encode convert it to and
 * from a UTF-8 JSON object, while the parcel constructor and writeToParcel move it between
 * processes. Both pairs must stay in step: fields are read in the same order they are written, and
 * a key renamed on one side is silently lost on the other.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import com.rentedex.common.utils.tryCatch
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.AdditionalInfo
import io.rong.imlib.model.MentionedInfo
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.ReplyInfo
import io.rong.imlib.model.UserInfo
import java.nio.charset.Charset
import org.json.JSONObject

@MessageTag(value = "OA:RichText", flag = MessageTag.ISCOUNTED)
class RichContentMessage : MessageContent {

    var content = ""
    var title = ""

    constructor()

    /**
     * Reads in exactly the order writeToParcel writes: content, title, user, mention, additional,
     * reply, extra; a null string read back becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        content = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        userInfo = ParcelUtils.readFromParcel(parcel, UserInfo::class.java)
        mentionedInfo = ParcelUtils.readFromParcel(parcel, MentionedInfo::class.java)
        additionalInfo = ParcelUtils.readFromParcel(parcel, AdditionalInfo::class.java)
        replyInfo = ParcelUtils.readFromParcel(parcel, ReplyInfo::class.java)
        extra = parcel.readString() ?: ""
    }


    constructor(bytes: ByteArray) : this() {
        tryCatch {
            bytes ?: return@tryCatch

            val jsonStr = String(bytes, Charset.forName("UTF-8"))
            val jsonObject = JSONObject(jsonStr)
            // optString returns an empty string when the key is absent, so a payload with only
            // content leaves title empty.
            content = jsonObject.optString("content")
            title = jsonObject.optString("title")
            if (jsonObject.has("mentionedInfo")) {
                // getJSONObject throws if the value is not an object, while the two checks below
                // skip a non-object value instead.
                mentionedInfo = parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo"))
            }
            if (jsonObject.has("additionalInfo")) {
                if (jsonObject.optJSONObject("additionalInfo") != null) {
                    additionalInfo = parseJsonToAdditionalInfo(jsonObject.optJSONObject("additionalInfo"))
                }
            }
            if (jsonObject.has("replyInfo")) {
                if (jsonObject.optJSONObject("replyInfo") != null) {
                    replyInfo = parseJsonToReplyInfo(jsonObject.optJSONObject("replyInfo"))
                }
            }
            extra = jsonObject.optString("extra")
        }
    }

    /**
     * Builds a JSON object such as {"content":"hi","title":"","extra":""}; userInfo is not written
     * here and travels only through the parcel. If tryCatch yields null, an empty array is
     * returned.
     */
    override fun encode(): ByteArray = tryCatch {
        val jsonObject = JSONObject()
                .put("content", content)
                .put("title", title).apply {
            if (this@RichContentMessage.getJsonMentionInfo() != null) {
                putOpt("mentionedInfo", this@RichContentMessage.getJsonMentionInfo())
            }
            if (this@RichContentMessage.getAdditionalInfo() != null) {
                putOpt("additionalInfo", this@RichContentMessage.getJsonAdditionalInfo())
            }
            if (this@RichContentMessage.getJsonReplyInfo() != null) {
                putOpt("replyInfo", this@RichContentMessage.getJsonReplyInfo())
            }
        }.put("extra", extra)
        jsonObject.toString().toByteArray(Charsets.UTF_8)
    } ?: byteArrayOf()

    /**
     * Both content and title are offered as search terms.
     */
    override fun getSearchableWord(): MutableList<String> {
        return arrayListOf(content, title)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(title)
        ParcelUtils.writeToParcel(parcel, userInfo)
        ParcelUtils.writeToParcel(parcel, mentionedInfo)
        ParcelUtils.writeToParcel(parcel, additionalInfo)
        ParcelUtils.writeToParcel(parcel, replyInfo)
        parcel.writeString(extra)
    }

    companion object CREATOR : Parcelable.Creator<RichContentMessage> {
        override fun createFromParcel(parcel: Parcel): RichContentMessage {
            return RichContentMessage(parcel)
        }

        override fun newArray(size: Int): Array<RichContentMessage?> {
            return arrayOfNulls(size)
        }
    }


}
