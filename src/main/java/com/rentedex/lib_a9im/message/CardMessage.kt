/*
 * Defines a RongCloud custom message that carries a card JSON object, its height and width, an
 * updateMulti flag and an optional list of ids. The private no-argument constructor means
 * instances come only from the Parcel and ByteArray constructors. These undo writeToParcel and
 * encode respectively.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.tryCatch
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList

@MessageTag(value = "OA:CardMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class CardMessage private constructor() : MessageContent() {

    var id: String? = null
    var card: JSONObject? = null
    var height = 0
    var width = 0
    var updateMulti = false
    var ids: List<String>? = null

    /**
     * Serializes the whole object with the toJson extension; the ByteArray constructor looks for
     * the keys extra, id, card, height, width, updateMulti and ids in that text.
     */
    override fun encode(): ByteArray {
        return try {
            val s = this.toJson()
            s.toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(extra)
            writeString(id)
            writeString(card?.toString())
            writeInt(height)
            writeInt(width)
            // The flag travels as the string true or false and is read back with toBoolean, with
            // null read as false.
            writeString(updateMulti.toString())
            writeList(ids)
        }
    }

    constructor(source: Parcel) : this() {
        extra = source.readString()
        id = source.readString()
        card = source.readString()?.toJSONObjectOrNull()
        height = source.readInt()
        width = source.readInt()
        updateMulti = source.readString()?.toBoolean() ?: false
        // A new list is always assigned here, so ids that were null when written come back as an
        // empty list.
        ids = ArrayList<String>().apply { source.readList(this as MutableList<Any?>, CardMessage::class.java.classLoader) }
    }

    constructor(data: ByteArray?) : this() {
        // Null data or invalid JSON leaves every field at its default. card must be a nested JSON
        // object, not a string, for optJSONObject to return it.
        tryCatch {
            if (data == null) return@tryCatch
            val json = JSONObject(String(data, Charset.forName("UTF-8")))
            extra = json.optString("extra")
            id = json.optString("id")
            card = json.optJSONObject("card")
            height = json.optInt("height")
            width = json.optInt("width")
            updateMulti = json.optBoolean("updateMulti")
            val idsText = json.optString("ids")
            // 解析失败时ids为null
            ids = try {
                val array = JsonParser().parse(idsText).asJsonArray
                val list = ArrayList<String>()
                for (element: JsonElement in array) {
                    list.add(element.toObjOrThrow(String::class.java))
                }
                list
            } catch (e: Exception) {
                null
            }
        }
    }


    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardMessage> = object : Parcelable.Creator<CardMessage> {
            override fun createFromParcel(source: Parcel): CardMessage {
                return CardMessage(source)
            }

            override fun newArray(size: Int): Array<CardMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

}
