package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.utils.tryCatch
import io.rong.IMKitRequest
import kotlinx.coroutines.Dispatchers

/**
 * key is read only on the local-thumbnail path, where it is cast to String and also names the
 * cache entry, so there it must be a String.
 */
class GlideA9FileUrlHandler(
    private val target: Target<Any>,
    private val context: Context,
    private val options: RequestOptions?,
    private val headers: Map<String, String>?,
    private val listener: RequestListener<Any>?,
    private val key: Any?
) : (String) -> Unit {
    override fun invoke(url: String) {
        if (url.startsWith("https://") || url.startsWith("http://")) {
            val loadUrl = if (url.startsWith("http")) {
                if (headers != null) {
                    MyGlideUrl(url, object : Headers {
                        override fun getHeaders(): Map<String, String> {
                            return headers
                        }
                    })
                } else {
                    MyGlideUrl(url)
                }
            } else {
                url
            }
            // When the context is restricted, nothing is loaded into the target.
            if (context.isRestricted()) return
            tryCatch{
                val requestBuilder = GlideRequestUtil
                    .createRequestBuilder(context, 4, "T", Any::class.java)
                    .load(loadUrl)
                if (options != null) {
                    requestBuilder.apply(options)
                    // Only the values of the transformations map are checked. Each CircleCrop
                    // found adds a thumbnail request that loads the placeholder resource with
                    // circleCrop, so the image shown while loading is round like the final result.
                    for ((_, value) in options.transformations) {
                        if (value is CircleCrop) {
                            requestBuilder.thumbnail(GlideRequestUtil.createRequestBuilder(
                                context,
                                4,
                                "T",
                                Any::class.java
                            ).load(options.placeholderId).circleCrop())
                        }
                    }
                }
                if (listener != null) {
                    requestBuilder.addListener(listener)
                }
                // into comes last so the options, thumbnail and listener are all set before the
                // request starts.
                requestBuilder.into(target)
            }
        } else {
            // The key also forms the cache entry name: for key "42" the resolved path is stored
            // under "thumb42".
            val loadUrlData = IMKitRequest.getLocalThumbnailUrl(url, key as String)
            // Dispatchers.Main is handed to observe, and Glide's into must be called on the main
            // thread.
            loadUrlData.observe(Dispatchers.Main){loadUrlFile->
                requestCache.put("thumb$key", loadUrlFile.absolutePath)
                // The loaded model may be any type, so the String check is made on Any
                val loadFileModel: Any = loadUrlFile
                val loadFileUrl =
                    if (loadFileModel is String && loadFileModel.startsWith("http")){
                        if (headers != null) {
                            MyGlideUrl(loadFileModel, object : Headers {
                                override fun getHeaders(): Map<String, String> {
                                    return headers
                                }
                            })
                        } else {
                            MyGlideUrl(loadFileModel)
                        }
                    } else {
                        loadUrlFile
                    }
                // return@observe leaves only this callback, so a restricted context drops just
                // this thumbnail result.
                if (context.isRestricted()) return@observe
                tryCatch{
                    val requestBuilder = GlideRequestUtil
                        .createRequestBuilder(context, 4, "T", Any::class.java)
                        .load(loadFileUrl)
                    if (options != null) {
                        requestBuilder.apply(options)
                        for ((_, value) in options.transformations) {
                            if (value is CircleCrop) {
                                requestBuilder.thumbnail(GlideRequestUtil.createRequestBuilder(
                                    context,
                                    4,
                                    "T",
                                    Any::class.java
                                ).load(options.placeholderId).circleCrop())
                            }
                        }
                    }
                    if (listener != null) {
                        requestBuilder.addListener(listener)
                    }
                    requestBuilder.into(target)
                }
            }
        }
    }
}
