package io.rong.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag

/** A custom animated emoji, a picture already on the server (nothing is uploaded): JSON {remoteUrl, gifDataSize, width, height, size, name}. */
@MessageTag(value = "OA:CustomGIFEmoticons", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class GIFEmojiMessage(bytes: ByteArray?) : OaJsonMessage(bytes) {
    companion object CREATOR : Parcelable.Creator<GIFEmojiMessage> {
        override fun createFromParcel(parcel: Parcel) = GIFEmojiMessage(parcel.createByteArray())

        override fun newArray(size: Int): Array<GIFEmojiMessage?> = arrayOfNulls(size)
    }
}
