/*
 * Provides strikethrough markup, text wrapped in two '~' on each side, both as a format template
 * and as a plugin that turns such runs into a StrikethroughSpan.
 */
package com.rentedex.lib_richcontent.plugin

import android.text.style.StrikethroughSpan
import com.rentedex.lib_richcontent.plugin.modal.SimpleExtPlugin

class StrikethroughPlugin {
    companion object {
        private const val PREFIX = '~'
        private const val SUBFIX = '~'
        private const val FIX_COUNT = 2
        /**
         * With summary true the template is a bare "%s"; otherwise it is "~~%s~~", built from
         * FIX_COUNT copies of each delimiter.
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
                    StrikethroughSpan()
                }
            }
        }
    }
}
