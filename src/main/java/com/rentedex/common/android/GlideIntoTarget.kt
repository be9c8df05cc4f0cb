/*
 * Starts a Glide load decoded as Any into a caller-supplied Target when invoked. The model is read
 * from the Ref at invoke time, so a value set after construction is the one loaded. A CircleCrop
 * transformation adds a circle-cropped placeholder thumbnail, and the listener is attached without
 * any tag check.
 */
package com.rentedex.common.android

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

class GlideIntoTarget(
    private val context: Context,
    private val model: Ref.ObjectRef<Any?>,
    private val options: BaseRequestOptions<*>?,
    private val listener: RequestListener<Any>?,
    private val target: Target<Any>
) : () -> Target<Any> {
    override fun invoke(): Target<Any> {
        val builder = Glide.with(context).`as`(Any::class.java).load(model.element)
        if (options != null) {
            builder.apply(options)
            options.transformations.forEach {
                if (it.value is CircleCrop) {
                    builder.thumbnail(Glide.with(context).`as`(Any::class.java).load(options.placeholderId).circleCrop())
                }
            }
        }
        listener?.run(builder::addListener)
        return builder.into(target)
    }
}
