/*
 * Pairs a transcript id with an integer type as a read-only value.
 */
package com.rentedex.model.network

data class MeetingCollect(
        val transcriptId: String,
        val type: Int,
)
