/*
 * Gives Glide the caller's map, unchanged, as the request headers.
 */
package com.rentedex.lib_a9im.utile

import com.bumptech.glide.load.model.Headers

internal class MapHeaders(private val map: Map<String, String>) : Headers {
    override fun getHeaders(): Map<String, String> {
        return map
    }

}
