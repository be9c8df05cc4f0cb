/*
 * Receives the file from DownloadFallbackAction's download and caches its path under
 * "thumb"+source, so later failures for that source load it straight from the cache. It then loads
 * the File into the target with the listener, unless the context is restricted.
 */
package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.utils.tryCatch
import java.io.File

internal class FileThumbAction(
    private val source: Any?,
    private val target: com.bumptech.glide.request.target.Target<Any>,
    private val context: Context,
    private val options: RequestOptions?,
    private val map: Map<String, String>?,
    private val listener: RequestListener<Any>?) : Function1<File, Unit>{
    override fun invoke(it: File) {
        requestCache.put("thumb$source", it.absolutePath)
        var ref = it as Any?
        if (ref is String && ref.startsWith("http")) {
            ref = if (map != null)
                MyGlideUrl(ref, MapHeaders(map))
            else MyGlideUrl(ref)
        }
        if(!context.isRestricted){
            tryCatch(ThumbBuildAction(context, ref,options,listener,target))
        }
    }
}
