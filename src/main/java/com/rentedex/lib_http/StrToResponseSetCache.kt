/*
 * Stores a response string in the HTTP cache, keyed by URL and params.
 */
package com.rentedex.lib_http

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.setStrToResponseCache(
    url: String, params: String, resStr: String
) = HttpRequest.setCache(url, params, resStr)
