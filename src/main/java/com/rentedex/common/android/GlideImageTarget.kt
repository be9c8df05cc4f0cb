/*
 * Builds and starts a Glide load into an ImageView, deferred until the object is invoked. It
 * applies optional request options and adds a circle-cropped placeholder thumbnail when a
 * CircleCrop transformation is present. It wraps the caller's listener so that callbacks pass
 * through only while the view's FLOW_TAG still equals the tag captured at construction. On failure
 * it also deletes any file at the model's string path and marks that model in blackList.
 */
package com.rentedex.common.android

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.rentedex.common.R
import java.io.File

class GlideImageTarget(
    private val view: ImageView,
    private val model: Any?,
    private val options: BaseRequestOptions<*>?,
    private val tag: Any?,
    private val listener: RequestListener<Drawable>?
) : () -> ViewTarget<ImageView, Drawable> {
    override fun invoke(): ViewTarget<ImageView, Drawable> {
        val builder = Glide.with(view).load(model)
        if (options != null) {
            // When the view already shows a drawable and the options define both errorId and
            // errorPlaceholder, that drawable is set as the placeholder on the options.
            view.drawable?.let {
                if (options.errorId != 0 && options.errorPlaceholder != null) {
                    options.placeholder(it)
                }
            }
            builder.apply(options)
            // Only the placeholder resource is loaded as the thumbnail, circle-cropped to match
            // the main image.
            options.transformations.forEach {
                if (it.value is CircleCrop) {
                    builder.thumbnail(Glide.with(view).load(options.placeholderId).circleCrop())
                }
            }
        }
        return builder
            .addListener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A different tag means the view now belongs to another request; returning
                    // false lets Glide finish normally without notifying the listener.
                    if (view.getTag(R.id.FLOW_TAG) != tag) return false
                    return listener?.onResourceReady(
                        resource,
                        model,
                        target,
                        dataSource,
                        isFirstResource
                    ) ?: false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (view.getTag(R.id.FLOW_TAG) != tag) return false
                    // The model's string form is treated as a file path; if no file exists there,
                    // delete simply returns false.
                    File("$model").delete()
                    blackList[model.toString()] = true
                    return listener?.onLoadFailed(
                        e,
                        model,
                        target,
                        isFirstResource
                    ) ?: false
                }
            })
            .into(view)
    }
}
