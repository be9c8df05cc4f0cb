/*
 * Supplies Glide with a fixed header map, the one passed in.
 */
package com.rentedex.a9

import com.bumptech.glide.load.model.Headers

class GlideA9FileHeaders6_1(private val head: Map<String, String>) : Headers {
    override fun getHeaders(): Map<String, String> {
        return head
    }

}
