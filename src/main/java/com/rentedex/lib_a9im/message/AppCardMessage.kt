/*
 * Defines a RongCloud custom message that carries an app card: sender, title, template, links to
 * open on PC and on mobile, source and title-icon fields, and JSON content. encode turns the
 * fields into UTF-8 JSON bytes, and the ByteArray constructor reads them back key by key.
 * writeToParcel and the Parcel constructor move the same fields in one fixed order. The JSON path
 * and the parcel path each have a writer and a reader, and each pair must be changed together.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.tryCatch
import com.rentedex.im.msg.AppTemplate
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale

/**
 * The tag string is the type name that clients match on; ISCOUNTED with ISPERSISTED has the SDK
 * store the message and count it as unread.
 */
@MessageTag(value = "OA:AppMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class AppCardMessage : MessageContent {

    var identification = "" //唯一标致
    var status = "UNREAD"//状态
    var senderName = ""//发送人名字
    var title = ""//标题
    var type = ""//类型
    var senderId = ""

    /**
     * Sent by enum name; when a received name matches no AppTemplate constant, decoding keeps this
     * TEXT default.
     */
    var templateId = AppTemplate.TEXT
    var pcOpenUrl = ""//pc端打开关联的地址
    var mobileOpenUrl = ""//移动端打开关联的地址

    // 以下为扩展预留字段
    var messageSourceCode = ""      // 消息来源编码
    var messageSourceName = ""      // 消息来源名称
    var titleIcon = ""              // 标题图标
    var titleIconColor = ""         // 标题图标颜色

    //消息id
    var messageId = ""

    // 消息时间
    var messageTime: Long = 0

    //内容统一转化为Json格式
    var contentJson: JSONObject? = null
    /**
     * Goes into the encoded JSON only when includeLocalWhenEncode is true, so bytes from other
     * encodes carry no card.
     */
    var card: JSONObject? = null
    var titleLabel: JSONObject? = null //自定义标题

    /**
     * Key names here must match the keys read in the ByteArray constructor. If
     * UnsupportedEncodingException is thrown, an empty array is returned.
     */
    override fun encode(): ByteArray {
        return try {
            var json = JSONObject()
                .put("messageTime", messageTime)
                .put("identification", identification)
                .put("status", status)
                .put("senderName", senderName)
                .put("title", title)
                .put("type", type)
                .put("senderId", senderId)
                .put("templateId", templateId.name)
                .put("pcOpenUrl", pcOpenUrl)
                .put("mobileOpenUrl", mobileOpenUrl)
                .put("messageSourceCode", messageSourceCode)
                .put("messageSourceName", messageSourceName)
                .put("extra", extra)
                .put("titleIcon", titleIcon)
                .put("titleIconColor", titleIconColor)
                .put("messageId", messageId)
                .put("titleLabel", titleLabel.toJson())
            // 本地编码时保留原始JSON对象
            if (includeLocalWhenEncode) {
                // A local encode nests card and contentJson as objects, while other encodes send
                // contentJson as toJson text and drop card. The decoder reads with optString,
                // which gives a nested object's text, so both forms parse back with
                // toJSONObjectOrNull.
                json.put("card", card).put("contentJson", contentJson)
            } else {
                json.put("contentJson", contentJson.toJson())
            }
            val result = json.toJson()
            result.toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    /**
     * Returns sender name, title and the content JSON text with braces, brackets, commas, colons
     * and quotes stripped, so keys and values become plain search words; for example {"a":"b"}
     * becomes ab.
     */
    override fun getSearchableWord(): MutableList<String> {
        return arrayListOf(
            senderName,
            title,
            contentJson.toJson()
                .replace("{", "")
                .replace("}", "")
                .replace("[", "")
                .replace("]", "")
                .replace(",", "")
                .replace(":", "")
                .replace("\"", "")
        )
    }


    /**
     * The order must match the reads in the Parcel constructor exactly: a parcel has no keys, so a
     * moved or added write shifts every later read. Null JSON objects are written as null strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(messageTime)
            writeString(identification)
            writeString(status)
            writeString(senderName)
            writeString(title)
            writeString(type)
            writeString(senderId)
            writeString(templateId.name)
            writeString(pcOpenUrl)
            writeString(mobileOpenUrl)
            writeString(contentJson?.toString())
            writeString(card?.toString())
            writeString(messageSourceCode)
            writeString(messageSourceName)
            writeString(extra)
            writeString(titleIcon)
            writeString(titleIconColor)
            writeString(messageId)
            writeString(titleLabel?.toString())
        }
    }

    /**
     * App消息
     * @param parcel Parcel
     */
    constructor(parcel: Parcel) : super() {
        // Null strings come back as empty strings, so a status read from a parcel can be empty
        // rather than UNREAD.
        messageTime = parcel.readLong()
        identification = parcel.readString() ?: ""
        status = parcel.readString() ?: ""
        senderName = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        senderId = parcel.readString() ?: ""
        // The string is read before valueOf runs, so the parcel position still advances when the
        // name is unknown and templateId stays TEXT. Unlike the ByteArray path, no uppercasing is
        // done.
        tryCatch { templateId = AppTemplate.valueOf(parcel.readString() ?: "") }
        pcOpenUrl = parcel.readString() ?: ""
        mobileOpenUrl = parcel.readString() ?: ""
        contentJson = parcel.readString()?.toJSONObjectOrNull()
        card = parcel.readString()?.toJSONObjectOrNull()
        messageSourceCode = parcel.readString() ?: ""
        messageSourceName = parcel.readString() ?: ""
        extra = parcel.readString() ?: ""
        titleIcon = parcel.readString() ?: ""
        titleIconColor = parcel.readString() ?: ""
        messageId = parcel.readString() ?: ""
        titleLabel = parcel.readString()?.toJSONObjectOrNull()
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to rebuild
         * the message from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AppCardMessage> = object : Parcelable.Creator<AppCardMessage> {
            override fun createFromParcel(source: Parcel): AppCardMessage {
                return AppCardMessage(source)
            }

            override fun newArray(size: Int): Array<AppCardMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 接受牲成实例
     * @param data ByteArray
     */
    constructor(data: ByteArray?) : super() {
        // Null data returns at once with all defaults kept. A parse failure partway leaves the
        // fields assigned so far and defaults for the rest.
        tryCatch {
            if (data == null) return@tryCatch
            val json = JSONObject(String(data, Charset.forName("UTF-8")))
            messageTime = json.optLong("messageTime")
            identification = json.optString("identification")
            status = json.optString("status")
            senderName = json.optString("senderName")
            title = json.optString("title")
            type = json.optString("type")
            senderId = json.optString("senderId")
            // Uppercased with Locale.ROOT so text still matches TEXT; the inner tryCatch keeps an
            // unknown name from stopping the remaining fields.
            tryCatch { templateId = AppTemplate.valueOf(json.optString("templateId").uppercase(Locale.ROOT)) }
            pcOpenUrl = json.optString("pcOpenUrl")
            mobileOpenUrl = json.optString("mobileOpenUrl")
            contentJson = json.optString("contentJson").toJSONObjectOrNull()
            card = json.optString("card").toJSONObjectOrNull()
            messageSourceCode = json.optString("messageSourceCode")
            messageSourceName = json.optString("messageSourceName")
            extra = json.optString("extra")
            titleIcon = json.optString("titleIcon")
            titleIconColor = json.optString("titleIconColor")
            messageId = json.optString("messageId")
            titleLabel = json.optString("titleLabel").toJSONObjectOrNull()
        }
    }
}
