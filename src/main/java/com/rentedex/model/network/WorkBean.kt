package com.rentedex.model.network

/**
 * Groups WorkItem entries under one speaker; Words may be empty.
 */
data class WorkBean(
    val SpeakerId: String, // 发言人
    val Words: List<WorkItem>
)
