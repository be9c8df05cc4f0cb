/*
 * Turns a JSON response into a full icon URL for the action; if "content" is missing or empty, the
 * action is not called.
 */
package com.rentedex.collie.model

import com.rentedex.comi.http.url.UrlConfigManager
import org.json.JSONObject

class V8HeadIconSuccess(val successAction: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        val headJson = JSONObject(it)
        if (headJson.has("content")) {
            val headPath = headJson.optString("content")
            if (headPath.isNotEmpty()) {
                // For example, content "/a.png" gives the base URL followed by
                // "/comi/service/a.png".
                val path = UrlConfigManager.getBaseUrl() + "/comi/service" + headPath
                successAction.invoke(path)
            }
        }
    }

}
