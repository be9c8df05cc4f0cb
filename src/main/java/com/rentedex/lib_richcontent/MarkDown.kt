package com.rentedex.lib_richcontent

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.request.target.Target
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_richcontent.plugin.MDContentSpan
import com.rentedex.lib_richcontent.plugin.StrikethroughPlugin
import com.rentedex.lib_richcontent.plugin.TouchableSpan
import com.rentedex.lib_richcontent.plugin.UnderLinePlugin
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_richcontent.plugin.at.AtSpanPlugin
import com.rentedex.lib_richcontent.plugin.glide.GlideImageSpan
import com.rentedex.lib_richcontent.plugin.glide.GlideImagesPlugin
import com.rentedex.lib_view_style.view.toast.toastExcept401

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.SoftBreakAddsNewLinePlugin

import java.io.File

import kotlinx.coroutines.Dispatchers

object MarkDown {

    /**
     * The at-span draw type is 0 for the current user's id or "all", and 1 for anyone else.
     */
    init {
        AtSpanPlugin.drawTypeConsider = { id ->
            if (id == currentUser?.id || id == "all")
                0
            else
                1
        }
    }

    internal val parser = Markwon.builder(BaseApplication.instance.applicationContext)
        .usePlugin(StrikethroughPlugin.create())
        .usePlugin(UnderLinePlugin.create())
        .usePlugin(GlideImagesPlugin.create())
        .usePlugin(AtSpanPlugin.create())
        .usePlugin(SoftBreakAddsNewLinePlugin.create())
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                // Markdown links open in a web view on the top activity; if there is none, the
                // click does nothing.
                builder.linkResolver { _, link -> topActivity?.startWebView(link) }
            }
        })
        .build()

    /**
     * The three lateinit hooks must be assigned before the first render or getMD, or access
     * throws.
     */
    lateinit var onImageClick: (view: View, url: String, urlList: ArrayList<String>) -> Unit

    lateinit var uploader: (url: String) -> FlowAble<String>

    lateinit var glider: (context: Context, originalUrl: String, wh: Array<Int>, target: Target<File>) -> Unit

    fun bindTouch(textView: TextView, canImageClick: Boolean = true) =
        textView.setOnTouchListener(object : View.OnTouchListener {

            var downTime = 0L

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis()
                }
                // only a short press counts as a tap
                if (event.action == MotionEvent.ACTION_UP
                    && System.currentTimeMillis() - downTime < 200
                ) {
                    val tv = v as TextView
                    val value = SpannableString.valueOf(tv.text)
                    val spannable = value as Spannable
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    // Moves the touch point into layout coordinates by removing padding and adding
                    // scroll.
                    x = (x - tv.totalPaddingLeft + tv.scrollX)
                    y = (y - tv.totalPaddingTop + tv.scrollY)
                    val layout: Layout = tv.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    val links = spannable.getSpans(off, off, TouchableSpan::class.java)
                    val clickSpans =
                        spannable.getSpans(off, off, ClickableSpan::class.java)

                    // A TouchableSpan wins over other clickable spans, but only when image clicks
                    // are enabled. The tag holds the spannable for the span's handler.
                    if (links.isNotEmpty() && canImageClick) {
                        v.setTag(R.id.mark_text_tag, spannable)
                        links[0].onClick(v)
                        // Returning false still passes the event to the TextView, so it is turned
                        // into a cancel to stop the TextView from handling the same tap again.
                        event.action = MotionEvent.ACTION_CANCEL
                    } else if (clickSpans.isNotEmpty()) {
                        (clickSpans[0] as? URLSpan)?.url?.let {
                            // URL spans go to listener instead of their own onClick.
                            listener(textView, it)
                        } ?: clickSpans[0].onClick(v)

                        event.action = MotionEvent.ACTION_CANCEL
                    }
                }
                return false
            }
        })

    fun toSpanned(str: String): Spanned =
        parser.render(parser.parse(str))

    fun getMD(
        spanned: Spanned,
        upload: Boolean,
        summary: Boolean,
        onError: ((Exception) -> Unit)? = null,
        callback: (String) -> Unit
    ) {
        val flows = arrayListOf<FlowAble<String>>()
        val storage = RangeStore(spanned)
        val _span = "$spanned"
        // Segments are the runs between single whitespace characters. Each separator is one char,
        // hence index += len + 1: "ab c" gives [0,2] and [3,4].
        val spliter = charArrayOf('\n', '\t', Char(0xC), '\r', ' ')
        val segment = _span.split(*spliter)
        val stringSegment = arrayListOf<IntArray>()
        var index = 0
        segment.forEach {
            val len = it.length
            stringSegment.add(intArrayOf(index, index + len))
            index += len + 1
        }
        stringSegment.forEach {
            // A span that crosses whitespace is found once per segment and clipped to that
            // segment, so it yields one range per segment.
            val spans = spanned.getSpans(it[0], it[1], Any::class.java)
            spans.forEachIndexed { index, c ->
                if (Round.getRound(c, index, false).round == "%s") return@forEachIndexed
                if (c is AtSpan) c.postParseParams(spanned)
                val spanStart = spanned.getSpanStart(c).coerceAtLeast(it[0])
                val spanEnd = spanned.getSpanEnd(c).coerceAtMost(it[1])
                when (c) {
                    is GlideImageSpan -> {
                        if (!upload || summary || !(c.url.startsWith("file://") || c.url.startsWith(
                                "/"
                            ))
                        ) {
                            storage.insert(
                                Range(
                                    spanStart,
                                    spanEnd,
                                    c.originUrl,
                                    arrayListOf(Round.getRound(c, index, summary)),
                                ),
                            )
                            return@forEachIndexed
                        }

                        val compose: (String) -> Unit = { url ->
                            val options = BitmapFactory.Options().apply {
                                // Reads only the image size; no bitmap is allocated.
                                inJustDecodeBounds = true
                            }
                            BitmapFactory.decodeFile(c.url.removeFileScheme(), options)
                            var orientation = 0
                            tryCatch {
                                // If EXIF cannot be read, orientation stays 0.
                                orientation =
                                    ExifInterface(c.url).getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_UNDEFINED
                                    )
                                // For 90 and 270, width and height swap: a 4000x3000 file rotated
                                // 90 is stored as wh=3000x4000.
                                orientation = when (orientation) {
                                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                                    else -> 0
                                }
                            }

                            val w =
                                if (orientation == 0 || orientation == 180) options.outWidth else options.outHeight
                            val h =
                                if (orientation == 90 || orientation == 270) options.outWidth else options.outHeight
                            storage.insert(
                                Range(
                                    spanStart,
                                    spanEnd,
                                    "${url}?wh=${w}x$h",
                                    arrayListOf(Round.getRound(c, index, summary))
                                )
                            )
                        }
                        // Local images are uploaded, and their range is inserted only once the
                        // upload yields the remote URL.
                        flows += uploader(c.url)
                            .next { compose(it) }
                    }

                    else -> {
                        // An MDContentSpan supplies its own markdown; any other span contributes
                        // its covered text.
                        val content =
                            (c as? MDContentSpan)?.mDContent
                                ?: spanned.subSequence(spanStart, spanEnd).toString()
                        storage.insert(
                            Range(
                                spanStart,
                                spanEnd,
                                content,
                                arrayListOf(Round.getRound(c, index, summary)),
                            ),
                        )
                        return@forEachIndexed
                    }
                }
            }
        }
        if (flows.size != 0) {
            // Ranges are built only after every upload finishes, on the main thread; failures are
            // shown through toastExcept401 and onError.
            FlowAble.all(flows)
                .catch(Dispatchers.Main) {
                    toastExcept401(it)
                    onError?.invoke(it)
                }
                .observe(Dispatchers.Main) { callback(storage.buildRanges()) }
        } else {
            // Without uploads the callback runs at once on the calling thread.
            callback(storage.buildRanges())
        }
    }
}
