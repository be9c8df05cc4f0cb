package com.rentedex.a9

import com.bumptech.glide.load.model.Headers

class GlideHeaders7(private val head: Map<String, String>) : Headers {

    override fun getHeaders(): Map<String, String> {
        // Gives Glide the constructor map itself, with no copying or filtering.
        return head
    }
}
