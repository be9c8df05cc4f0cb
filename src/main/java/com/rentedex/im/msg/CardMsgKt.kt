@file:JvmName("CardMsgKt")

package com.rentedex.im.msg

import org.json.JSONObject

// Prefers the Android link inside "multi_url", then the top-level Android link, then the plain url.
fun JSONObject.optJumpUrl(): String {
    // optString returns an empty string for a missing key, so each fallback is reached.
    var url = optJSONObject("multi_url")?.optString("android_url") ?: ""
    if (url.isEmpty()) url = optString("android_url")
    if (url.isEmpty()) url = optString("url")
    return url
}
