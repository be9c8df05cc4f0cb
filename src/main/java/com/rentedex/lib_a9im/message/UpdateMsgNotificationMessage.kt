/*
 * Carries an update notice naming one message id and a list of target ids. The byte constructor
 * parses UTF-8 JSON with org.json for the id and with Gson for the id array. encode writes it back
 * as JSON, and the parcel constructor reads id then list in the order writeToParcel writes them.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.tryCatch
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject

@MessageTag(value = "OA:MsgUpdate", flag = MessageTag.NONE)
class UpdateMsgNotificationMessage : MessageContent {

    var id: String? = null
    var targetIds: List<String>? = null

    private constructor()

    constructor(source: Parcel) {
        this.id = source.readString()
        val targetIds = ArrayList<String>()
        // readList takes a MutableList<Any?>, so the String list is cast and filled in place.
        source.readList(targetIds as MutableList<Any?>, UpdateMsgNotificationMessage::class.java.classLoader)
        this.targetIds = targetIds
    }

    constructor(bs: ByteArray?) {
        tryCatch {
            bs ?: return@tryCatch

            val jsonData = String(bs, Charset.forName("UTF-8"))
            val jsonObject = JSONObject(jsonData)
            // optString yields an empty string when id is missing.
            val id = jsonObject.optString("id")
            this@UpdateMsgNotificationMessage.id = id

            // Re-parses the ids array with Gson and converts each element with toObjOrThrow; any
            // exception turns the whole list into null rather than a partial list, and a missing
            // ids key also gives null.
            val ids = jsonObject.optJSONArray("ids")?.let {
                it.toString()?.let { itStr ->
                    try {
                        val jsonArray: JsonArray = JsonParser().parse(itStr).asJsonArray
                        return@let ArrayList<String>().apply {
                            for (obj in jsonArray) {
                                add(obj.toObjOrThrow(String::class.java))
                            }
                        }
                    } catch (e: Exception) {
                        return@let null
                    }
                }
            }
            targetIds = ids
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeList(targetIds)
    }

    /**
     * Example: id "m1" and targets ["a","b"] give {"messageId":"m1","id":"m1","ids":["a","b"]};
     * org.json drops a key put with a null value, so a null list omits ids.
     */
    override fun encode(): ByteArray {
        try {
            val jsonObject = JSONObject()
                    .put("messageId", id)
                    .put("id", id)
                    .put("ids", targetIds?.let { JSONArray(it) })

            return jsonObject.toString().toByteArray(charset = Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return byteArrayOf()
    }


    companion object {
        @kotlin.jvm.JvmField
        val CREATOR = object : Parcelable.Creator<UpdateMsgNotificationMessage> {
            override fun newArray(size: Int): Array<UpdateMsgNotificationMessage?> = arrayOfNulls(size)
            override fun createFromParcel(source: Parcel): UpdateMsgNotificationMessage = UpdateMsgNotificationMessage(source)
        }
    }

}
