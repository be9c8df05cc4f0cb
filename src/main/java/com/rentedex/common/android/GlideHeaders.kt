/*
 * Wraps a fixed header map as Glide Headers for URL requests.
 */
package com.rentedex.common.android

import com.bumptech.glide.load.model.Headers

class GlideHeaders(private val headers: Map<String, String>) : Headers {
    override fun getHeaders(): Map<String, String> = headers
}
