/*
 * Finds URLs and phone numbers in text and marks them with link spans, and tests whole strings
 * against the same patterns. identifyUrl collects every match of the combined pattern and skips
 * any match that overlaps an existing clickable, replacement or character-style span. For each
 * remaining match it adds an optional color span plus a URLSpan holding the matched text.
 */
package com.rentedex.common.utils

import android.text.Spannable
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.text.style.URLSpan
import java.util.LinkedList
import java.util.regex.Pattern

/**
 * Spans cover exactly the match and do not grow when text is inserted at either edge.
 */
const val flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
/**
 * The phone alternatives repeat phonePattern. Its 11-digit alternative starting with 1 is anchored
 * with ^ and $, so during find() it only matches when the whole text is that number.
 */
private val urlAndPhonePattern: Pattern = Pattern.compile(
        "(((http[s]{0,1}|ftp|news|file)://[a-zA-Z0-9\\.-]+\\.([a-zA-Z0-9]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:,_/=<>]*)?)(?<![,.?!])|(www.[a-zA-Z0-9\\.-]+\\.([a-zA-Z0-9]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:,_/=<>]*)?)(?<![,.?!]))|(0\\d{2,3}[-]?\\d{7,8}|0\\d{2,3}\\s?\\d{7,8}|^1([1-9][0-9])[0-9]{8}$)"
)
private val phonePattern: Pattern = Pattern.compile(
        "0\\d{2,3}[-]?\\d{7,8}|0\\d{2,3}\\s?\\d{7,8}|^1([1-9][0-9])[0-9]{8}$"
)
private val urlPattern: Pattern = Pattern.compile(
        "((http[s]{0,1}|ftp|news|file)://[a-zA-Z0-9\\.-]+\\.([a-zA-Z0-9]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:,_/=<>]*)?)(?<![,.?!])|(www.[a-zA-Z0-9\\.-]+\\.([a-zA-Z0-9]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:,_/=<>]*)?)(?<![,.?!])"
)

/**
 * Existing spans are gathered once before any are added, so links set during this call never block
 * each other.
 */
fun Spannable.identifyUrl(textColor: Int? = null) {

    val spans = getSpans(0,length,ClickableSpan::class.java).toMutableList<Any>()
    spans.addAll(getSpans(0,length,ReplacementSpan::class.java).toList())
    spans.addAll(getSpans(0,length,CharacterStyle::class.java).toList())

    val list = LinkedList<UrlInfo>()
    val matcher = urlAndPhonePattern.matcher(this)
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        val str = matcher.group()
        list.add(UrlInfo(start, end, str))
    }

    for (info in list) {
        var needSet = false
        for (span in spans) {
            // Half-open overlap test. Example: an existing span 0..5 does not block a match at
            // 5..20, but a span 0..6 does.
            if (getSpanStart(span) < info.end  && getSpanEnd(span) > info.start) {
                needSet = true
            }
        }
        if(!needSet){
            textColor?.let {
                setSpan(
                        ForegroundColorSpan(textColor),
                        info.start,
                        info.end,
                        flag
                )
            }
            setSpan(
                    URLSpan(info.str),
                    info.start,
                    info.end,
                    flag
            )
        }
    }
}


/**
 * Uses matches(), so the whole string must be a URL; any text around it makes this false.
 */
fun String.isJump():Boolean{
    val matcher = urlPattern.matcher(this)
    return matcher.matches()
}




/**
 * Uses matches(), so the whole string must fit one of the phone alternatives in full.
 */
fun String.isTelPhone():Boolean{
    val matcher = phonePattern.matcher(this)
    return matcher.matches()
}

/**
 * Top-level aliases under distinct JVM names so Java callers can pass the string as an argument.
 */
@JvmName("isJumpOf")
fun isJump(text: String) = text.isJump()

@JvmName("isTelPhoneOf")
fun isTelPhone(text: String) = text.isTelPhone()
