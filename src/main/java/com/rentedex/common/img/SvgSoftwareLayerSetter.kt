/*
 * Glide listener for PictureDrawable loads that puts the target view on a software layer once a
 * picture is ready and clears the layer type when the load fails.
 */
package com.rentedex.common.img

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * layerType = Int
 * 0 LAYER_TYPE_NONE   1 LAYER_TYPE_SOFTWARE   2LAYER_TYPE_HARDWARE
 */
class SvgSoftwareLayerSetter : RequestListener<PictureDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<PictureDrawable?>?,
        isFirstResource: Boolean
    ): Boolean {
        // The cast assumes an ImageViewTarget; a listener attached to any other kind of target
        // throws here.
        val view = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        // Returning false leaves Glide to hand the error to the target as usual.
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable?,
        model: Any?, target:
        Target<PictureDrawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        val view = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Returning false here too, so Glide still sets the drawable on the target itself.
        return false
    }
}
