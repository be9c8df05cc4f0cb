/*
 * Decides whether a failed upload should retry after a token refresh. A URL that does not match
 * emits false and skips the refresh.
 */
package com.rentedex.lib_http

import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_db.manager.getCurrentServer

// 只有当前服务器的地址才尝试刷新token
class UploadTokenRetry(
    private val url: String
) : (Exception) -> FlowAble<Boolean> {
    override fun invoke(it: Exception): FlowAble<Boolean> {
        // Without a stored server, "xx" is the prefix matched.
        val serviceUrl = getCurrentServer()?.serviceUrl ?: "xx"
        return if (url.startsWith(serviceUrl)) HttpRequest.tryRefreshToken(it) else FlowAble.next(false)
    }
}
