/*
 * Holds one related meeting's id, name, and start, end and creation dates, all as strings.
 */
package com.rentedex.model.network

data class RelatedMeeting(
    val meetingId: String,
    val meetingName: String,
    val startDate: String,
    val endDate: String,
    val createDate: String
)
