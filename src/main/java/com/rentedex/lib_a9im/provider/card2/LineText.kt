/*
 * Builds one styled line from the JSON element's "items" array, where each item is either a "text"
 * run or an "icon" URL, and items with any other tag are skipped. The loop joins every item's
 * content into one string and records its character range, colour and size in Styles objects. A
 * second pass turns those ranges into spans on a SpannableStringBuilder, which then becomes the
 * view's text.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.rentedex.common.android.dp
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.parseColor
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.lib_richcontent.plugin.glide.GlideImageSpan
import org.json.JSONObject

class LineText: TextView {

    constructor(context: Context, element: JSONObject) : super(context) {
        // Entries are collected in item order, and their start and end indices point into str, so
        // an entry and its text must always be appended together.
        val list = arrayListOf<Styles>()
        var str = ""
        element.optInt("maxLines").zeroAsNull()

        val items = element.optJSONArray("items")
        if (items != null) {
            items.forEach<JSONObject> { item ->
                val tag = item.optString("tag")
                if (tag == "text") {
                    val text = i18n(item.optString("text"))
                    // Size keywords map to dp values: super_large is 20, large 18, middle 16 and
                    // small 12, and anything else, including a missing key, is 14.
                    val size = when(item.optString("size")) {
                        "super_large" -> 20f
                        "large" -> 18f
                        "middle" -> 16f
                        "small" -> 12f
                        else -> 14f
                    }
                    // A known "type" keyword takes precedence, then a non-zero colour parsed from
                    // "color", and finally the normal theme colour.
                    val color = when(item.optString("type")) {
                        "success" -> Text.successColor
                        "danger" -> Text.dangerColor
                        "normal" -> Text.normalColor
                        "secondary" -> Text.secondaryColor
                        "primary" -> Text.primaryColor
                        "warning" -> Text.warningColor
                        "disable" -> Text.disableColor
                        else -> null
                    } ?: parseColor(item.optString("color")).zeroAsNull()?.toInt() ?: Text.normalColor
                    // The range is taken after appending, so for text "Hi" followed by icon
                    // "u.png", the text gets 0..2 and the icon gets 2..7.
                    str += text
                    list.add(
                        Styles(
                            content = text,
                            start = str.length - text.length,
                            end = str.length,
                            color = color,
                            size = size,
                            type = "text"
                        )
                    )

                } else if (tag == "icon") {
                    val icon = item.optString("url")
                    val size = when(item.optString("size")) {
                        "super_large" -> 20f
                        "large" -> 18f
                        "middle" -> 16f
                        "small" -> 12f
                        else -> 14f
                    }
                    // icons take their theme colour key from "color"
                    val color = when(item.optString("color")) {
                        "success" -> Text.successColor
                        "danger" -> Text.dangerColor
                        "normal" -> Text.normalColor
                        "secondary" -> Text.secondaryColor
                        "primary" -> Text.primaryColor
                        "warning" -> Text.warningColor
                        "disable" -> Text.disableColor
                        else -> null
                    } ?: parseColor(item.optString("color")).zeroAsNull()?.toInt() ?: Text.normalColor
                    // The URL text fills the icon's range in the string, so the image span has
                    // characters to cover.
                    str += icon
                    list.add(
                        Styles(
                            content = icon,
                            start = str.length - icon.length,
                            end = str.length,
                            color = color,
                            size = size,
                            type = "icon"
                        )
                    )
                }
            }
        }

        val builder = SpannableStringBuilder(str)
        // Text ranges get a colour span and a size span. Icon ranges get only the image span,
        // which receives the dp size twice and the colour in its argument array.
        list.forEach {
            val span = if (it.type == "text") {
                ForegroundColorSpan(it.color)
            } else {
                GlideImageSpan(it.content,
                    arrayOf(dp(it.size),dp(it.size),it.color,1)).apply {
                    // The span binds to this view at once if the view is already attached.
                    // Otherwise it waits for the first attach, and the listener then removes
                    // itself so later re-attaches do not bind again.
                    if (ViewCompat.isAttachedToWindow(this@LineText)) {
                        bind(this@LineText)
                    } else {
                        this@LineText.addOnAttachStateChangeListener(object:OnAttachStateChangeListener{
                            override fun onViewAttachedToWindow(v: View) {
                                this@LineText.removeOnAttachStateChangeListener(this)
                                bind(v as TextView)
                            }
                            override fun onViewDetachedFromWindow(v: View) {
                            }
                        })
                    }
                }
            }

            // The span is exclusive at both ends, so text inserted at a range boundary does not
            // take on its style.
            builder.setSpan(span, it.start, it.end, SPAN_EXCLUSIVE_EXCLUSIVE)
            if (it.type == "text") {
                // This single-argument AbsoluteSizeSpan takes pixels, so dp() converts the size
                // keyword's value first.
                AbsoluteSizeSpan(dp(it.size)).let { sizeSpan ->
                    builder.setSpan(sizeSpan, it.start, it.end, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        setText(builder)
    }

}
