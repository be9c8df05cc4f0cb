/*
 * Builds and starts a Glide request that loads ref into target, and returns the target that into
 * gives back. The options are applied first. If they contain a CircleCrop, the placeholder
 * resource is also loaded, circle-cropped, as a thumbnail request alongside the main load.
 */
package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ThumbBuildAction(
    private val context: Context,
    private val ref: Any?,
    private val options: BaseRequestOptions<*>?,
    private val listener: RequestListener<Any>?,
    private val target: com.bumptech.glide.request.target.Target<Any>
) : Function0<com.bumptech.glide.request.target.Target<Any>> {
    override fun invoke(): Target<Any> {
        val builder = GlideRequestUtil.createRequestBuilder(context, 4, "T", Any::class.java).load(ref)
        // When options is null, the request keeps Glide's defaults and gets no thumbnail.
        if (options != null) {
            builder.apply(options)
            for ((_, value) in options.transformations) {
                if (value is CircleCrop) {
                    builder.thumbnail(
                        GlideRequestUtil.createRequestBuilder(context, 4, "T", Any::class.java)
                            .load(options.placeholderId).circleCrop()
                    )
                }
            }
        }
        if (listener != null) {
            builder.addListener(listener)
        }
        return builder.into(target)
    }
}
