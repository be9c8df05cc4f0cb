/*
 * Defines an empty message content under the RC:CallStart tag with flag NONE. It holds no fields,
 * so both secondary constructors ignore their input, parceling writes nothing and encode always
 * yields an empty JSON object.
 */
package io.rong.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/** 占位的消息 */
@MessageTag(value = "RC:CallStart", flag = MessageTag.NONE)
open class CallStartMessage() : MessageContent() {

    constructor(parcel: Parcel) : this() {
    }

    constructor(byteArray: ByteArray) : this() {
    }

    override fun encode() = "{}".toByteArray()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Rebuilds instances without reading from the parcel, which matches writeToParcel writing
     * nothing.
     */
    companion object CREATOR : Parcelable.Creator<CallStartMessage> {
        override fun createFromParcel(parcel: Parcel): CallStartMessage {
            return CallStartMessage(parcel)
        }

        override fun newArray(size: Int): Array<CallStartMessage?> {
            return arrayOfNulls(size)
        }
    }

}
