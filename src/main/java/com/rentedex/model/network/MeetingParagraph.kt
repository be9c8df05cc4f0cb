/*
 * Carries one speaker's transcript text and start time, plus an isReading flag that can be changed
 * after construction.
 */
package com.rentedex.model.network

class MeetingParagraph(
    val id: String,
    val speaker: String,
    val text: String,
    val startTime: Long
) {
    var isReading: Boolean = false
}
