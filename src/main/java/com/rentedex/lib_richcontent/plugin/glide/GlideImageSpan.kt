/*
 * An ImageSpan that shows a gray placeholder, works out a display size when it is built and draws
 * through an AsyncDrawable that it creates lazily. The size comes from the image file's bounds, a
 * "wh" query parameter or a size passed in, and getSize fits it into the rich image box. draw
 * hands the canvas text width and the text size to the drawable before the normal span drawing.
 * bind attaches a callback that moves invalidations onto the main thread and re-applies the span
 * when the drawable's bounds change, so the TextView measures again. onClick collects the urls of
 * all spans of this type in text order for MarkDown.onImageClick.
 */
package com.rentedex.lib_richcontent.plugin.glide

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.utils.tryCatch
import com.rentedex.common.utils.urlReplace
import com.rentedex.lib_richcontent.MarkDown
import com.rentedex.lib_richcontent.R
import com.rentedex.lib_richcontent.plugin.TouchableSpan
import com.rentedex.lib_view_style.ViewUtils

import io.noties.markwon.utils.SpanUtils

import java.io.File

class GlideImageSpan(
    var url: String,
    var imageSize: Array<Int>? = null
) : ImageSpan(ColorDrawable(Color.GRAY), DynamicDrawableSpan.ALIGN_CENTER), TouchableSpan {
    /**
     * Created on the first getDrawable call and reused after that, so draw, bind and the plugin
     * all cast and use the same instance.
     */
    private var glideDrawable: AsyncDrawable? = null

    /**
     * Keeps the url after urlReplace with its query intact, while init cuts url itself down to its
     * path.
     */
    var originUrl: String = url.urlReplace()

    init {
        tryCatch<Unit> {
            // The "wh" value is split on "x" into width and height strings; for example
            // "wh=800x600" gives ["800", "600"], and urlSize stays null when the parameter is
            // absent.
            val urlSize = Uri.parse(url.urlReplace()).getQueryParameter("wh")?.split("x")
            // Dropping the query leaves a plain path, which is what File and decodeFile need for a
            // local image.
            url = Uri.parse(url.urlReplace()).path ?: url.urlReplace()
            // The file on disk is read only when neither the caller nor the url supplies a size.
            if (imageSize == null && urlSize == null && File(this.url).exists()) {
                BitmapFactory.Options().apply {
                    // Bounds-only decoding fills outWidth and outHeight without loading pixels.
                    inJustDecodeBounds = true
                    BitmapFactory.decodeFile(this@GlideImageSpan.url, this)
                    imageSize = getSize(outWidth, outHeight)
                }
            } else {
                if (imageSize == null) {
                    imageSize = getSize(
                        urlSize?.get(0)?.toDouble()?.toInt() ?: 0,
                        urlSize?.get(1)?.toDouble()?.toInt() ?: 0
                    )
                } else if (imageSize!!.size == 2) {
                    imageSize = getSize(
                        imageSize?.get(0) ?: 0,
                        imageSize?.get(1) ?: 0
                    )
                }
            }
        }
    }

    override fun getDrawable(): Drawable {
        if (glideDrawable == null) {
            glideDrawable = AsyncDrawable(url, imageSize)
        }
        return glideDrawable!!
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The cast holds because getDrawable only ever returns an AsyncDrawable.
        val drawable = drawable as AsyncDrawable
        // The text must not be null here, or the non-null assertion throws.
        val maxTextWidth = SpanUtils.width(canvas, text!!)
        drawable.initWithKnownDimensions(maxTextWidth, paint.textSize)
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
    }

    override fun onClick(v: View) {
        // The list is filled from the Spannable stored under mark_text_tag and sorted by span
        // start, so urls follow reading order; it stays empty when the tag holds no Spannable.
        val urls = ArrayList<String>()
        (v.getTag(R.id.mark_text_tag) as? Spannable)?.let { styledText ->
            styledText.getSpans(
                0, styledText.length,
                GlideImageSpan::class.java
            )?.sortedBy {
                styledText.getSpanStart(it)
            }?.forEach { urls.add(it.url) }
        }
        MarkDown.onImageClick.invoke(v, url, urls)
    }

    fun bind(textView: TextView) {
        val drawable = drawable as AsyncDrawable
        // The TextView is passed along with the callback, and the callback captures it for
        // posting, invalidating and re-setting text.
        drawable.setCallback2(object : Drawable.Callback {

            private var previousBounds: Rect? = null

            override fun invalidateDrawable(who: Drawable) {
                // Calls from other threads are posted to the view and handled again on the main
                // thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    textView.post {
                        invalidateDrawable(who)
                    }
                } else {
                    // when the drawable changed its bounds, the span is set again so that
                    // the TextView picks up the new size
                    val bounds = who.bounds
                    // The first call always takes this branch because previousBounds starts as
                    // null.
                    if (previousBounds != bounds) {
                        textView.postInvalidate()
                        val view = textView
                        val span = this@GlideImageSpan
                        // After 50 ms the layout is refreshed. An EditText gets its whole text set
                        // again with its selection restored, because setText moves the cursor.
                        view.postDelayed({
                            val selectionStart = view.selectionStart
                            val selectionEnd = view.selectionEnd
                            if (view is EditText) {
                                view.setText(view.text)
                                view.setSelection(selectionStart, selectionEnd)
                            } else {
                                val text = view.text as? Spannable
                                val start = text?.getSpanStart(span) ?: -1
                                val end = text?.getSpanEnd(span) ?: -1
                                // Setting the span again over its own range makes the TextView lay
                                // it out again. If the span is no longer in the text, the whole
                                // text is set again instead.
                                if (start != -1 && end != -1 && start < end) {
                                    text!!.setSpan(
                                        span,
                                        start,
                                        end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }else{
                                    view.setText(view.text)
                                }
                            }
                            view.postInvalidate()
                        }, 50)
                        // A copy is stored, so later changes to the drawable's own bounds rect do
                        // not change the saved value.
                        previousBounds = Rect(bounds)
                    } else {
                        textView.postInvalidate()
                    }
                }
            }

            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                // Drawable times are absolute uptime, so they are turned into a delay from now for
                // postDelayed.
                var delay = `when` - SystemClock.uptimeMillis()
                textView.postDelayed(what, delay)
            }

            override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                textView.removeCallbacks(what)
            }
        },textView)
    }

    companion object {
        /**
         * Pixel limits, after the aspect fit, for the longer side (maxSize) and the shorter side
         * (minSize).
         */
        private var maxSize = dpToPx(140)
        private var minSize = dpToPx(40)
        fun getSize(w: Int, h: Int): Array<Int> {
            var imageHeight = ViewUtils.richImgHeight
            var imageWidth = ViewUtils.richImgWidth
            // A non-positive width or height leaves the default rich image box unchanged.
            if (w > 0 && h > 0) {
                // Aspect ratios are compared by cross-multiplying. Assuming a 300x300 box, a
                // 1000x500 image gives 300*1000 >= 300*500, so the width stays 300 and the height
                // becomes 300*500/1000 = 150, but never less than dp(40).
                if (imageHeight * w >= imageWidth * h) {
                    val height = (imageWidth * h / w)
                    imageHeight = if (height < dp(40)) dp(40) else height
                } else {
                    val width = (w * imageHeight / h)
                    imageWidth = if (width < dp(40)) dp(40) else width
                }
            }
            // The longer side is capped at maxSize, or the shorter side is raised to minSize, and
            // the ratio is kept with integer division. For example, 300x150 with maxSize 280
            // becomes 280 by 280*150/300 = 140.
            return if (imageWidth > imageHeight) {
                if (maxSize in 1 until imageWidth) {
                    arrayOf(maxSize, (maxSize * imageHeight / imageWidth))
                } else if (imageHeight < minSize) {
                    arrayOf((minSize * imageWidth / imageHeight), minSize)
                } else {
                    arrayOf(imageWidth, imageHeight)
                }
            } else {
                if (maxSize in 1 until imageHeight) {
                    arrayOf((maxSize * imageWidth / imageHeight), maxSize)
                } else if (imageWidth < minSize) {
                    arrayOf(minSize, (minSize * imageHeight / imageWidth))
                } else {
                    arrayOf(imageWidth, imageHeight)
                }
            }
        }
    }

}
