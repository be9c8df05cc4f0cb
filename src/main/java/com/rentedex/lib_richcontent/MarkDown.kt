/*
 * Turns markdown into styled TextView text through one shared Markwon parser, and turns styled
 * text back into markdown. The parser's plugins add strikethrough, underline, Glide images and
 * mention spans, and its link resolver opens links on the top activity. bindTouch routes short
 * taps to the span under the finger. getMD walks the spans of a Spanned and rebuilds markdown
 * through RangeStore; when uploading, it first sends local images through uploader before calling
 * back. The TextView extensions render raw content with markDown and then read its mention and
 * image spans to build plain text, JSON lists, width estimates and keyword matches.
 */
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
import android.annotation.SuppressLint
import android.content.Intent
import android.widget.EditText
import com.rentedex.a9common.utils.JumpWebUtils
import com.rentedex.common.utils.isJump
import com.rentedex.common.utils.isTelPhone
import com.rentedex.lib_view_style.ViewUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import kotlin.math.max

object MarkDown {

    /**
     * Runs once, on first use of the object: mention spans whose id is currentUser's id or "all"
     * get draw type 0, and every other id gets 1.
     */
    init {
        AtSpanPlugin.drawTypeConsider = { id ->
            if (id == currentUser?.id || id == "all")
                0
            else
                1
        }
    }

    /**
     * Built once from the application context and shared by toSpanned, markDown and every TextView
     * extension, so all callers render with the same plugin set.
     */
    internal val parser = Markwon.builder(BaseApplication.instance.applicationContext)
        .usePlugin(StrikethroughPlugin.create())
        .usePlugin(UnderLinePlugin.create())
        .usePlugin(GlideImagesPlugin.create())
        .usePlugin(AtSpanPlugin.create())
        .usePlugin(SoftBreakAddsNewLinePlugin.create())
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                // A clicked markdown link opens only while a top activity exists; otherwise the
                // click does nothing.
                builder.linkResolver { _, link -> topActivity?.let { startWebView(it, link) } }
            }
        })
        .build()

    lateinit var onImageClick: (view: View, url: String, urlList: ArrayList<String>) -> Unit

    /**
     * Maps a local image path to a flow of the remote url; getMD chains on its result, so this
     * must be assigned before any upload runs.
     */
    lateinit var uploader: (url: String) -> FlowAble<String>

    lateinit var glider: (context: Context, originalUrl: String, wh: Array<Int>?, target: Target<File>) -> Unit

    /**
     * The listener always returns false, so the TextView still receives every event. A tap it
     * handles is rewritten to ACTION_CANCEL, so the view then sees a cancel instead of an up and
     * does not run its own click handling.
     */
    fun bindTouch(textView: TextView, canImageClick: Boolean = true) =
        textView.setOnTouchListener(object : View.OnTouchListener {

            // Held per listener, so each TextView times its own press.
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
                    // Shifts the touch point into layout space by removing padding and adding
                    // scroll. For example, a tap at x=50 with left padding 20 and scrollX 0 lands
                    // at x=30.
                    x = (x - tv.totalPaddingLeft + tv.scrollX)
                    y = (y - tv.totalPaddingTop + tv.scrollY)
                    val layout: Layout = tv.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    // A TouchableSpan takes priority over a plain ClickableSpan, and only the
                    // first span at the offset is used.
                    val links = spannable.getSpans(off, off, TouchableSpan::class.java)
                    val clickSpans =
                        spannable.getSpans(off, off, ClickableSpan::class.java)

                    if (links.isNotEmpty() && canImageClick) {
                        // The whole spannable is attached to the view under mark_text_tag before
                        // onClick runs.
                        v.setTag(R.id.mark_text_tag, spannable)
                        links[0].onClick(v)
                        event.action = MotionEvent.ACTION_CANCEL
                    } else if (clickSpans.isNotEmpty()) {
                        (clickSpans[0] as? URLSpan)?.url?.let {
                            listener(textView, it)
                        } ?: clickSpans[0].onClick(v)

                        event.action = MotionEvent.ACTION_CANCEL
                    }
                }
                return false
            }
        })

    /**
     * Parses and renders without binding to a view, so the result can be set as text or passed
     * back into getMD.
     */
    fun toSpanned(str: String): Spanned =
        parser.render(parser.parse(str))

    /**
     * Spans are visited per whitespace-separated segment and clipped to it, so a span crossing a
     * separator is stored as several pieces. The callback fires before return when no upload is
     * needed; otherwise it fires after FlowAble.all on the main dispatcher.
     */
    fun getMD(
        spanned: Spanned,
        upload: Boolean,
        summary: Boolean,
        onError: ((Exception) -> Unit)? = null,
        callback: (String) -> Unit
    ) {
        val flows = arrayListOf<FlowAble<*>>()
        val storage = RangeStore(spanned)
        val _span = "$spanned"
        val spliter = charArrayOf('\n', '\t', Char(0xC), '\r', ' ')
        val segment = _span.split(*spliter)
        val stringSegment = arrayListOf<IntArray>()
        // Each segment records its start and end in the original text, and index skips one extra
        // char for the separator. For example, "ab cd" gives [0,2] and [3,5]. Consecutive
        // separators produce empty segments, which still advance index by one.
        var index = 0
        segment.forEach {
            val len = it.length
            stringSegment.add(intArrayOf(index, index + len))
            index += len + 1
        }
        stringSegment.forEach {
            // A span reaching into several segments comes back once for each of them, and its
            // bounds are clipped to the segment each time.
            val spans = spanned.getSpans(it[0], it[1], Any::class.java)
            spans.forEachIndexed { index, c ->
                if (Round.getRound(c, index, false).round == "%s") return@forEachIndexed
                // Mention parameters are refreshed from the spanned text before the span's bounds
                // and content are read.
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

                        // Runs once the upload yields the remote url. It reads the local file's
                        // size without decoding pixels and swaps width and height for 90 and 270
                        // degree EXIF rotation. For example, a 4000x3000 file tagged ROTATE_90 is
                        // stored as url?wh=3000x4000.
                        val compose: (String) -> Unit = { url ->
                            val options = BitmapFactory.Options().apply {
                                inJustDecodeBounds = true
                            }
                            BitmapFactory.decodeFile(c.url.removeFileScheme(), options)
                            var orientation = 0
                            tryCatch {
                                orientation =
                                    ExifInterface(c.url.removeFileScheme()).getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_UNDEFINED
                                    )
                                // Only the three rotation tags change the value. A failed EXIF
                                // read leaves 0, so width and height stay as decoded.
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
                        // For an uploaded image, the insert into storage happens only inside
                        // compose, after its upload yields.
                        flows += uploader(c.url)
                            .next { compose(it) }
                    }

                    else -> {
                        // A span that can produce its own markdown supplies it; any other span
                        // falls back to the clipped text it covers.
                        val content =
                            (c as? MDContentSpan)?.getMDContent()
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
        // With no uploads, the result is built before getMD returns, and toMarkDownSummary relies
        // on that.
        if (flows.size != 0) {
            FlowAble.all(flows)
                .catch(Dispatchers.Main) {
                    // Upload failures are shown as a toast unless the error is a 401, and are then
                    // passed to onError if one was given.
                    it.toastExcept401()
                    onError?.invoke(it)
                }
                .observe(Dispatchers.Main) { callback(storage.buildRanges()) }
        } else {
            callback(storage.buildRanges())
        }
    }
}

/**
 * Spanned input is shown as its plain string, which drops its spans; any other input is parsed as
 * markdown. When sendByMe is set, every mention span is switched to draw type 1, and the text is
 * reassigned only if some span changed. Touch handling is bound in both cases.
 */
fun TextView.markDown(string: CharSequence, canClick: Boolean = true, sendByMe:Boolean = true) {
  if (string is Spanned) {
    text = string.toString()
  } else {
    MarkDown.parser.setMarkdown(this, string.toString())
    if (sendByMe){
      // valueOf returns the same object if the text is already a SpannableString and a copy
      // otherwise; the changed spannable is what gets written back below.
      val spanAble = SpannableString.valueOf(text)
      val textLengthResu = spanAble.getSpans(0, text.length, AtSpan::class.java)
      var setted = false
      textLengthResu.forEach {
        it.postParseParams(spanAble)
        if (it.drawType != 1) {
          it.drawType = 1
          setted = true

        }
      }
      if (setted) {
        text = spanAble
      }
    }
  }
  MarkDown.bindTouch(this, canClick)
}

/**
 * Calls markDown first, so it also replaces this view's text. It then returns content with each
 * mention cut to its name and each image link replaced by [image]. For example, "hi Tom$7@" with a
 * mention of Tom, id 7, gives "hi Tom".
 */
fun TextView.markString(content: String): String {
  markDown(content)
  var resultString = content
  val spanAble = SpannableString.valueOf(text)
  val textLengthResu = spanAble.getSpans(0, text.length, AtSpan::class.java)
  if (textLengthResu.isNotEmpty()) {
     textLengthResu.forEach {
       // At mentions are written as name$id@ in the raw content
       val replaceRule = StringBuilder(it.str).append("\$").append(it.id).append("@").toString()
       resultString = resultString.replace(replaceRule,it.str)
     }
  }
  val spanImg = SpannableString.valueOf(text).getSpans(0, text.length, GlideImageSpan::class.java)
  if (!spanImg.isNullOrEmpty()) {
    spanImg.forEach {
      val path = StringBuilder()
        .append("![image](")
        .append(it.originUrl)
        .append(")").toString()
      resultString = resultString.replace(path,"[image]")
    }
  }
  return resultString
}

/**
 * Renders content into this view, then lists each mention span as an object with name and id;
 * returns null, not an empty array, when there are none.
 */
fun TextView.marchAtLists(content: String): JSONArray? {
  markDown(content)
  val spanAble = SpannableString.valueOf(text)
  var jsonArray : JSONArray? = null
  val textLengthResu = spanAble.getSpans(0, text.length, AtSpan::class.java)
  if (textLengthResu.isNotEmpty()) {
    jsonArray = JSONArray()
    textLengthResu.forEach {
      val json = JSONObject()
      json.put("name",it.str)
      json.put("id",it.id)
      jsonArray.put(json)
    }
  }
  return jsonArray
}

/**
 * Renders content into this view and lists each image span's url, not its originUrl; returns null
 * when there are no images.
 */
fun TextView.marchImages(content: String): JSONArray? {
  markDown(content)
  var jsonArray : JSONArray? = null
  val spanImg = SpannableString.valueOf(text).getSpans(0, text.length, GlideImageSpan::class.java)
  if (!spanImg.isNullOrEmpty()) {
    jsonArray = JSONArray()
    spanImg.forEach {
      jsonArray.put(it.url)
    }
  }
  return jsonArray
}

/**
 * Estimates a width for content, line by line, ignoring blank lines. Known image widths are
 * summed, image markup is removed, mentions are cut to their names, and the remaining characters
 * count as length times contentSize. The widest line or the title estimate wins, capped at
 * ViewUtils.messageWidth. Returns 0 when charSequence has no image spans.
 */
fun TextView.marchMaxWidth(charSequence: CharSequence, content: String, contentSize: Float, title: String, titleSize: Float): Int {
  val spanAble = SpannableString.valueOf(charSequence)
  val textLengthResu = spanAble.getSpans(0, charSequence.length, AtSpan::class.java)
  val spanImg = SpannableString.valueOf(charSequence).getSpans(0, charSequence.length, GlideImageSpan::class.java)
  if (spanImg.isEmpty()) return 0
  val imageInfoList = mutableListOf<Map<String, String?>>()
  spanImg.forEach {
    val imageSize = it.imageSize
    // Images without an imageSize are left out of the list, so their markup stays in the line and
    // is counted as text.
    if (imageSize != null) {
      val imgInfo = mapOf("width" to imageSize[0].toString(), "path" to it.originUrl)
      imageInfoList.add(imgInfo)
    }
  }
  val atInfoList = mutableListOf<Map<String, String?>>()
  textLengthResu.forEach {
    val atInfo = mapOf("name" to it.str, "id" to it.id)
    atInfoList.add(atInfo)
  }
  val widthList = mutableListOf<Int>()
  content.split("\n").forEach { line ->
    if (line.isBlank()) return@forEach
    var resultWidth = 0
    var str = line
    if (imageInfoList.any { map -> line.contains(map["path"]!!) }) {
      val imageInfo = imageInfoList
      imageInfo.forEach {
        val path = it["path"]!!
        val width = it["width"]!!
        if (line.contains(path)) {
          str = str.replace("![image]($path)", "")
          resultWidth += width.toIntOrNull() ?: 0
        }
      }
    }
    // A mention is cut only when both its name and its id appear somewhere on the line.
    if (atInfoList.any { map -> line.contains(map["name"]!!) && line.contains(map["id"]!!) }) {
      for (map in atInfoList) {
        val atName = map["name"]!!
        val atId = map["id"]!!
        if (line.contains(atName) && line.contains(atId)) {
          val replaceRule = StringBuilder(atName).append("\$").append(atId).append("@").toString()
          str = str.replace(replaceRule, atName)
        }
      }
    }
    // For example, a line holding one image of width 300 plus "hello" at contentSize 14 gives 300
    // + 70 = 370.
    resultWidth += (str.length * contentSize).toInt()
    widthList.add(resultWidth)
  }
  val currentTitleWidth = if (title.isNotBlank()) (title.length * titleSize).toInt() else 0
  // The title counts only when it is not blank, and its estimate is its length times titleSize.
  var maxWidth = max(Collections.max(widthList), currentTitleWidth)
  if (maxWidth > ViewUtils.messageWidth) {
    maxWidth = ViewUtils.messageWidth
  }
  return maxWidth
}

/**
 * Returns true at once when the title contains keyWork, without touching the view. Otherwise it
 * renders content into this view and searches the content after removing image links and whole
 * mention markup, so a keyword that appears only in a mention's name or id does not match.
 */
fun TextView.replaceImageAndAt(title: String, content: String, keyWork: String): Boolean {
  var replaceStr = content
  if (title.contains(keyWork)){
    return true
  }
  markDown(content)
  val spanImg = SpannableString.valueOf(text).getSpans(0, text.length, GlideImageSpan::class.java)
  if (!spanImg.isNullOrEmpty()) {
    spanImg.forEach {
      val path = "![image](${it.originUrl})"
      replaceStr = replaceStr.replace(path,"")
    }
  }
  val spanAble = SpannableString.valueOf(text)
  val textLengthResu = spanAble.getSpans(0, text.length, AtSpan::class.java)
  if (textLengthResu.isNotEmpty()) {

    textLengthResu.forEach {
      val replaceRule = StringBuilder(it.str).append("\$").append(it.id).append("@").toString()
      replaceStr = replaceStr.replace(replaceRule,"")
    }
  }
  return replaceStr.contains(keyWork)
}

/**
 * Upload is on by default, so local images are sent through uploader before the callback fires.
 */
fun Spanned.toMarkDown(upload: Boolean = true, onError: ((e: Exception) -> Unit)? = null, callback: (result: String) -> Unit) {
  MarkDown.getMD(this, upload, false, onError, callback)
}

/**
 * This relies on upload being false: getMD then calls back before it returns, so summary is
 * already set when read. Summary mode also stores images unchanged.
 */
fun Spanned.toMarkDownSummary(): String {
  var summary: String = ""
  MarkDown.getMD(this, false, true, null, { summary = it })
  return summary
}

/**
 * Does nothing and returns false unless the EditText is focused. Spans of clz's class in the range
 * are collected and merged through SpanRange.merge. If one span then covers the whole selection,
 * the selection is cut out of it: the left piece gets clz, the right piece keeps the old span, and
 * the function returns false. Otherwise the single span is widened to cover the selection, or clz
 * is added and merged, and the function returns true.
 */
@SuppressLint("SuspiciousIndentation")
fun EditText.setSpanExcludes(
  clz: Any, start: Int = minOf(selectionStart, selectionEnd), end: Int = maxOf(selectionStart, selectionEnd), flag: Int = Spannable.SPAN_INCLUSIVE_INCLUSIVE
): Boolean {
  var result = false
  if (!isFocused) {
    return result
  }
  val spanRanges: MutableList<SpanRange> = mutableListOf<SpanRange>()
  text.getSpans(start, end, clz::class.java).forEach {
    val spanStart = text.getSpanStart(it)
    val spanEnd = text.getSpanEnd(it)
    val spanFlag = text.getSpanFlags(it)
    spanRanges += SpanRange(it, spanStart, spanEnd, spanFlag)
  }
  SpanRange.merge(text, spanRanges)
  if (spanRanges.size == 1) {
    val spanRange = spanRanges[0]
    if (spanRange.start <= start && spanRange.end >= end) {
      text.removeSpan(spanRange.span)
      if (spanRange.start != start) {
        // With an empty selection the left piece is set exclusive at both ends and the right piece
        // inclusive; otherwise both pieces keep the old span's flags.
        text.setSpan(
          clz, spanRange.start, start, if (start == end) Spannable.SPAN_EXCLUSIVE_EXCLUSIVE else spanRange.flag
        )
      }
      if (spanRange.end != end) {
        text.setSpan(
          spanRange.span, end, spanRange.end, if (start == end) Spannable.SPAN_INCLUSIVE_INCLUSIVE else spanRange.flag
        )
      }
      return false
    } else {
      val newStart = minOf(spanRange.start, start)
      val newEnd = maxOf(spanRange.end, end)
      text.removeSpan(spanRange.span)
      text.setSpan(clz, newStart, newEnd, spanRange.flag)
      result = true
    }
  } else {
    text.setSpan(clz, start, end, flag)
    spanRanges += SpanRange(clz, start, end, flag)
    SpanRange.merge(text, spanRanges)
    result = true
  }
  return result
}

/**
 * Runs on the top activity's UI thread and does nothing when there is none. The link is lowercased
 * only for matching, and the original link is passed on. Web urls start the webview action
 * restricted to this app's package; other jump links go through JumpWebUtils.jumpWeb, and phone
 * numbers go to telPhone.
 */
internal fun listener(text: TextView, link: String) {
  topActivity?.runOnUiThread {
    val url = link.lowercase()
    if (isJump(url)) {
      if (url.startsWith("http") || url.startsWith("https")) {
        val intent = Intent("io.rong.imkit.intent.action.webview")
        intent.setPackage(BaseApplication.instance.applicationContext.packageName)
        intent.putExtra("url", link)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApplication.instance.applicationContext.startActivity(intent)
      } else {
        JumpWebUtils.jumpWeb(link, "io.rong.imkit.intent.action.webview")
      }
    } else if (isTelPhone(url)) {
        JumpWebUtils.telPhone(url,text)
    }
  }
}
