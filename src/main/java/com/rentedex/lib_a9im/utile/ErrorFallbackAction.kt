/*
 * Handles a failed download by marking the source in the thumb cache, then loading the source
 * itself into the target with no listener.
 */
package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_http.currentToken

internal class ErrorFallbackAction(
    private val source: Any?,
    private val target: com.bumptech.glide.request.target.Target<Any>,
    private val context: Context,
    private val options: RequestOptions?,
    private val map: Map<String, String>?

) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        // Any CodeException except the code "connect error" stores currentToken, or "" when it is
        // null, under "thumb"+source. While that entry stays cached, DownloadFallbackAction takes
        // its cached branch for this source and does not download again.
        if (it is CodeException && it.code !="connect error"){
            requestCache.put("thumb$source", currentToken?:"")
        }
        var ref = source
        if (source is String && source.startsWith("http")) {
            ref = if (map != null)
                MyGlideUrl(source, MapHeaders(map))
            else MyGlideUrl(source)
        }
        if(!context.isRestricted){
            tryCatch(ThumbBuildAction(context, ref, options,null,target))
        }
    }

}
