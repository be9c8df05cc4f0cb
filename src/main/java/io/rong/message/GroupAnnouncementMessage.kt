/*
 * Carries a group announcement's content and title, plus mention, additional and extra data, in
 * two forms. The first is a UTF-8 JSON payload built by encode and read back by the ByteArray
 * constructor. The second is a Parcel written by writeToParcel and read by the Parcel constructor.
 * Its tag flags mark it as counted and persisted.
 */
package io.rong.message

import android.os.Parcel
import android.os.Parcelable
import com.rentedex.common.utils.tryCatch
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.AdditionalInfo
import io.rong.imlib.model.MentionedInfo
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.nio.charset.Charset
import org.json.JSONObject

@MessageTag(value = "OA:GroupBulletin", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class GroupAnnouncementMessage() : MessageContent() {

    var content: String = ""
    var title: String = ""

    constructor(parcel: Parcel) : this() {
        // Reads must follow the exact write order in writeToParcel; a null string becomes empty.
        content = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        userInfo = ParcelUtils.readFromParcel(parcel, UserInfo::class.java)
        mentionedInfo = ParcelUtils.readFromParcel(parcel, MentionedInfo::class.java)
        additionalInfo = ParcelUtils.readFromParcel(parcel, AdditionalInfo::class.java)
        extra = parcel.readString() ?: ""
    }

    constructor(bytes: ByteArray) : this() {
        tryCatch {
            val jsonObject = JSONObject(String(bytes ?: return@tryCatch, Charset.forName("UTF-8")))
            content = jsonObject.optString("content")
            title = jsonObject.optString("title")

            // Unlike additionalInfo below, a value here that is not an object makes getJSONObject
            // throw.
            if (jsonObject.has("mentionedInfo")) {
                mentionedInfo = parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo"))
            }

            // additionalInfo is parsed only when the key holds a JSON object; JSON null or any
            // other type is skipped.
            if (jsonObject.has("additionalInfo") && jsonObject.optJSONObject("additionalInfo") != null) {
                additionalInfo = parseJsonToAdditionalInfo(jsonObject.optJSONObject("additionalInfo"))
            }

            extra = jsonObject.optString("extra")
        }
    }

    /**
     * Both content and title are offered as searchable words.
     */
    override fun getSearchableWord() = arrayListOf(content, title)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(title)

        ParcelUtils.writeToParcel(parcel, userInfo)
        ParcelUtils.writeToParcel(parcel, mentionedInfo)
        ParcelUtils.writeToParcel(parcel, additionalInfo)
        parcel.writeString(extra)
    }

    override fun encode(): ByteArray {
        return tryCatch {
            val jsonObject = JSONObject().put("content", content).put("title", title)
            if (jsonMentionInfo != null) {
                // putOpt adds nothing when the value is null.
                jsonObject.putOpt("mentionedInfo", jsonMentionInfo)
            }
            if (additionalInfo != null) {
                jsonObject.putOpt("additionalInfo", jsonAdditionalInfo)
            }

            // extra is always written, even when empty, and toByteArray uses UTF-8, matching the
            // decoding charset.
            jsonObject.put("extra", extra).toString().toByteArray()
        } ?: ByteArray(0)
    }

    companion object CREATOR : Parcelable.Creator<GroupAnnouncementMessage> {
        override fun createFromParcel(parcel: Parcel): GroupAnnouncementMessage {
            return GroupAnnouncementMessage(parcel)
        }

        override fun newArray(size: Int): Array<GroupAnnouncementMessage?> {
            return arrayOfNulls(size)
        }
    }

}
