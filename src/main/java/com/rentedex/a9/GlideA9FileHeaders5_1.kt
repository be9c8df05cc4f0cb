package com.rentedex.a9

import com.bumptech.glide.load.model.Headers

/**
 * Supplies HTTP headers to Glide; returns the held map itself, never a copy.
 */
class GlideA9FileHeaders5_1(private val head: Map<String, String>) : Headers {
    override fun getHeaders(): Map<String, String> {
        return head
    }

}
