/*
 * Serializable result string with optional response headers keyed by name.
 */
package com.rentedex.lib_http

import java.io.Serializable

class HeaderResponse(
    val result: String,
    val header: Map<String, List<String>>? = null
) : Serializable
