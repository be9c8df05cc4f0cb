/*
 * Receives a downloaded File and records its absolute path in requestCache, keyed by the raw
 * source. It then loads that File into the target with the caller's listener, unless the context
 * is restricted. FileThumbAction does the same job but uses the key "thumb"+source instead.
 */
package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.utils.tryCatch
import java.io.File

class FileLoadAction(private val source: Any?,
                     private val target: com.bumptech.glide.request.target.Target<Any>,
                     private val context: Context,
                     private val options: RequestOptions?,
                     private val map: Map<String, String>?,
                     private val listener: RequestListener<Any>?):Function1<File, Unit>{
    override fun invoke(it: File) {
        // The source must be a String here, or this cast throws.
        requestCache.put(source as String, it.absolutePath)
        var ref = it as Any?
        if (ref is String && ref.startsWith("http")) {
            ref = if (map != null)
                MyGlideUrl(ref, MapHeaders(map))
            else MyGlideUrl(ref)
        }
        if(!context.isRestricted){
            tryCatch (ThumbBuildAction(context, ref,options, listener,target))
        }
    }

}
