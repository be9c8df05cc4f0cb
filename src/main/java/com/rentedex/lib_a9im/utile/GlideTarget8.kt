package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Each call builds a new Glide request for source and starts it into target. It returns the target
 * that into() gives back.
 */
internal class GlideTarget8(
    private val context: Context,
    private val source: Any?,
    private val options: BaseRequestOptions<*>?,
    private val listener: RequestListener<*>?,
    private val target: Target<*>
) : () -> Target<*> {
    override fun invoke(): Target<*> {
        return GlideRequestUtil.createRequestBuilder(
            context,
            4,
            "T",
            Any::class.java
        ).load(source)
            .apply {
                this@GlideTarget8.options?.let { options ->
                    apply(options)
                    // For every CircleCrop among the transformations, the placeholder is loaded
                    // circle-cropped as the thumbnail, so it matches the round final image.
                    for (entry in options.transformations) {
                        if (entry.value is CircleCrop) {
                            thumbnail(
                                GlideRequestUtil.createRequestBuilder(
                                    context,
                                    4,
                                    "T",
                                    Any::class.java
                                )
                                    .load(options.placeholderId).circleCrop()
                            )
                        }
                    }
                }
            }
            .apply {
                // A null listener attaches nothing.
                listener?.let { addListener(it as RequestListener<Any>) }
            }.into(
                target as Target<Any>
            )
    }
}
