package io.rong.message

import android.os.Parcel
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

private val COMMON_KEYS = listOf("extra", "user", "mentionedInfo", "additionalInfo", "replyInfo")

internal fun jsonOf(bytes: ByteArray?): JSONObject =
    runCatching { JSONObject(String(bytes ?: ByteArray(0), Charsets.UTF_8)) }.getOrDefault(JSONObject())

/** Reads the parts every message kind shares: extra, user, mentionedInfo, additionalInfo, replyInfo. */
internal fun MessageContent.readCommonJson(json: JSONObject) {
    if (json.has("extra")) extra = json.optString("extra")
    json.optJSONObject("user")?.let { userInfo = parseJsonToUserInfo(it) }
    json.optJSONObject("mentionedInfo")?.let { mentionedInfo = parseJsonToMentionInfo(it) }
    json.optJSONObject("additionalInfo")?.let { additionalInfo = parseJsonToAdditionalInfo(it) }
    json.optJSONObject("replyInfo")?.let { replyInfo = parseJsonToReplyInfo(it) }
}

/** Writes the shared parts, as they are now, beside the kind's own fields. */
internal fun MessageContent.writeCommonJson(json: JSONObject): ByteArray {
    COMMON_KEYS.forEach { json.remove(it) }
    json.putOpt("extra", extra)
    json.putOpt("user", jsonUserInfo)
    json.putOpt("mentionedInfo", jsonMentionInfo)
    json.putOpt("additionalInfo", jsonAdditionalInfo)
    json.putOpt("replyInfo", jsonReplyInfo)
    return json.toString().toByteArray(Charsets.UTF_8)
}

/**
 * A company (OA:) message kind whose JSON holds the fields of the app's content class of the same
 * type: they are kept as they come and sent on unchanged; localPath stays on this device.
 */
abstract class OaJsonMessage(bytes: ByteArray?) : MessageContent() {
    private val json = jsonOf(bytes).also { readCommonJson(it) }

    override fun encode(): ByteArray {
        val copy = JSONObject(json.toString())
        if (!includeLocalWhenEncode) copy.remove("localPath")
        return writeCommonJson(copy)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeByteArray(encode())
}
