/*
 * Registers single-'@' delimiters that produce an AtSpan, and builds the matching markup template
 * for a span.
 */
package com.rentedex.lib_richcontent.plugin.at

import com.rentedex.lib_richcontent.plugin.modal.SimpleExtPlugin

class AtSpanPlugin {
    companion object {
        private const val PREFIX = '@'
        private const val SUBFIX = '@'
        private const val FIX_COUNT = 1

        /*
         *  根据 id 决定 drawType
         */
        var drawTypeConsider: ((id: String) -> Int)? = null

        /**
         * Non-summary output for id "42" is "@%s$42@" followed by a non-breaking space. Summary
         * output is " @%s " without the id.
         */
        fun getRound(span: AtSpan, summary: Boolean): String {
            return if (summary) {
                " @%s "
            } else {
                val content = "%s\$" + span.id
                "@${content}@\u00A0"
            }
        }

        fun create(): SimpleExtPlugin {
            return SimpleExtPlugin.create {
                it.addExtension(FIX_COUNT, PREFIX, SUBFIX) { _, _ ->
                    AtSpan()
                }
            }
        }

    }

}
