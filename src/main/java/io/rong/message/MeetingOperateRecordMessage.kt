package io.rong.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag

/** The record of a voice (type 0) or video (type 1) call: JSON {type, duration, state}. */
@MessageTag(value = "OA:MeetingOperateRecord", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class MeetingOperateRecordMessage(bytes: ByteArray?) : OaJsonMessage(bytes) {
    companion object CREATOR : Parcelable.Creator<MeetingOperateRecordMessage> {
        override fun createFromParcel(parcel: Parcel) = MeetingOperateRecordMessage(parcel.createByteArray())

        override fun newArray(size: Int): Array<MeetingOperateRecordMessage?> = arrayOfNulls(size)
    }
}
