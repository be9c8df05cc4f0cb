/*
 * Invoking this no-argument function creates a Glide request for a File and sends it into the
 * stored target. The holder's element is read at invoke time, not at construction. Options are
 * applied, a CircleCrop among them adds a circle-cropped placeholder thumbnail, and any listener
 * is attached.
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

class GlideA9FileTarget6_2(
    private val context: Context,
    private val load: Ref.ObjectRef<*>,
    private val options: BaseRequestOptions<*>?,
    private val loadListener: RequestListener<File>?,
    private val thisGlide: Target<File>
) : Function0<Target<File>> {
    override fun invoke(): Target<File> {
        // into returns its argument, so the caller receives the same thisGlide target it supplied.
        return Glide.with(context).`as`(File::class.java).load(load.element)
            .apply {
                if (this@GlideA9FileTarget6_2.options != null) {
                    apply(this@GlideA9FileTarget6_2.options)
                    // Entries whose value is a CircleCrop cause a thumbnail that loads
                    // placeholderId and is itself circle-cropped.
                    val map = this@GlideA9FileTarget6_2.options.transformations
                    for (mutableEntry in map) {
                        when (mutableEntry.value) {
                            is CircleCrop -> {
                                //增加占位图
                                thumbnail(
                                    Glide.with(context).`as`(File::class.java)
                                        .load(this@GlideA9FileTarget6_2.options.placeholderId).circleCrop()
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
