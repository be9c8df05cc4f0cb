/*
 * Defines a message content registered under its own tag with flag NONE. It reuses every parcel
 * and byte decoding step of OperateCmdMessage and adds no fields of its own.
 */
package com.rentedex.lib_a9im.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag

/**
 * 不持久化的消息操作指令
 */
@MessageTag(value = "OA:MsgOpeCmdNoPersisted", flag = MessageTag.NONE)
class OperateCmdNoPersistedMessage : OperateCmdMessage {
    constructor(parcel: Parcel) : super(parcel)
    constructor(bs: ByteArray?) : super(bs)

    /**
     * Parcelable creator that rebuilds this subclass from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<OperateCmdNoPersistedMessage> {
        override fun createFromParcel(parcel: Parcel): OperateCmdNoPersistedMessage {
            return OperateCmdNoPersistedMessage(parcel)
        }

        override fun newArray(size: Int): Array<OperateCmdNoPersistedMessage?> {
            return arrayOfNulls(size)
        }
    }
}
