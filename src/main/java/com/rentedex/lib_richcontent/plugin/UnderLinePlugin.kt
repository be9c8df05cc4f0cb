/*
 * Provides underline markup, text wrapped in two '+' on each side, both as a format template and
 * as a plugin that turns such runs into an UnderlineSpan.
 */
package com.rentedex.lib_richcontent.plugin

import android.text.style.UnderlineSpan
import com.rentedex.lib_richcontent.plugin.modal.SimpleExtPlugin

class UnderLinePlugin {
    companion object {
        private const val PREFIX = '+'
        private const val SUBFIX = '+'
        private const val FIX_COUNT = 2
        /**
         * Summary mode returns a bare "%s"; otherwise it returns "++%s++", so the template stays
         * tied to the same constants handed to addExtension.
         */
        fun getRound(summary: Boolean): String {
            return if (summary) "%s" else buildString {
                repeat(FIX_COUNT) {
                    append(PREFIX)
                }
                append("%s")
                repeat(FIX_COUNT) {
                    append(SUBFIX)
                }
            }
        }

        fun create(): SimpleExtPlugin {
            return SimpleExtPlugin.create {
                it.addExtension(FIX_COUNT, PREFIX, SUBFIX) { _, _ ->
                    UnderlineSpan()
                }
            }
        }
    }
}
