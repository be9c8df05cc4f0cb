/*
 * Builds a Glide request for a File target, started when the object is invoked as a function. It
 * takes the model from a shared reference, applies any given options and listener, then loads into
 * the target, which invoke returns.
 */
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

/**
 * Glide加载图片信息生成器
 */

class GlideTargetProvider8(
    private val context: Context,
    private val load: Ref.ObjectRef<Any>,
    private val options: BaseRequestOptions<*>?,
    // 监听回调
    private val loadListener: RequestListener<File>?,
    private val target: Target<File>
) : Function0<Target<File>> {

    /**
     * Returns the same target that was passed in, after Glide has begun loading into it.
     */
    override fun invoke(): Target<File> {
        // 占位图Id
        val placeholderId = options?.placeholderId

        // The model is read from the reference's element now, not at construction.
        return Glide
            .with(context)
            .`as`(File::class.java)
            .load(load.element)
            .apply builder@{
                // With null options, no options, transforms or thumbnail are applied; only the
                // listener may still be added.
                this@GlideTargetProvider8.options?.run {
                    // 应用请求选项
                    this@builder.apply(this)

                    // 遍历设置项
                    for (transformEntry in transformations) {
                        // 是不是圆形裁切
                        if (transformEntry.value is CircleCrop) {
                            val thumbnailRequest = Glide.with(context)
                                .`as`(File::class.java)
                                .load(placeholderId)
                                .circleCrop()
                            // 将缩略图添加到主请求管道中。
                            // 如果thumbnail缩略图比完整的请求花费的时间长，缩略图的内容将被丢弃，而只显示完整的请求。
                            thumbnail(thumbnailRequest)
                        }
                    }
                }

                // 设置加载成功或失败的监听
                loadListener?.run { addListener(this) }
            }
            .into(target)
    }
}
