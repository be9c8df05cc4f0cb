package io.rong.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag

/** A video meeting shared in a chat: JSON {title, confId, startTime, duration, state}. */
@MessageTag(value = "OA:Meeting", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class MeetingMessage(bytes: ByteArray?) : OaJsonMessage(bytes) {
    companion object CREATOR : Parcelable.Creator<MeetingMessage> {
        override fun createFromParcel(parcel: Parcel) = MeetingMessage(parcel.createByteArray())

        override fun newArray(size: Int): Array<MeetingMessage?> = arrayOfNulls(size)
    }
}
