/*
 * Caches response headers as JSON under the URL prefixed with "header-", so their key differs from
 * the body entry for the same URL.
 */
package com.rentedex.lib_http

import com.rentedex.common.utils.toJson
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.setStrToResponseHeaderCache(
    url: String,
    params: String,
    headers: Map<String, List<String>>
) = HttpRequest.setCache("header-$url", params, headers.toJson())
