/*
 * Turns an upload failure into a Boolean flow; it tries a token refresh only when the URL starts
 * with the current server's service URL.
 */
package com.rentedex.share

import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest

class UploadErrorHandler(
    private val url: String
) : (Exception) -> FlowAble<Boolean> {
    override fun invoke(e: Exception): FlowAble<Boolean> {
        val serviceUrl = currentServer?.serviceUrl ?: "xx"
        return if (url.startsWith(serviceUrl)) {
            HttpRequest.tryRefreshToken(e)
        } else {
            // Any other URL emits false.
            FlowAble.next(false)
        }
    }
}
