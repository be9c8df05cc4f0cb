package com.rentedex.lib_richcontent

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import com.rentedex.a9common.utils.JumpWebUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.isJump
import com.rentedex.common.utils.isTelPhone
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_richcontent.plugin.glide.GlideImageSpan
import com.rentedex.lib_view_style.ViewUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import kotlin.math.max

fun TextView.markDown(string: CharSequence, canClick: Boolean = true, sendByMe:Boolean = true) {
  if (string is Spanned) {
    // A Spanned input is shown as its plain string, so its existing spans are dropped and no
    // markdown parsing is done.
    text = string.toString()
  } else {
    MarkDown.parser.setMarkdown(this, string.toString())
    // For messages sent by me, every AtSpan is forced to drawType 1. The text is reassigned only
    // when some span actually changed, which avoids a needless re-set.
    if (sendByMe){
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
 * This returns 0 when the text holds no image. Otherwise the result is the widest line estimate:
 * the character count times contentSize, plus the widths of the images on that line. For example,
 * 10 chars at 14f plus a 200 image gives 340. The title width is also considered, and the result
 * is capped at ViewUtils.messageWidth.
 */
fun TextView.marchMaxWidth(charSequence: CharSequence, content: String, contentSize: Float, title: String, titleSize: Float): Int {
  val spanAble = SpannableString.valueOf(charSequence)
  val textLengthResu = spanAble.getSpans(0, charSequence.length, AtSpan::class.java)
  val spanImg = SpannableString.valueOf(charSequence).getSpans(0, charSequence.length, GlideImageSpan::class.java)
  if (spanImg.isEmpty()) return 0
  val imageInfoList = mutableListOf<Map<String, String?>>()
  spanImg.forEach {
    val imageSize = it.imageSize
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
  // Collections.max below throws on an empty list, so content must contain at least one non-blank
  // line.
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
          // Image markup is removed from the line before counting characters, so it adds only its
          // pixel width.
          str = str.replace("![image]($path)", "")
          resultWidth += width.toIntOrNull() ?: 0
        }
      }
    }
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
    resultWidth += (str.length * contentSize).toInt()
    widthList.add(resultWidth)
  }
  val currentTitleWidth = if (title.isNotBlank()) (title.length * titleSize).toInt() else 0
  var maxWidth = max(Collections.max(widthList), currentTitleWidth)
  if (maxWidth > ViewUtils.messageWidth) {
    maxWidth = ViewUtils.messageWidth
  }
  return maxWidth
}

fun TextView.replaceImageAndAt(title: String, content: String, keyWork: String): Boolean {
  var replaceStr = content
  // A keyword found in the title counts as a match without parsing the content.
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
  // Image markup and whole at-mention markup are removed first, so only the remaining visible text
  // is searched.
  return replaceStr.contains(keyWork)
}

fun Spanned.toMarkDown(upload: Boolean = true, onError: ((e: Exception) -> Unit)? = null, callback: (result: String) -> Unit) {
  MarkDown.getMD(this, upload, false, onError, callback)
}

fun Spanned.toMarkDownSummary(): String {
  var summary: String = ""
  // summary is read as soon as getMD returns, so a callback made after that is not reflected and
  // "" is returned.
  MarkDown.getMD(this, false, true, null, { summary = it })
  return summary
}

@SuppressLint("SuspiciousIndentation")
fun EditText.setSpanExcludes(
  clz: Any, start: Int = selectionStart, end: Int = selectionEnd, flag: Int = Spannable.SPAN_INCLUSIVE_INCLUSIVE
): Boolean {
  var result = false
  // This returns false without touching spans when the field is not focused.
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
    // A single span covers the selection, so the style is toggled off there. The span is removed
    // and the parts outside the selection are re-added. For a caret, the left part is exclusive so
    // typed text stays unstyled.
    if (spanRange.start <= start && spanRange.end >= end) {
      text.removeSpan(spanRange.span)
      if (spanRange.start != start) {
        text.setSpan(
          clz, spanRange.start, start, if (start == end) Spannable.SPAN_EXCLUSIVE_EXCLUSIVE else spanRange.flag
        )
      }
      if (spanRange.end != end) {
        text.setSpan(
          clz, end, spanRange.end, if (start == end) Spannable.SPAN_INCLUSIVE_INCLUSIVE else spanRange.flag
        )
      }
      return false
    } else {
      // Otherwise the existing span is widened to the union with the selection.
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

internal fun listener(text: TextView, link: String) {
  topActivity?.runOnUiThread {
    // Checks use the lowercased url, but the in-app webview receives the original link so its case
    // is kept.
    val url = link.lowercase()
    if (isJump(url)) {
      if (url.startsWith("http") || url.startsWith("https")) {
        val intent = Intent("io.rong.imkit.intent.action.webview")
        intent.setPackage(BaseApplication.instance.applicationContext.packageName)
        intent.putExtra("url", link)
        // NEW_TASK is required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApplication.instance.applicationContext.startActivity(intent)
      } else {
        JumpWebUtils.jumpWeb(url, "io.rong.imkit.intent.action.webview")
      }
    } else if (isTelPhone(url)) {
        JumpWebUtils.telPhone(url,text)
    }
  }
}
