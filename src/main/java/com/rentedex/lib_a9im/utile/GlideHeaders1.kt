package com.rentedex.lib_a9im.utile

import com.bumptech.glide.load.model.Headers

/**
 * Returns the same map it was built with on every call. Glide reads this map as the request
 * headers.
 */
class GlideHeaders1(private val headers: Map<String, String>) : Headers {
  override fun getHeaders(): Map<String, String> {
    return headers
  }
}
