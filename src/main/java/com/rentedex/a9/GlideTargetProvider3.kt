package com.rentedex.a9

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class GlideTargetProvider3(
    private val context: Context,
    private val load: Ref.ObjectRef<Any>,
    private val options: BaseRequestOptions<*>?,
    private val loadListener: RequestListener<File>?,
    private val target: Target<File>
) : Function0<Target<File>> {

    /**
     * Starts the load into target and returns that same target; options and listener may be null.
     */
    override fun invoke(): Target<File> {
        val placeholderId = options?.placeholderId

        return Glide
            .with(context)
            .`as`(File::class.java)
            .load(load.element)
            .apply builder@{
                this@GlideTargetProvider3.options?.run {
                    // Inside run, this is the options, so the label is needed to apply them to the
                    // request builder.
                    this@builder.apply(this)

                    for (transformEntry in transformations) {
                        // Circle-cropped loads also show the placeholder resource, circle-cropped,
                        // as a thumbnail until the file arrives.
                        if (transformEntry.value is CircleCrop) {
                            val thumbnailRequest = Glide.with(context)
                                .`as`(File::class.java)
                                .load(placeholderId)
                                .circleCrop()

                            thumbnail(thumbnailRequest)
                        }
                    }
                }

                loadListener?.run { addListener(this) }
            }
            .into(target)
    }
}
