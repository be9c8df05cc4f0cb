/*
 * Defines a chat message content that carries a web link card, made of a link, a title, body text,
 * an icon link and an image link. It converts between two forms. `encode` builds a UTF-8 JSON byte
 * payload, and the ByteArray constructor reads it back. `writeToParcel` writes an Android Parcel,
 * and the Parcel constructor reads it back through `CREATOR`. Both forms also carry the inherited
 * extra, user, mention, additional, reply and burn-after-read data. The Parcel reader and writer
 * must keep the same field order, or every later value lands in the wrong field.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import io.rong.common.ParcelUtils
import io.rong.common.RLog
import io.rong.imlib.MessageTag
import io.rong.imlib.model.AdditionalInfo
import io.rong.imlib.model.MentionedInfo
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.ReplyInfo
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

/**
 * The two flags are combined with a bitwise or, so the tag marks messages of type "OA:WebLink" as
 * both counted and persisted.
 */
@MessageTag(value = "OA:WebLink", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class WebLinkMessage : MessageContent{

    /**
     * `encode` always writes `contentLink` and `title`, even when they are empty, but writes
     * `content`, `iconLink` and `imageLink` only when they are non-empty.
     */
    var contentLink = ""

    var title = ""

    var content = ""

    var iconLink = ""

    var imageLink = ""

    constructor()

    /**
     * Null data, or a payload that cannot be made into a string, leaves every field at its
     * default. Data of 40960 bytes (1024 * 4 * 10) or more is only logged and is still parsed.
     */
    constructor(data:ByteArray?) : this() {
        if (data == null) {
            RLog.e("WebLinkMessage", "data is null ")
            return
        }
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("utf-8"))
            if (data.size >= 1024 * 4 * 10) {
                RLog.e("WebLinkMessage", "TextMessage length is larger than 40KB, length :" + data.size)
            }
        } catch (e: UnsupportedEncodingException) {
            RLog.e("WebLinkMessage", "UnsupportedEncodingException ", e)
        }
        if (jsonStr == null) {
            RLog.e("WebLinkMessage", "jsonStr is null ")
            return
        }
        // A JSONException stops parsing at the key that throws and keeps the fields set before it.
        // For example, a non-boolean "isBurnAfterRead" makes `getBoolean` throw, so "burnDuration"
        // is never read.
        try {
            val jsonObj = JSONObject(jsonStr)
            // `optString` gives an empty string for a missing key, so `contentLink` and `title`
            // end up empty when their keys are absent.
            contentLink = jsonObj.optString("contentLink")
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
            }
            if (jsonObj.has("iconLink")) {
                iconLink = jsonObj.optString("iconLink")
            }
            if (jsonObj.has("imageLink")) {
                imageLink = jsonObj.optString("imageLink")
            }
            title = jsonObj.optString("title")
            if (jsonObj.has("extra")) {
                this.extra = jsonObj.optString("extra")
            }
            if (jsonObj.has("user")) {
                // `getJSONObject` throws when "user" is not a JSON object, and that aborts every
                // later key.
                this.userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
            if (jsonObj.has("mentionedInfo") && jsonObj.optJSONObject("mentionedInfo") != null) {
                this.mentionedInfo =
                    parseJsonToMentionInfo(jsonObj.optJSONObject("mentionedInfo"))
            }
            if (jsonObj.has("additionalInfo") && jsonObj.optJSONObject("additionalInfo") != null) {
                this.additionalInfo =
                    parseJsonToAdditionalInfo(jsonObj.optJSONObject("additionalInfo"))
            }
            if (jsonObj.has("replyInfo") && jsonObj.optJSONObject("replyInfo") != null) {
                this.replyInfo =
                    parseJsonToReplyInfo(jsonObj.optJSONObject("replyInfo"))
            }
            if (jsonObj.has("isBurnAfterRead")) {
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"))
            }
            if (jsonObj.has("burnDuration")) {
                destructTime = jsonObj.getLong("burnDuration")
            }
        } catch (e: JSONException) {
            RLog.e("WebLinkMessage", "JSONException " + e.message)
        }
    }

    /**
     * Reads values in exactly the order `writeToParcel` writes them, with `content` before
     * `title`. Reordering either side shifts every later value into the wrong field.
     */
    constructor(`in`: Parcel) : this() {
        this.setExtra(ParcelUtils.readFromParcel(`in`))
        contentLink = ParcelUtils.readFromParcel(`in`)
        content = ParcelUtils.readFromParcel(`in`)
        title = ParcelUtils.readFromParcel(`in`)
        iconLink = ParcelUtils.readFromParcel(`in`)
        imageLink = ParcelUtils.readFromParcel(`in`)

        this.userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
        this.mentionedInfo = ParcelUtils.readFromParcel(`in`, MentionedInfo::class.java)
        this.additionalInfo = ParcelUtils.readFromParcel(`in`, AdditionalInfo::class.java)
        this.replyInfo = ParcelUtils.readFromParcel(`in`, ReplyInfo::class.java)
        // The destruct flag travels as an int, and only 1 reads back as true.
        isDestruct = ParcelUtils.readIntFromParcel(`in`) == 1
        destructTime = ParcelUtils.readLongFromParcel(`in`)
    }



    /**
     * Writes the same keys the ByteArray constructor reads. If a put throws, the keys added before
     * it are still serialized below.
     */
    override fun encode(): ByteArray {
        val jsonObj = JSONObject()

        try {
             jsonObj.put("contentLink", contentLink);
             jsonObj.put("title", title);

            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }

            if (!TextUtils.isEmpty(iconLink)) {
                jsonObj.put("iconLink", iconLink);
            }

            if (!TextUtils.isEmpty(imageLink)) {
                jsonObj.put("imageLink", imageLink);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo())
            }
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo())
            }
            // The check is on `additionalInfo`, but the value written is `jsonAdditionalInfo`.
            if (additionalInfo != null) {
                jsonObj.putOpt("additionalInfo", jsonAdditionalInfo)
            }
            if (getJsonReplyInfo() != null) {
                jsonObj.putOpt("replyInfo", getJsonReplyInfo())
            }

            // These two keys are written unconditionally, so a decoded message always gets its
            // destruct settings back.
            jsonObj.put("isBurnAfterRead", isDestruct)
            jsonObj.put("burnDuration", destructTime)


        } catch (e: JSONException) {
            RLog.e("WebLinkMessage", "JSONException " + e.message)
        }

        try {

            return jsonObj.toString().toByteArray(charset("UTF-8"))

        } catch (e: UnsupportedEncodingException) {
            // If encoding fails, an empty byte array is returned.
            return "".toByteArray(charset("UTF-8"))
        }


    }



    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, this.extra)
        ParcelUtils.writeToParcel(dest, contentLink)
        ParcelUtils.writeToParcel(dest, content)
        ParcelUtils.writeToParcel(dest, title)
        ParcelUtils.writeToParcel(dest, iconLink)
        ParcelUtils.writeToParcel(dest, imageLink)
        ParcelUtils.writeToParcel(dest, this.userInfo)
        ParcelUtils.writeToParcel(dest, this.mentionedInfo)
        ParcelUtils.writeToParcel(dest, this.additionalInfo)
        ParcelUtils.writeToParcel(dest, this.replyInfo)
        // The boolean is written as 1 or 0 to match `readIntFromParcel` in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, if (isDestruct) 1 else 0)
        ParcelUtils.writeToParcel(dest, destructTime)
    }



    /**
     * Parcelable types need a `CREATOR`. Here `createFromParcel` delegates to the Parcel
     * constructor, and `newArray` returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<WebLinkMessage> {
        override fun createFromParcel(parcel: Parcel): WebLinkMessage {
            return WebLinkMessage(parcel)
        }

        override fun newArray(size: Int): Array<WebLinkMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only `title` and `contentLink`, in that order, are offered as search words. `content` is not
     * included.
     */
    override fun getSearchableWord(): MutableList<String> {
        return arrayListOf<String>(title, contentLink)

    }
}
