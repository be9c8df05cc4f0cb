/*
 * Sizes an image view's layout params from the pixel dimensions of the image it shows, and also
 * serves as a Glide request listener. The dimensions come from fixedSize when both of its values
 * are positive; otherwise they come from AutoImageSizeManager, keyed by the path. Sizing runs once
 * the view is attached, either at construction or after attaching. When Glide delivers the
 * drawable, its intrinsic size is stored for the path and the sizing runs again. Both Glide
 * callbacks return false, so Glide still shows the result or the error itself.
 */
package com.rentedex.lib_a9im.utile

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rentedex.lib_db.manager.AutoImageSizeManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class AutoImageListener constructor(
    val img: View,
    val path: String,
    private val maxWidth: Int = 0,
    private val maxHeight: Int = 0,
    private val fixedSize: IntArray? = null,
    private val scaleDownOnly: Boolean = false
) : RequestListener<Drawable> {


    init {
        if (ViewCompat.isAttachedToWindow(img)) {
            updateLayoutSize(path)
        } else {
            // The listener removes itself on the first attach, so each wait triggers the sizing
            // only once.
            img.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    img.removeOnAttachStateChangeListener(this)
                    updateLayoutSize(path)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    fun updateLayoutSize(s: String) {
        // With a positive maxWidth the measured width is ignored, and the image starts from its
        // own size.
        val width = if (maxWidth > 0) 0 else img.measuredWidth
        val size = if (fixedSize != null) {
            (if (fixedSize[0] <= 0 || fixedSize[1] <= 0) null else fixedSize)
                ?: AutoImageSizeManager.getImageViewSize(s)
        } else {
            AutoImageSizeManager.getImageViewSize(s)
        } ?: return

        // Returns early when no size is known or the width is 0, which keeps the divisions by
        // originW below from dividing by zero.
        val originW = size[0];val originH = size[1];if (originW == 0) return
        var scaleW: Int;var scaleH: Int
        if (width > 0) {
            // Fits the measured width and keeps the aspect ratio: width 300 with a 600x400 image
            // gives 300x200.
            scaleW = width;scaleH = width * originH / originW
        } else {
            scaleW = originW;scaleH = originH
        }
        // maxWidth caps the longer side and maxHeight is a floor for the shorter side; a square
        // takes the else branch. E.g. 600x400 with maxWidth 300 gives 300x200, and 100x50 with no
        // maxWidth and maxHeight 80 gives 160x80.
        if (scaleW > scaleH) {
            if (maxWidth in 1..<scaleW) {
                scaleH = scaleH * maxWidth / scaleW;scaleW = maxWidth
            } else if (scaleH < maxHeight) {
                scaleW = scaleW * maxHeight / scaleH;scaleH = maxHeight
            }
        } else {
            if (maxWidth in 1..<scaleH) {
                scaleW = scaleW * maxWidth / scaleH;scaleH = maxWidth
            } else if (scaleW < maxHeight) {
                scaleH = scaleH * maxHeight / scaleW;scaleW = maxHeight
            }
        }
        // Discards the result above and starts again from the image size. It only shrinks, so the
        // longer side is at most maxWidth: 800x400 with maxWidth 200 gives 200x100.
        if (scaleDownOnly) {
            scaleW = originW;scaleH = originH
            if (originW > originH) {
                if (originW > maxWidth) {
                    scaleH = originH * maxWidth / originW;scaleW = maxWidth
                }
            } else {
                if (originH > maxWidth) {
                    scaleW = originW * maxWidth / originH;scaleH = maxWidth
                }
            }
        }
        // Reuses the existing params when present. Assigning them back makes the view lay out
        // again with the new size.
        val layoutParams = img.layoutParams ?: createLayoutParams(this, scaleW, scaleH)
        layoutParams.width = scaleW
        layoutParams.height = scaleH
        img.layoutParams = layoutParams
    }

    companion object {
        private fun createLayoutParams(
            listener: AutoImageListener,
            width: Int,
            height: Int
        ): ViewGroup.LayoutParams {
            // Picks the params class matching the parent's type so that parent accepts it. Any
            // other parent, or none, gets the plain ViewGroup type.
            return when (listener.img.parent) {
                is LinearLayout -> LinearLayout.LayoutParams(width, height)
                is RelativeLayout -> RelativeLayout.LayoutParams(width, height)
                is FrameLayout -> FrameLayout.LayoutParams(width, height)
                else -> ViewGroup.LayoutParams(width, height)
            }
        }
    }


    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        drawable: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Runs only when there is no usable fixed size, since otherwise the image's real size is
        // not needed.
        if (fixedSize == null || fixedSize[0] <= 0 || fixedSize[1] <= 0) {
            // The size is saved off the main thread. The relayout is then posted back to the view,
            // again waiting for attach if needed.
            GlobalScope.launch {
                drawable?.let { drawable ->
                    AutoImageSizeManager.saveImageSize(
                        path, intArrayOf(
                            drawable.intrinsicWidth, drawable.intrinsicHeight
                        )
                    )
                    img.post {
                        if (ViewCompat.isAttachedToWindow(img)) {
                            updateLayoutSize(path)
                        } else {
                            img.addOnAttachStateChangeListener(object :
                                View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    img.removeOnAttachStateChangeListener(this)
                                    updateLayoutSize(path)
                                }

                                override fun onViewDetachedFromWindow(v: View) {}
                            })
                        }
                    }
                }
            }
        }
        return false
    }

}
