/*
 * Keeps styled ranges over one Spanned text and turns them into a formatted string. insert cuts
 * every existing range that overlaps the new one into pieces, so the overlapping part carries the
 * rounds of both and each round string appears there once. buildRanges walks the text from
 * position 0. It emits each range's lines wrapped by its rounds, zero-width ranges as insertions,
 * and characters outside any range as they are. Both public methods are synchronized over the
 * shared list, and range offsets are positions in the held Spanned.
 */
package com.rentedex.lib_richcontent

import android.text.Spanned
import com.rentedex.common.utils.deepCopy
import java.util.concurrent.CopyOnWriteArrayList

internal class RangeStore {
    /**
     * Range offsets index into this text, and buildRanges reads its characters as they are when it
     * is called.
     */
    private val spanned: Spanned

    private val ranges = CopyOnWriteArrayList<Range>()

    constructor(spanned: Spanned) {
        this.spanned = spanned
    }

    @Synchronized
    fun insert(range: Range) {
        //容错处理
        if (range.rounds[0].round == "%s") return
        // The handlers add and remove entries in ranges during the loop, so this sorted copy keeps
        // the loop steady. Ascending start lets the new range give up its covered front piece by
        // piece as it moves right.
        val oldRanges = ranges.sortedBy { it.start }
        // changed becomes true once any old range overlaps the new one.
        var changed = false
        for (old in oldRanges) {
            val oldStart = old.start
            val oldEnd = old.end
            when {
                // Example: old [0,10) "abcdefghij" with round A, new [3,6) "def" with round B.
                // This stores [0,3) "abc" A, [3,6) "def" B+A and [6,10) "ghij" A, then empties the
                // new range.
                range.start >= oldStart && range.end <= oldEnd -> {//完全内嵌
                    handleInnerOuter(range, old, true)
                }
                // Old lies inside the new range. The new prefix and the merged middle are stored,
                // old is removed, and the new range continues from old.end with its content
                // trimmed.
                oldStart >= range.start && oldEnd <= range.end -> {//被数组中的完全内嵌
                    handleInnerOuter(old, range)
                }
                // Example: old [0,5) "hello" A, new [3,8) "loWor" B. This stores [0,3) "hel" A and
                // [3,5) "lo" A+B, and the new range becomes [5,8) "Wor".
                range.start > oldStart && range.start < oldEnd -> {//交集，前部
                    handleFrontBehind(old, range)
                }
                // New starts first and old runs past its end. This stores the new prefix, the
                // merged overlap and old's tail, then empties the new range.
                oldStart > range.start && oldStart < range.end -> {//交集，后部
                    handleFrontBehind(range, old, true)
                }
                else -> {
                    //无交集
                    continue
                }
            }
            changed = true
        }
        // Adds the new range unless a handler emptied it. An empty range that overlapped nothing
        // is kept only when a round has renderEvenBlank, as an insertion point for buildRanges.
        if (!(range.start >= range.end && changed) && (range.start < range.end || range.rounds.any { it.renderEvenBlank }))
            ranges.add(range)
    }

    //完全内嵌
    private fun handleInnerOuter(inner: Range, outter: Range, firstNew: Boolean = false) {
        // Piece of outter before inner keeps outter's rounds only. Content is cut by offset from
        // outter.start, which needs content length to equal end - start.
        if (inner.start != outter.start) {
            ranges.add(
                Range(
                    outter.start,
                    inner.start,
                    outter.content.substring(0, inner.start - outter.start),
                    deepCopy(outter.rounds)
                )
            )
        }
        // Overlap piece: inner's rounds first, then outter's rounds whose round string inner
        // lacks, so inner's round wins a clash.
        ranges.add(
            Range(
                inner.start,
                inner.end,
                inner.content,
                deepCopy(inner.rounds).apply {
                    outter.rounds.forEach { or ->
                        if (!any { ir -> ir.round == or.round }) {
                            add(or.copy())
                        }
                    }
                })
        )
        // firstNew means inner is the incoming range, so outter's tail is stored as well and inner
        // is emptied for insert to drop.
        if (firstNew) {
            if (inner.end != outter.end) {
                ranges.add(
                    Range(
                        inner.end,
                        outter.end,
                        outter.content.substring(inner.end - outter.start),
                        deepCopy(outter.rounds)
                    )
                )
            }
            inner.start = inner.end
        } else {
            // Otherwise outter is the incoming range, cut to begin at inner.end for the next old
            // range.
            outter.content = outter.content.substring(inner.end - outter.start)
            outter.start = inner.end
        }
        // Range is a data class with timeStamp in equals, so removal matches by all fields. The
        // incoming range is not yet in the list, so removing it changes nothing.
        ranges.remove(outter)
        ranges.remove(inner)
    }

    //交集，前部
    private fun handleFrontBehind(front: Range, behind: Range, firstNew: Boolean = false) {
        // Front's piece before behind starts, with front's rounds only.
        if (front.start != behind.start) {
            ranges.add(
                Range(
                    front.start,
                    behind.start,
                    front.content.substring(0, behind.start - front.start),
                    deepCopy(front.rounds)
                )
            )
        }
        // Overlap from behind.start to front.end gets front's rounds plus behind's rounds not
        // already present.
        if (behind.start != front.end) {
            ranges.add(
                Range(
                    behind.start,
                    front.end,
                    front.content.substring(behind.start - front.start),
                    deepCopy(front.rounds).apply {
                        behind.rounds.forEach { new ->
                            if (!any { old ->
                                    old.round == new.round
                                }
                            ) {
                                add(new.copy())
                            }
                        }
                    }
                )
            )
        }
        // firstNew means front is incoming: behind's tail keeps behind's rounds and front is
        // emptied. Otherwise behind is incoming and is cut to start at front.end.
        if (firstNew) {
            if (front.end != behind.end) {
                ranges.add(
                    Range(
                        front.end,
                        behind.end,
                        behind.content.substring(front.end - behind.start),
                        deepCopy(behind.rounds)
                    )
                )
            }
            front.start = front.end
        } else {
            behind.content = behind.content.substring(front.end - behind.start)
            behind.start = front.end
        }
        ranges.remove(front)
        ranges.remove(behind)
    }

    /**
     * Drops, in place, rounds that repeat an earlier round string, but keeps every renderEvenBlank
     * round. Example: [A, B, A] becomes [A, B].
     */
    private fun filterRounds(range: Range) {
        val rounds = mutableListOf<Round>()
        for (round in range.rounds) {
            if (round.renderEvenBlank ||
                !rounds.any { filter ->
                    filter.round == round.round
                }
            ) {
                rounds.add(round)
            }
        }
        range.rounds.clear()
        range.rounds.addAll(rounds)
    }

    @Synchronized
    fun buildRanges(): String {
        val content = StringBuilder()
        // Lone newline ranges are skipped. Sorting by start, then end, puts zero-width ranges at a
        // position before the range that begins there.
        val filtered = ranges.filter { it.content != "\n" }.sortedWith(compareBy<Range>({ it.start }, { it.end }))
        for (f in filtered) {
            filterRounds(f)
        }
        val cachedSearchRoundIndex = filtered.size
        // Ranges touching end to start that share a canZip round get r.hasEnd and s.hasStart
        // cleared for it. Example: [0,3) and [3,5) both with round A.
        for (index in 0 until cachedSearchRoundIndex) {
            val s = filtered.getOrNull(index + 1) ?: continue
            val r = filtered[index]
            if (r.end != s.start) continue
            for (round in r.rounds) {
                if (!round.canZip) continue
                val stillR = s.rounds.firstOrNull { round.round == it.round } ?: continue
                if (!stillR.canZip) continue
                stillR.hasStart = false
                round.hasEnd = false
            }
        }
        var index = 0
        // The loop runs to spanned.length inclusive so zero-width ranges at the very end still
        // render.
        while (index <= spanned.length) {
            // Records rounds emitted at this position. It is shared by the zero-width ranges here
            // and the range starting here, and lineOnce rounds consult it.
            val lineMap = hashMapOf<String, @JvmSuppressWildcards Boolean>()
            var consumed = false
            for (r in filtered) {
                when {
                    r.start == r.end && r.start == index -> {//处理插入在某处的情况
                        // 按权重升序，权重相同时按索引降序
                        val rounds = r.rounds.sortedWith(object : Comparator<Round> {
                            override fun compare(o1: Round, o2: Round): Int {
                                if (o1.weight == o2.weight) {
                                    return o2.index - o1.index
                                }
                                return o1.weight - o2.weight
                            }
                        })
                        // Starting from an empty string, each format wraps the previous result, so
                        // the first round in sort order ends up innermost.
                        var roundResult = ""
                        for (round in rounds) {
                            if (!round.renderEvenBlank) continue
                            if (round.lineOnce && lineMap[round.round] == true) continue
                            roundResult = round.renderRound.format(roundResult)
                            lineMap[round.round] = true
                        }
                        content.append(roundResult)
                    }
                    // The whole content is emitted and index jumps to r.end. The break stops the
                    // scan, so ranges later in sort order are not checked at this position.
                    index in r.start until r.end -> {
                        consumed = true
                        index = r.end
                        val lines = r.content.split("\n")
                        for (i in lines.indices) {
                            val line = lines[i]
                            var tempLine = line
                            val static = r.rounds.firstOrNull { it.static }
                            // A static round formats the raw line alone. Otherwise the line is
                            // backslash-escaped, backslash first so added escapes are not doubled,
                            // then wrapped by each round.
                            if (static != null) {
                                if (static.renderEvenBlank || !static.lineOnce || lineMap[static.round] != true) {
                                    tempLine = static.renderRound.format(line)
                                }
                                lineMap[static.round] = true
                            } else {
                                //尽可能转义，防止样式异常
                                tempLine = tempLine.replace("\\", "\\\\")
                                    .replace("`", "\\`")
                                    .replace("*","\\*")
                                    .replace("_","\\_")
                                    .replace("#","\\#")
                                    .replace("+","\\+")
                                    .replace("-","\\-")
                                    .replace(".","\\.")
                                    .replace("!","\\!")
                                    .replace("{","\\{")
                                    .replace("}","\\}")
                                    .replace("[","\\[")
                                    .replace("]","\\]")
                                    .replace("(","\\(")
                                    .replace(")","\\)")
                                // 按权重升序，权重相同时按索引降序
                                val rounds = r.rounds.sortedWith(object : Comparator<Round> {
                                    override fun compare(o1: Round, o2: Round): Int {
                                        if (o1.weight == o2.weight) {
                                            return o2.index - o1.index
                                        }
                                        return o1.weight - o2.weight
                                    }
                                })
                                for (round in rounds) {
                                    // Empty lines take only renderEvenBlank rounds, and the check
                                    // uses the unescaped line.
                                    if (line.isEmpty() && !round.renderEvenBlank) continue
                                    if (round.renderEvenBlank || !round.lineOnce || lineMap[round.round] != true) {
                                        tempLine = round.renderRound.format(tempLine)
                                    }
                                    lineMap[round.round] = true
                                }
                            }
                            content.append(tempLine)
                            if (i != lines.size - 1) {
                                // Clearing at each newline lets lineOnce rounds render again on
                                // the next line.
                                lineMap.clear()
                                content.append("\n")
                            }
                        }
                        break
                    }
                }
            }
            if (!consumed) {
                // Uncovered characters are copied unescaped. At index == spanned.length nothing is
                // appended and the loop ends.
                if (index < spanned.length) content.append(spanned[index])
                index++
            }
        }
        // Leading and trailing whitespace, including newlines, is removed from the whole result.
        return content.toString().trim()
    }
}
