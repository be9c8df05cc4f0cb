/*
 * Defines a RongCloud command message that names a target message UID, a command and extra info;
 * it is stored but not counted as unread. encode writes the three values as JSON, and the
 * ByteArray constructor reads them back by key. writeToParcel and the Parcel constructor move them
 * in the fixed order messageUId, cmd, info.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import com.rentedex.common.utils.tryCatch
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * 消息操作的命令类
 */
@MessageTag(value = "OA:MsgOpeCmd", flag = MessageTag.ISPERSISTED)
open class OperateCmdMessage : MessageContent {

    //消息ID
    var messageUId = ""

    //拓展字段
    var info = ""

    //命令
    var cmd = ""

    constructor() : super()

    /**
     * toByteArray with no charset uses UTF-8 in Kotlin, which matches the UTF-8 decode in the
     * ByteArray constructor.
     */
    override fun encode(): ByteArray {
        return JSONObject().apply {
            put("messageUId", messageUId)
            put("cmd", cmd)
            put("info", info)
        }.toString().toByteArray()
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        ParcelUtils.writeToParcel(parcel, messageUId)
        ParcelUtils.writeToParcel(parcel, cmd)
        ParcelUtils.writeToParcel(parcel, info)
    }

    constructor(parcel: Parcel) : this() {
        messageUId = ParcelUtils.readFromParcel(parcel)
        cmd = ParcelUtils.readFromParcel(parcel)
        info = ParcelUtils.readFromParcel(parcel)
    }

    constructor(bs: ByteArray?) : this() {
        // Null bytes or invalid JSON leave all three fields empty, and missing keys read as empty
        // strings.
        tryCatch {
            bs?.run {
                JSONObject(String(this, Charset.forName("UTF-8"))).run {
                    messageUId = optString("messageUId")
                    cmd = optString("cmd")
                    info = optString("info")
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild it from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<OperateCmdMessage> {
        override fun createFromParcel(parcel: Parcel): OperateCmdMessage {
            return OperateCmdMessage(parcel)
        }

        override fun newArray(size: Int): Array<OperateCmdMessage?> {
            return arrayOfNulls(size)
        }

    }
}
