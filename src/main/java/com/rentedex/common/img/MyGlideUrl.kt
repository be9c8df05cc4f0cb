package com.rentedex.common.img

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers

/**
 * A GlideUrl whose headers may also come from a lambda read at request time. Equality follows the
 * url alone, since headers often carry a changing token, so cached results are still found.
 */
class MyGlideUrl(url: String, headers: Headers = Headers.DEFAULT) : GlideUrl(url, headers) {
    constructor(url: String, headers: () -> Map<String, String>) : this(url, Headers { headers() })

    override fun equals(other: Any?) = other is GlideUrl && other.cacheKey == cacheKey

    override fun hashCode() = cacheKey.hashCode()
}
