package com.rentedex.lib_richcontent

import android.text.Spannable

data class SpanRange(
        val span: Any,
        var start: Int,
        var end: Int,
        var flag: Int) {

    companion object {
        /**
         * Joins overlapping or touching ranges; each pass takes the head, merges it with the first
         * match and re-appends it, repeating until every range has taken a pass without a join.
         */
        fun merge(text: Spannable, ranges: MutableList<SpanRange>) {
            if (ranges.size <= 1) return
            var needSecondaryMerge: Boolean
            var passesWithoutJoin = 0
            do {
                needSecondaryMerge = false
                // The span is removed here and set again with its final bounds below.
                text.removeSpan(ranges[0].span)
                val first = ranges.removeAt(0)
                var existIntersectRange: SpanRange? = null
                var index = 0
                // find the first range overlapping or touching the removed one
                for (range in ranges) {

                    // Ends are inclusive, so [0,3] and [3,5] count as touching and become [0,5].
                    if (((range.start > first.start && range.start > first.end)
                                    || (first.start > range.start && first.start > range.end))
                    ) {
                    } else {
                        existIntersectRange = range
                        break
                    }
                    index++
                }
                existIntersectRange?.let {
                    needSecondaryMerge = true
                    first.start = Math.min(it.start, first.start)
                    first.end = Math.max(it.end, first.end)
                    // The flag comes from the range reaching further right; equal ends take the
                    // other range's flag.
                    first.flag = if (first.end > it.end) first.flag else it.flag
                    text.removeSpan(ranges[index].span)
                    ranges.removeAt(index)
                }

                text.setSpan(first.span, first.start, first.end, first.flag)
                ranges.add(first)
                if (needSecondaryMerge) passesWithoutJoin = 0 else passesWithoutJoin++
            } while (passesWithoutJoin < ranges.size)
        }
    }
}
