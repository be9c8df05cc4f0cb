/*
 * Handles a failed image load by recording the failure and then loading the same source into the
 * same target again. For coded failures other than a plain connection error, it stores the source,
 * keyed by its text, with the current token in requestCache. It then rebuilds a request from
 * source, the optional options and the optional header map, and loads it into target. Nothing is
 * reloaded while the context is restricted, and errors during the reload go to tryCatch.
 */
package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_http.currentToken

internal class GlideA9FileErrorHandler(
    private val source: Any?,
    private val target: Target<*>,
    private val context: Context,
    private val options: RequestOptions?,
    private val map: Map<String, String>?,
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        // Only a CodeException whose code is not "connect error" is recorded, and the token is
        // stored as an empty string when there is none.
        if (e is CodeException && e.code != "connect error") {
            // 请求失败时记入缓存
            requestCache.put("$source", currentToken ?: "")
        }
        val load = when {
            // An HTTP string becomes a MyGlideUrl, which is given a lambda returning map when a
            // header map is present; any other source is loaded unchanged.
            source is String && source.startsWith("http") -> {
                map?.let {
                    MyGlideUrl(source) {
                        it
                    }
                } ?: MyGlideUrl(source)
            }
            else -> source
        }
        if (!context.isRestricted()) tryCatch {
            GlideRequestUtil.createRequestBuilder(
                context,
                4,
                "T",
                Any::class.java
            ).load(load)
                .apply {
                    this@GlideA9FileErrorHandler.options?.let { options ->
                        apply(options)
                        // For each CircleCrop transformation, the placeholder resource is loaded
                        // circle-cropped as a thumbnail, so it matches the final shape while the
                        // main image loads.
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
                    null?.let { addListener(it) }
                }.into(
                    target as Target<Any>
                )
        }
    }
}
