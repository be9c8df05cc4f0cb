/*
 * When a load fails, this retries the target with a thumbnail. If a value is already cached under
 * "thumb"+source, that value is loaded directly. Otherwise the source itself is loaded and, if it
 * is a String, also downloaded through IMKitRequest. A successful download goes to FileThumbAction
 * and a failed one to ErrorFallbackAction, and both write the thumb cache entry this class checks
 * first.
 */
package com.rentedex.lib_a9im.utile

import android.content.Context
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.img.MyGlideUrl
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_db.entity.ExtraInfo
import io.rong.IMKitRequest
import kotlinx.coroutines.Dispatchers

/**
 * 下载文件自动降级为缩略图
 */
internal class DownloadFallbackAction(
    private val source: Any?,
    private val target: com.bumptech.glide.request.target.Target<Any>,
    private val context: Context,
    private val options: RequestOptions?,
    private val map: Map<String, String>?,
    private val info: ExtraInfo,
    private val listener: RequestListener<Any>?

) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        if (requestCache.get("thumb$source") != null) {
            val thumb = requestCache.get("thumb$source")
            var ref = thumb as Any?
            if (thumb is String && thumb.startsWith("http")) {
                ref = if (map != null)
                    MyGlideUrl(thumb, MapHeaders(map))
                else MyGlideUrl(thumb)
            }
            // A restricted context skips the Glide load.
            if(!context.isRestricted) {
                tryCatch(ThumbBuildAction(context, ref,options,null,target))
            }
        } else {
            var ref = source
            if (source is String && source.startsWith("http")) {
                ref = if (map != null)
                    MyGlideUrl(source, MapHeaders(map))
                else MyGlideUrl(source)
            }
            if(!context.isRestricted) {
                tryCatch(ThumbBuildAction(context, ref,options,null,target))
            }
            // Runs even for a restricted context; only a String source is downloaded, after the load
            // above started.
            if (source is String) {
                IMKitRequest.downloadA9File(source, showInChat = false, extraInfo = info)
                    .catch(Dispatchers.Main) { e -> ErrorFallbackAction(source,target,context,options,map).invoke(e) }
                    .observe(Dispatchers.Main, FileThumbAction(source, target, context, options, map,listener))
            }
        }
    }

}
