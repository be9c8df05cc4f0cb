/*
 * Round describes how one text span is written out: a template whose %s slot takes the span's
 * text, a weight, and flags that the caller reads. getRound picks the template from the span's
 * exact class, giving markdown markers in normal mode and mostly bare "%s" in summary mode. For
 * zippable templates, renderRound drops the opening or closing marker when hasStart or hasEnd is
 * cleared. copy passes only the constructor values, so a copy starts with hasStart and hasEnd back
 * at true. The OrderedListItemSpan extension reads the item number that getRound puts into
 * numbered list templates.
 */
package com.rentedex.lib_richcontent

import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.Copyable
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_richcontent.plugin.StrikethroughPlugin
import com.rentedex.lib_richcontent.plugin.UnderLinePlugin
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_richcontent.plugin.at.AtSpanPlugin
import com.rentedex.lib_richcontent.plugin.glide.GlideImageSpan

import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.OrderedListItemSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan

class Round(
        val round: String,
        var index: Int,
        val weight: Int = 0,
        var static: Boolean = false,
        var lineOnce: Boolean = false,
        val renderEvenBlank: Boolean = false,
        val canZip: Boolean = false
) : Copyable {

    var hasEnd = true

    var hasStart = true

    /**
     * Only the text before and after the first %s is kept, e.g. "**%s**" splits into "**" and
     * "**", so hasStart false with hasEnd true yields "%s**".
     */
    val renderRound: String get() {
        if (!canZip) return round
        val list = round.split("%s")
        return buildString {
            if (hasStart) {
                list.getOrNull(0)?.let { append(it) }
            }
            append("%s")
            if (hasEnd) {
                list.getOrNull(1)?.let { append(it) }
            }
        }
    }

    override fun copy(): Round {
        return Round(round, index, weight, static, lineOnce, renderEvenBlank, canZip)
    }

    companion object {
        fun getRound(it: Any, index: Int, summary: Boolean): Round {
            // Compares the exact runtime class, so a subclass of any listed span falls through to
            // the plain "%s" case.
            return when (it.javaClass) {
                // Images get weight 1 and static; the summary form is a bracketed localized photo
                // label with no %s slot at all.
                GlideImageSpan::class.java -> Round(
                    if (summary) "[${BaseApplication.instance.applicationContext.getString(
                        R.string.common_photo
                    )}]" else "![image](%s)",
                    index,
                    1,
                    true
                )

                StrongEmphasisSpan::class.java -> Round(
                    if (summary) "%s" else "**%s**",
                    index,
                    0,
                    canZip = true
                )

                EmphasisSpan::class.java -> Round(
                    if (summary) "%s" else "*%s*",
                    index,
                    0,
                    canZip = true
                )

                // List items get weight 2, and lineOnce and renderEvenBlank are set.
                BulletListItemSpan::class.java -> Round(
                    if (summary) "%s" else "- %s",
                    index,
                    2,
                    lineOnce = true,
                    renderEvenBlank = true
                )

                OrderedListItemSpan::class.java -> Round(
                    if (summary) "%s" else "${(it as OrderedListItemSpan).number?.toString()?.split(".")?.get(0) ?: ""}. %s",
                    index,
                    2,
                    lineOnce = true,
                    renderEvenBlank = true
                )
                StrikethroughSpan::class.java -> Round(
                    StrikethroughPlugin.getRound(summary),
                    index,
                    0,
                    canZip = true
                )

                UnderlineSpan::class.java -> Round(
                    UnderLinePlugin.getRound(summary),
                    index,
                    0,
                    canZip = true
                )

                // Mentions are static and keep the default weight 0, with the template supplied by
                // AtSpanPlugin.
                AtSpan::class.java -> Round(
                    AtSpanPlugin.getRound(it as AtSpan, summary),
                    index,
                    static = true
                )

                else -> return Round(
                    "%s",
                    index
                )
            }
        }
    }
}

/**
 * The number text an ordered list item shows, e.g. "2."; markwon keeps it in a private field.
 */
internal val OrderedListItemSpan.number: String?
    get() = tryCatch {
        // The safe cast yields null when the field holds something other than a String.
        OrderedListItemSpan::class.java.getDeclaredField("number").apply { isAccessible = true }.get(this) as? String
    }
