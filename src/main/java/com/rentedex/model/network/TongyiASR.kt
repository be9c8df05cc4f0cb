/*
 * Pairs a meeting join URL with a transcript id in one value.
 */
package com.rentedex.model.network

data class TongyiASR(
    val meetingJoinUrl : String,
    val transcriptId: String
)
