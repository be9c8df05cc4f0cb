/*
 * Loads an animated GIF resource through Glide into this ImageView and lets callers pause or
 * resume it. Each setGifResource call clears the previous request and routes the new one into a
 * private target, which installs the decoded GifDrawable and starts it. stopAnimation and
 * startAnimation act only when the view's current drawable is a GifDrawable and do nothing
 * otherwise.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class GifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Kept so the next setGifResource can clear it, which stops an older load from replacing the
     * newer image.
     */
    private var target: GlideDrawableTarget? = null

    /**
     * 动态设置GIF资源
     * @param resourceId GIF资源ID
     */
    fun setGifResource(@DrawableRes resourceId: Int) {
        // 清除之前的加载请求
        target?.let { Glide.with(context).clear(it) }

        // 创建新的target来处理GIF
        target = GlideDrawableTarget(this)

        // 加载GIF
        Glide.with(context)
            .asGif()
            .load(resourceId)
            .into(target!!)
    }

    /**
     * 停止GIF动画
     */
    fun stopAnimation() {
        (drawable as? GifDrawable)?.stop()
    }

    /**
     * 开始GIF动画
     */
    fun startAnimation() {
        (drawable as? GifDrawable)?.start()
    }

    private class GlideDrawableTarget(
        private val imageView: ImageView
    ) : CustomTarget<GifDrawable>() {

        override fun onResourceReady(
            resource: GifDrawable,
            transition: Transition<in GifDrawable>?
        ) {
            // 设置GIF到ImageView
            imageView.setImageDrawable(resource)
            // 开始播放
            resource.start()
        }

        /**
         * Glide calls this when the request is cleared; swapping in the placeholder, which may be
         * null, makes the view stop drawing the GIF that Glide is releasing.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }
    }
}
