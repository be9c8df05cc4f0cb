/*
 * Holds a settings notice with an operator id, an operation name and an optional JSON data object.
 * It is decoded from JSON bytes or a parcel and encoded through toJson.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.tryCatch
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

@MessageTag(value = "RC:PvtNtf", flag = MessageTag.NONE)
class SettingMessage : MessageContent {

    var operatorUserId: String = ""
    var operation: String = ""
    var data: JSONObject? = null

    private constructor()

    constructor(source: Parcel) {
        operatorUserId = source.readString() ?: ""
        operation = source.readString() ?: ""
        // A missing data string becomes an empty JSONObject, so after a parcel round trip data is
        // not null even when it was null before writing.
        data = source.readString()?.toJSONObjectOrNull() ?: JSONObject()
    }

    constructor(data: ByteArray) {
        tryCatch {
            // Kotlin's String(ByteArray) decodes as UTF-8; if toJSONObjectOrNull gives null, all
            // three fields keep their defaults.
            val bean = String(data).toJSONObjectOrNull()
            if (bean != null) {
                operatorUserId = bean.optString("operatorUserId")
                operation = bean.optString("operation")
                // optJSONObject gives null when data is absent or is not an object.
                this.data = bean.optJSONObject("data")
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun encode(): ByteArray {
        return this.toJson().toByteArray()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(operatorUserId)
        dest.writeString(operation)
        dest.writeString(data?.toString())
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SettingMessage> {
            override fun newArray(size: Int): Array<SettingMessage?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): SettingMessage = SettingMessage(source)

        }
    }
}
