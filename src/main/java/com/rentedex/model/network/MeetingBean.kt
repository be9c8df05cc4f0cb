/*
 * Holds one meeting record as read-only data; summaryText alone is declared nullable, so callers
 * must handle its absence.
 */
package com.rentedex.model.network

data class MeetingBean(
    val id: String,
    val tenantId: String,
    val gmtCreated: String,
    val gmtModified: String,
    val createdBy: String,
    val modifiedBy: String,
    val title: String,
    val summaryText: String?,
    val transcribedText: String,
    val meetingTime: String,
    val status: Int,
    val duration: Int,
    val originFlag: Int
)
