/*
 * Reads a voice file's local path, server URL and name from its JSON bytes into the media fields,
 * and encodes them back onto a copy of the received JSON, so keys it doesn't read pass through
 * unchanged.
 */
package io.rong.message

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import io.rong.imlib.MessageTag
import org.json.JSONObject

/**
 * A recorded voice file, uploaded like other media before it is sent: JSON {fileUrl (the storage
 * key), localPath, name, size, type, duration, recognizedText, showFont, progress}.
 */
@MessageTag(value = "OA:VoiceFileMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class VoiceFileMessage(bytes: ByteArray?) : MediaMessageContent() {
    private val json = jsonOf(bytes).also {
        readCommonJson(it)
        // An absent or empty string leaves the field null rather than an empty Uri.
        localPath = it.optString("localPath").takeIf { p -> p.isNotEmpty() }?.let(Uri::parse)
        mediaUrl = it.optString("fileUrl").takeIf { u -> u.isNotEmpty() }?.let(Uri::parse)
        name = it.optString("name").takeIf { _ -> it.has("name") }
    }

    override fun encode(): ByteArray {
        // JSONObject.put with a null value removes the key, so a missing URL or name leaves no key
        // behind.
        val copy = JSONObject(json.toString()).put("fileUrl", mediaUrl?.toString()).put("name", name)
        // localPath is written only when local parts are asked for, and removed otherwise.
        copy.put("localPath", if (includeLocalWhenEncode) localPath?.toString() else null)
        return writeCommonJson(copy)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeByteArray(encode())

    companion object CREATOR : Parcelable.Creator<VoiceFileMessage> {
        override fun createFromParcel(parcel: Parcel) = VoiceFileMessage(parcel.createByteArray())

        override fun newArray(size: Int): Array<VoiceFileMessage?> = arrayOfNulls(size)
    }
}
