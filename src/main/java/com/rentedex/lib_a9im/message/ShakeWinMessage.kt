/*
 * Represents a persisted shake-win message whose payload is a content string plus the optional
 * extra field. It is decoded from UTF-8 JSON bytes or a parcel and encoded back to JSON, and
 * obtain builds an outgoing instance with empty content.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import com.rentedex.common.utils.tryCatch
import io.rong.common.ParcelUtils
import io.rong.common.RLog
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "OA:ShakeWinMessage", flag = MessageTag.ISPERSISTED)
class ShakeWinMessage : MessageContent {

    constructor()

    var content = ""

    /**
     * A null array or malformed JSON is only logged, leaving content empty and extra unset.
     */
    constructor(data: ByteArray?) : this() {
        if (data != null) {
            val jsonStr = String(data, Charset.forName("utf-8"))
            try {
                val jsonObj = JSONObject(jsonStr)
                content = jsonObj.optString("content")
                if (jsonObj.has("extra")) {
                    setExtra(jsonObj.optString("extra"))
                }
            } catch (e: JSONException) {
                RLog.e("ShakeWinMessage", "JSONException " + e.message)
            }

        } else {
            RLog.e("ShakeWinMessage", "data is null ")
        }
    }

    /**
     * Reads extra before content, matching the write order in writeToParcel; swapping either side
     * exchanges the two values.
     */
    constructor(parcel: Parcel) : this() {
        extra = ParcelUtils.readFromParcel(parcel)
        content = ParcelUtils.readFromParcel(parcel)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, extra)
        ParcelUtils.writeToParcel(dest, content)
    }

    /**
     * Example: content "" and extra "x" encode to {"content":"","extra":"x"}; a null extra leaves
     * the key out, and a null tryCatch result gives an empty array.
     */
    override fun encode(): ByteArray {
        val resData = tryCatch {
            val jsonObject = JSONObject()
            jsonObject.put("content", content)
            val extra = extra
            if (extra != null) {
                jsonObject.put("extra", extra)
            }
            jsonObject.toString().toByteArray(Charset.forName("UTF-8"))
        }
        return resData ?: byteArrayOf()
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable lookup needs.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShakeWinMessage> {
            override fun createFromParcel(source: Parcel): ShakeWinMessage = ShakeWinMessage(source)
            override fun newArray(size: Int): Array<ShakeWinMessage?> = arrayOfNulls(size)
        }

        fun obtain(extra: String?): ShakeWinMessage {
            var temp: ShakeWinMessage = ShakeWinMessage()
            temp.content = ""
            temp.extra = extra
            return temp
        }
    }
}
