/*
 * Loads an image for a rich-text span and stands in for it as one drawable until it is ready. The
 * constructor may install a gray placeholder sized from imageSize. setCallback2 then tries the
 * shared caches, then a local file, then a remote fetch, and each path ends in setResult.
 * setResult and initWithKnownDimensions share lastKnownCanvasWidth and waitingForDimensions, so
 * bounds are settled only once a canvas width has been reported. WrappedCallback makes every
 * invalidate or schedule from the inner drawable reach the host as if it came from this
 * AsyncDrawable.
 */
package com.rentedex.lib_richcontent.plugin.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.LruCache
import android.widget.TextView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.caverock.androidsvg.SVG
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.toBitmap
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.tryCatch
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.lib_richcontent.MarkDown
import com.rentedex.lib_richcontent.R

import io.noties.markwon.image.DrawableUtils

import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference

/**
 * When imageSize is given it needs at least two entries, width then height; the constructor and
 * resolveImageSize both read indices 0 and 1 unchecked.
 */
open class AsyncDrawable(
    val destination: String,
    val imageSize: Array<Int>? = null
): Drawable() {

    /**
     * The drawable that draw, getOpacity and the intrinsic sizes delegate to; it is the
     * placeholder first, then the loaded image.
     */
    private var result: Drawable? = null
    /**
     * Zero means no width has been reported yet, and initBounds uses that to defer sizing.
     */
    private var lastKnownCanvasWidth = 0
    /**
     * Set by initBounds when it had to guess bounds, so a later initWithKnownDimensions knows it
     * must resize.
     */
    private var waitingForDimensions = false
    private var lastKnowTextSize = 0f

    init {
        if (imageSize != null && result == null) {
            // The placeholder already has non-empty bounds, so setPlaceholderResult takes its
            // direct branch and skips initBounds.
            setPlaceholderResult(
                ColorDrawable().apply {
                    color = BaseApplication.instance.applicationContext.resources.getColor(R.color.gray_ef)
                    setBounds(0, 0, imageSize[0], imageSize[1])
                }
            )
        }
    }

    fun hasResult(): Boolean = result != null

    /**
     * A non-null callback2 is used as the attached signal because setCallback2 clears it on
     * detach.
     */
    val isAttached: Boolean
        get() = callback2 != null

    var callback2: Callback? = null

    /**
     * Passing a non-null cb attaches and starts loading if needed; passing null detaches and stops
     * any animation. textView is only dereferenced on the remote-fetch path.
     */
    fun setCallback2(cb: Callback?, textView:TextView? = null) {
        // Only callback2 is wrapped; super keeps the raw cb, and initBounds later hands the wrapped
        // callback to the result once the canvas width is known.
        callback2 = if (cb == null) null else WrappedCallback(cb)
        // The superclass keeps the unwrapped callback, so invalidateSelf in initBounds reaches the
        // host directly with this drawable.
        super.setCallback(cb)
        if (callback2 != null) {
            result?.callback = callback2

            // A result that is already a BitmapDrawable, as produced by the SVG and fallback
            // paths, is kept. Any other result goes through the lookup again, including the
            // placeholder, RoundedBitmapDrawable and GifDrawable.
            if (result !is BitmapDrawable) {
                // Cache keys append the imageSize JSON to destination, so one image requested at
                // two sizes is stored twice. SoftReference entries may already be cleared, which
                // yields null here.
                var bitmapDrawable = ImageCache[destination + imageSize?.toJson()]?.get()
                if (bitmapDrawable is BitmapDrawable) {
                    // A cached drawable whose bitmap was recycled cannot be drawn, so it is
                    // treated as a miss.
                    if (bitmapDrawable.bitmap?.isRecycled == true) {
                        bitmapDrawable = null
                    }
                }

                var gifDrawable = GifCache[destination+ imageSize?.toJson()]?.get()
                gifDrawable?.let {
                    if (it.toBitmap()?.isRecycled == true) {
                        gifDrawable = null
                    }
                }

                // Each let block ends with callback2?.invalidateDrawable, which yields Unit while
                // callback2 is set. So the elvis chain stops at the first cache hit and falls
                // through only on a miss.
                bitmapDrawable?.let { bitmap ->
                    val size = imageSize
                    // 图片尺寸数组下标为3的值是1，则该图片尺寸按照给定的imageSize
                    val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(bitmap.intrinsicWidth, bitmap.intrinsicHeight)
                    // bitmapDrawable的尺寸
                    bitmap.setBounds(0, 0, newSize[0], newSize[1])
                    this.setResult(bitmap)
                    callback2?.invalidateDrawable(bitmap)
                } ?:
                gifDrawable?.let { gif ->
                    // gif图片尺寸
                    val size = imageSize
                    // 图片尺寸数组下标为3的值是1，则该图片尺寸按照给定的imageSize
                    val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(gif.intrinsicWidth, gif.intrinsicHeight)
                    // gifDrawable的尺寸
                    gif.setBounds(0, 0, newSize[0], newSize[1])
                    this.setResult(gif)
                    callback2?.invalidateDrawable(gif)
                } ?: run {
                    // 判断本地是否存在图片文件
                    val destinationFile = File(destination)
                    // Local paths are loaded directly; anything that is not an existing file is
                    // handed to the remote loader below.
                    if (destinationFile.exists()) {
                        if (FileTypeUtil.isGif(destinationFile)) {
                            Glide.with(BaseApplication.instance.applicationContext)
                                .asGif()
                                .load(destinationFile)
                                .into(object : SimpleTarget<GifDrawable>() {
                                    override fun onResourceReady(
                                        resource: GifDrawable,
                                        transition: Transition<in GifDrawable>?
                                    ) {
                                        val size = imageSize
                                        // 图片尺寸数组下标为3的值是1，则该图片尺寸按照给定的imageSize
                                        val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(resource.intrinsicWidth, resource.intrinsicHeight)
                                        resource.setBounds(0, 0, newSize[0], newSize[1])
                                        // The forwarding object reads callback2 on every call, so
                                        // a later detach silences the GIF without touching this
                                        // object.
                                        resource.callback = object : Callback {
                                            override fun invalidateDrawable(who: Drawable) {
                                                callback2?.invalidateDrawable(who)
                                            }

                                            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                                                callback2?.scheduleDrawable(who, what, `when`)
                                            }

                                            override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                                                callback2?.unscheduleDrawable(who, what)
                                            }
                                        }
                                        setResult(resource)
                                        callback2?.invalidateDrawable(resource)
                                        // Only successful loads are cached, after the drawable has
                                        // been sized and installed.
                                        GifCache.put(destination + imageSize?.toJson(), SoftReference<GifDrawable>(resource))
                                    }
                                })
                        } else {
                            // Decodes the file at this path. The rounded variant is not a
                            // BitmapDrawable, so a later reattach checks the caches again.
                            val bitmapDrawable = RoundedBitmapDrawableFactory.create(BaseApplication.instance.applicationContext.resources, destination)
                            val size = imageSize
                            // 图片尺寸数组下标为3的值是1，则该图片尺寸按照给定的imageSize
                            val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(bitmapDrawable.intrinsicWidth, bitmapDrawable.intrinsicHeight)
                            // 图片尺寸数组下标为2的值不为0时作为着色颜色
                            if (imageSize?.getOrNull(2)?.zeroAsNull() != null) {
                                bitmapDrawable.setColorFilter(imageSize!![2], PorterDuff.Mode.SRC_ATOP)
                            }
                            bitmapDrawable.setBounds(0, 0, newSize[0], newSize[1])
                            // The 4dp corner radius is applied only on this local-bitmap path;
                            // other paths draw square corners.
                            bitmapDrawable.cornerRadius = dp(4).toFloat()
                            bitmapDrawable.callback = object : Callback {
                                override fun invalidateDrawable(who: Drawable) {
                                    callback2?.invalidateDrawable(who)
                                }

                                override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                                    callback2?.scheduleDrawable(who, what, `when`)
                                }

                                override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                                    callback2?.unscheduleDrawable(who, what)
                                }
                            }
                            this@AsyncDrawable.setResult(bitmapDrawable)
                            callback2?.invalidateDrawable(bitmapDrawable)
                            ImageCache.put(destination + imageSize?.toJson(), SoftReference<Drawable>(bitmapDrawable))
                        }
                    } else {
                        // Any destination that is not an existing file is fetched as a File
                        // through MarkDown.glider, so textView must be non-null here or the call
                        // throws.
                        MarkDown.glider(textView?.context!!, destination, imageSize, object : SimpleTarget<File>() {
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                // Errors from parsing or decoding inside this block are caught by
                                // tryCatch, leaving the current result in place.
                                tryCatch {
                                    // SVG is recognised only by the path suffix, not by content.
                                    if (resource.path.endsWith(".svg")) {
                                        val svg = SVG.getFromInputStream(FileInputStream(resource))
                                        val picture = svg.renderToPicture()

                                        val size = imageSize
                                        // 图片尺寸数组下标为3的值是1，则该图片尺寸按照给定的imageSize
                                        val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(picture.width, picture.height)

                                        // The SVG picture is rasterised once into a bitmap, so
                                        // later scaling through bounds stretches pixels rather
                                        // than re-rendering vectors.
                                        val bitmapDrawable = BitmapDrawable(textView!!.resources, PictureDrawable(picture).toBitmap())
                                        bitmapDrawable.setBounds(0, 0, newSize[0], newSize[1])
                                        // 图片尺寸数组下标为2的值不为0时作为着色颜色
                                        if (imageSize?.getOrNull(2)?.zeroAsNull() != null) {
                                            bitmapDrawable.setColorFilter(imageSize!![2], PorterDuff.Mode.SRC_ATOP)
                                        }
                                        bitmapDrawable.callback = object : Callback {
                                            override fun invalidateDrawable(who: Drawable) {
                                                callback2?.invalidateDrawable(who)
                                            }

                                            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                                                callback2?.scheduleDrawable(who, what, `when`)
                                            }

                                            override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                                                callback2?.unscheduleDrawable(who, what)
                                            }
                                        }
                                        this@AsyncDrawable.setResult(bitmapDrawable)
                                        callback2?.invalidateDrawable(bitmapDrawable)

                                        ImageCache.put(this@AsyncDrawable.destination + imageSize?.toJson(), SoftReference<Drawable>(bitmapDrawable))
                                    } else if (FileTypeUtil.isGif(resource)) {
                                        Glide.with(textView!!).asGif().load(resource).into(object : SimpleTarget<GifDrawable>() {
                                            override fun onResourceReady(
                                                resource: GifDrawable,
                                                transition: Transition<in GifDrawable>?
                                            ) {
                                                val size = imageSize
                                                // 图片尺寸数组下标为3的值是1，则该图片尺寸按照给定的imageSize
                                                val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(resource.intrinsicWidth, resource.intrinsicHeight)
                                                resource.setBounds(0, 0, newSize[0], newSize[1])
                                                resource.callback = object : Callback {
                                                    override fun invalidateDrawable(who: Drawable) {
                                                        callback2?.invalidateDrawable(who)
                                                    }

                                                    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                                                        callback2?.scheduleDrawable(who, what, `when`)
                                                    }

                                                    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                                                        callback2?.unscheduleDrawable(who, what)
                                                    }
                                                }
                                                this@AsyncDrawable.setResult(resource)
                                                callback2?.invalidateDrawable(resource)
                                                GifCache.put(this@AsyncDrawable.destination + imageSize?.toJson(), SoftReference<GifDrawable>(resource))
                                            }
                                        })
                                    } else {
                                        // Files that are neither SVG nor detected as GIF are still
                                        // tried as GIF first; Glide's failure callback below
                                        // handles ordinary bitmaps.
                                        Glide.with(textView!!).asGif().load(resource).into(object : SimpleTarget<GifDrawable>() {
                                            override fun onResourceReady(
                                                resource: GifDrawable,
                                                transition: Transition<in GifDrawable>?
                                            ) {
                                                val size = imageSize
                                                // 图片尺寸数组下标为3的值是1，则该图片尺寸按照给定的imageSize
                                                val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(resource.intrinsicWidth, resource.intrinsicHeight)
                                                resource.setBounds(0, 0, newSize[0], newSize[1])
                                                resource.callback = object : Callback {
                                                    override fun invalidateDrawable(who: Drawable) {
                                                        callback2?.invalidateDrawable(who)
                                                    }

                                                    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                                                        callback2?.scheduleDrawable(who, what, `when`)
                                                    }

                                                    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                                                        callback2?.unscheduleDrawable(who, what)
                                                    }
                                                }
                                                this@AsyncDrawable.setResult(resource)
                                                callback2?.invalidateDrawable(resource)
                                                GifCache.put(this@AsyncDrawable.destination + imageSize?.toJson(), SoftReference<GifDrawable>(resource))
                                            }

                                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                                // 非gif图片按普通位图显示
                                                val bitmapDrawable = BitmapDrawable(textView!!.resources, resource.path)
                                                val size = imageSize
                                                val newSize: Array<Int> = if (size != null && size.getOrNull(3) == 1) size else GlideImageSpan.getSize(bitmapDrawable.intrinsicWidth, bitmapDrawable.intrinsicHeight)
                                                bitmapDrawable.setBounds(0, 0, newSize[0], newSize[1])
                                                if (imageSize?.getOrNull(2)?.zeroAsNull() != null) {
                                                    bitmapDrawable.setColorFilter(imageSize!![2], PorterDuff.Mode.SRC_ATOP)
                                                }
                                                this@AsyncDrawable.setResult(bitmapDrawable)
                                                callback2?.invalidateDrawable(bitmapDrawable)
                                                ImageCache.put(this@AsyncDrawable.destination + imageSize?.toJson(), SoftReference<Drawable>(bitmapDrawable))
                                            }
                                        })
                                    }
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // On detach the result stops reporting to the host, and a running animation is stopped
            // so it does not keep scheduling frames.
            result?.callback = null
            if (result is Animatable) {
                val animatable = result as Animatable
                if (animatable.isRunning) {
                    animatable.stop()
                }
            }
        }
    }

    /**
     * Installs a drawable shown before the real image, with a fallback chain when the placeholder
     * has no bounds.
     */
    protected fun setPlaceholderResult(placeholder: Drawable) {
        // previous result
        result?.callback = null

        val oldBounds = placeholder.bounds
        if (oldBounds.isEmpty) {
            // in case we don't have explicitly initialized bounds
            // but empty bounds field is critically bad for Drawable (since it will ignore size and draw smth on screen)
            // so we try to assign at least something, we try to get intrinsic bounds
            val intrinsic = DrawableUtils.intrinsicBounds(placeholder)
            if (intrinsic.isEmpty) {
                // no luck, post 1x1
                placeholder.setBounds(0, 0, 1, 1)
            } else {
                placeholder.bounds = intrinsic
            }

            // Bounds are copied before setResult, so they remain in place even when initBounds
            // keeps them because no width is known yet.
            bounds = placeholder.bounds
            setResult(placeholder)
        } else {
            // With explicit bounds the placeholder is installed without waiting for a canvas
            // width, so no later resize is triggered for it.
            result = placeholder
            placeholder.callback = callback2
            bounds = oldBounds
            waitingForDimensions = false
        }
    }

    /**
     * Every load path ends here; the old result is detached before the new one takes over.
     */
    fun setResult(result: Drawable) {
        this.result?.callback = null
        this.result = result
        initBounds()
    }

    /**
     * Resets the outer bounds to empty so the host lays the span out with no size; it does nothing
     * when there is no result.
     */
    fun clearResult() {
        result?.let { drawable ->
            drawable.callback = null
            result = null
            setBounds(0, 0, 0, 0)
        }
    }

    /**
     * The two branches split on whether a canvas width has been reported. With none, the result's
     * own bounds are used and sizing waits for initWithKnownDimensions. Otherwise the bounds are
     * scaled through resolveBounds, shared by result and wrapper, and the host is invalidated.
     */
    private fun initBounds() {
        if (lastKnownCanvasWidth == 0) {
            // in case we know nothing (no canvas available), we will just use result own bounds
            waitingForDimensions = true
            bounds = noDimensionsBounds(result)
        } else {
            waitingForDimensions = false

            val bounds = resolveBounds()
            result?.bounds = bounds
            // Reassigning the wrapped callback here replaces any forwarding object set by the load
            // paths; both reach the host the same way.
            result?.callback = callback2
            setBounds(bounds)
            // A redraw is requested so the host picks up the new size and content.
            invalidateSelf()
        }
    }

    /**
     * Requires a non-null result; its own bounds are the starting size for the limit check.
     */
    private fun resolveBounds(): Rect {
        return imageSize.resolveImageSize(result!!.bounds)
    }

    /**
     * Shrinks imageBounds to fit within width and height limits taken from indices 0 and 1,
     * keeping aspect ratio and the top-left corner. With no array the bounds come back unchanged.
     * For example, limits [300, 200] with 600x300 bounds give scales 0.5 and about 0.67. The
     * smaller, 0.5, yields 300x150.
     */
    private fun Array<Int>?.resolveImageSize(imageBounds: Rect): Rect {
        val size = this ?: return imageBounds
        val (widthLimit, heightLimit ) = size
        val originalWidth = imageBounds.width()
        val originalHeight = imageBounds.height()
        val widthScale = widthLimit.toFloat() / originalWidth
        val heightScale = heightLimit.toFloat() / originalHeight
        // check which ratio is less than 1 (we only want to scale down)
        val scale = widthScale.coerceAtMost(heightScale)
        // It enlarges nothing: only when both ratios exceed 1 are the original bounds returned. A
        // scale of exactly 1 falls through and rebuilds the same size.
        if (scale > 1f) return imageBounds

        val scaledWidth = (originalWidth * scale).toInt()
        val scaledHeight = (originalHeight * scale).toInt()

        return Rect(
            imageBounds.left,
            imageBounds.top,
            imageBounds.left + scaledWidth,
            imageBounds.top + scaledHeight
        )
    }

    /**
     * Called with the layout width once it is known. It resizes only when an earlier initBounds
     * had to guess; otherwise it just records the values.
     */
    fun initWithKnownDimensions(
        canvasWidth: Int,
        textSize: Float
    ) {
        lastKnownCanvasWidth = canvasWidth
        lastKnowTextSize = textSize

        if (waitingForDimensions) initBounds()
    }

    /**
     * Draw errors from the inner drawable are caught by tryCatch, so one bad image does not abort
     * drawing the text.
     */
    override fun draw(canvas: Canvas) {
        if (hasResult()) {
            tryCatch {
                result!!.draw(canvas)
            }

            // if result is animatable and not yet started -> start it
            val drawable = result
            // Animation starts lazily on the first draw after a load, and setCallback2 stops it on
            // detach.
            if (drawable is Animatable) {
                val animatable = drawable as Animatable
                if (!animatable.isRunning) {
                    animatable.start()
                }
            }
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        // An empty wrapper reports transparent so nothing underneath is assumed covered.
        return if (hasResult()) result!!.opacity else PixelFormat.TRANSPARENT
    }

    override fun getIntrinsicWidth(): Int {
        // A 1-pixel size without a result keeps layout from getting a zero dimension.
        return if (hasResult()) result!!.intrinsicWidth else 1
    }

    override fun getIntrinsicHeight(): Int {
        return if (hasResult()) result!!.intrinsicHeight else 1
    }

    override fun toString(): String {
        return "AsyncDrawable{" +
                "destination='" + destination + '\'' +
                ", result=" + result +
                ", canvasWidth=" + lastKnownCanvasWidth +
                ", waitingForDimensions=" + waitingForDimensions +
                '}'
    }

    /**
     * Substitutes this AsyncDrawable for the inner drawable in every call. The host only knows the
     * outer drawable and so would ignore requests naming the inner one.
     */
    private inner class WrappedCallback(private val callback: Callback) : Callback {
        override fun invalidateDrawable(who: Drawable) {
            callback.invalidateDrawable(this@AsyncDrawable)
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            callback.scheduleDrawable(this@AsyncDrawable, what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            callback.unscheduleDrawable(this@AsyncDrawable, what)
        }
    }

    companion object {
        /**
         * Both caches are shared by every instance and hold 50 entries each. SoftReference lets
         * the collector free images under memory pressure even while they are still listed.
         */
        val ImageCache = LruCache<String, SoftReference<Drawable>>(50)
        val GifCache = LruCache<String, SoftReference<GifDrawable>>(50)

        /**
         * Scales down by the longer side only; for a square bitmap the height ratio decides. For
         * example, 800x400 with newW 400 gives factor 0.5 and a 400x200 result. A factor of 1 or
         * more returns the input bitmap itself.
         */
        fun zoom(bmp: Bitmap, newW: Int, newH: Int): Bitmap {
            val width = bmp.width
            val height = bmp.height
            val w = if (width > height) {
                newW.toFloat() / width.toFloat()
            } else {
                newH.toFloat() / height.toFloat()
            }
            if (w >= 1.0f) {
                return bmp
            }
            val matrix = Matrix()
            matrix.postScale(w, w)
            return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)
        }

        /**
         * Tries the result's current bounds, then its intrinsic bounds, so a drawable is never
         * given empty bounds.
         */
        private fun noDimensionsBounds(result: Drawable?): Rect {
            if (result != null) {
                var bounds = result.bounds
                if (!bounds.isEmpty) {
                    return bounds
                }
                bounds = DrawableUtils.intrinsicBounds(result)
                if (!bounds.isEmpty) {
                    return bounds
                }
            }
            // always fallback to 1x1
            return Rect(0, 0, 1, 1)
        }
    }
}
