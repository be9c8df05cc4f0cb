/*
 * Keeps, per target, type and current user, a list of sent-time ranges plus a startNoMore flag,
 * saved as JSON in DataManager. get rebuilds the state from that string, or starts empty when none
 * is read back. insert adds a range, merges overlaps and saves. contains tests a message's
 * sentTime against the ranges, and clear empties and saves.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

data class RangeState(
    val dbKey: String,
    var startNoMore: Boolean,
    val ranges: CopyOnWriteArrayList<Range>
) : Serializable {

    companion object {
        fun get(targetId: String, type: String): RangeState {
            val dbKey = "A9MessageTrustRangeOf" + targetId + "_" + type + currentUser?.id
            var rs = toObj(DataManager.getString(dbKey), RangeState::class.java, false)
            if (rs == null)
                rs = RangeState(dbKey, false, CopyOnWriteArrayList())
            return rs
        }
    }

    /**
     * Removes the head range and widens it with the first range it overlaps or touches, then puts
     * it back at the head and repeats until nothing overlaps. For example, head [5,10] with [8,20]
     * becomes [5,20].
     */
    private fun merge() {
        if (ranges.isEmpty()) return
        var rangeNew: Range
        var isMerge: Boolean
        do {
            rangeNew = ranges.removeAt(0)
            /*********判断是否合并*********/
            var index = -1
            val size = ranges.size
            for (i in 0 until size) {
                val range = ranges[i]
                if ((range.start <= rangeNew.start || range.start <= rangeNew.end)
                    && (rangeNew.start <= range.start || rangeNew.start <= range.end)
                ) {//相交   合并区间
                    rangeNew.start = rangeNew.start.coerceAtMost(range.start)
                    rangeNew.end = rangeNew.end.coerceAtLeast(range.end)
                    index = i
                    break
                }
            }
            isMerge = index > -1
            if (isMerge) ranges.removeAt(index)
            ranges.add(0, rangeNew)
        } while (isMerge)
    }

    fun clear() {
        ranges.clear()
        startNoMore = false
        DataManager.set(dbKey, toJson(this))
    }

    fun contains(msg: Msg<out Content>): Boolean {
        for (range in ranges) {
            // Both ends are inclusive.
            if (range.start <= msg.sentTime && range.end >= msg.sentTime) return true
        }
        return false
    }

    fun insert(start: Long, end: Long, startNoMore: Boolean = false) {
        if (startNoMore)
            this.startNoMore = startNoMore
        // A true flag is kept even when the span is empty, but it is not saved then. A false
        // argument never resets the flag.
        if (start >= end) return
        ranges.add(0, Range(start, end))
        merge()
        DataManager.set(dbKey, toJson(this))
    }

}
