/*
 * Holds one meeting's list data and turns its epoch-millisecond timestamp and millisecond duration
 * into display strings; each formatter builds its result afresh on every call.
 */
package com.rentedex.model.network

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class MeetingListItem(
    var id: Long,
    var title: String,
    var summaryText: String,
    val meetingTimestamp: Long,
    val duration: Long,
    val type: Int
) {
    fun getFormattedMeetingTimestamp(): String {
        val date = Date(meetingTimestamp)
        val format = SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault())
        return format.format(date)
    }

    fun getFormattedDuration(): String {
        // Whole hours, minutes and seconds are split off with the remainders dropped, e.g. 3723500
        // gives 1, 2, 3 and prints 01:02:03, while 65000 gives no hours and prints 01:05.
        val hours: Long = duration / 3600000
        val remainingMillis: Long = duration % 3600000
        val minutes: Long = remainingMillis / 60000
        val seconds: Long = (remainingMillis % 60000) / 1000

        return if (hours > 0) {
            // If there are hours, include them in the format
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            // If there are no hours, exclude them from the format
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
