/*
 * Builds and starts a Glide request that fetches its model as a File into a given target, when
 * called as a no-argument function. The model is read from the holder at call time. Any options
 * and listener are merged in, and a circle-crop option adds a round thumbnail request.
 */
package com.rentedex.a9

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import java.io.File

class GlideA9FileTarget2(
    private val context: Context,
    private val load: Ref.ObjectRef<*>,
    private val options: BaseRequestOptions<*>?,
    private val loadListener: RequestListener<File>?,
    private val thisGlide: Target<File>
) : Function0<Target<File>> {
    override fun invoke(): Target<File> {
        // into returns the same target it receives, so invoke hands back thisGlide once the
        // request is queued.
        return Glide.with(context).`as`(File::class.java).load(load.element)
            .apply {
                if (this@GlideA9FileTarget2.options != null) {
                    apply(this@GlideA9FileTarget2.options)
                    // Each transformation that is a CircleCrop adds a thumbnail request whose
                    // model is the options' placeholderId, also circle-cropped.
                    val map = this@GlideA9FileTarget2.options.transformations
                    for (mutableEntry in map) {
                        when (mutableEntry.value) {
                            is CircleCrop -> {
                                //增加占位图
                                thumbnail(
                                    Glide.with(context).`as`(File::class.java)
                                        .load(this@GlideA9FileTarget2.options.placeholderId).circleCrop()
                                )
                            }
                        }
                    }
                }
                if (loadListener != null) {
                    addListener(loadListener!!)
                }
            }
            .into(thisGlide)
    }

}
