/*
 * Creates a Glide request builder tied to the given context whose loaded resource is decoded as
 * the class passed in c.
 */
package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

object GlideRequestUtil {

    @JvmStatic
    fun <T> createRequestBuilder(context: Context, w: Int, h: String, c: Class<T>): RequestBuilder<T> {
        return Glide.with(context).`as`(c)
    }

}
