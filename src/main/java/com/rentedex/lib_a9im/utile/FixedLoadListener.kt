/*
 * Adapts an optional Glide RequestListener<Drawable> so callers can pass null. Each callback
 * forwards to the wrapped listener when there is one and returns false when there is none, which
 * lets Glide go on with its default handling of the target.
 */
package com.rentedex.lib_a9im.utile

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class FixedLoadListener(
    private val listener: RequestListener<Drawable>?
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // A false result tells Glide the failure was not consumed, so the target's own failure
        // handling, such as an error drawable, still runs.
        return listener != null && listener.onLoadFailed(e, model, target, isFirstResource)
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return listener != null && listener.onResourceReady(
            resource,
            model,
            target,
            dataSource,
            isFirstResource
        )

    }
}
