package io.rong.message

import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag

/** A custom picture emoji, a picture already on the server (nothing is uploaded): JSON {imageUri, thumbUri, base64, isFull, width, height, size, name}. */
@MessageTag(value = "OA:CustomImageEmoticons", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class ImageEmojiMessage(bytes: ByteArray?) : OaJsonMessage(bytes) {
    companion object CREATOR : Parcelable.Creator<ImageEmojiMessage> {
        override fun createFromParcel(parcel: Parcel) = ImageEmojiMessage(parcel.createByteArray())

        override fun newArray(size: Int): Array<ImageEmojiMessage?> = arrayOfNulls(size)
    }
}
