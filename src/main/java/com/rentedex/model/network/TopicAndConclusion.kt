package com.rentedex.model.network

/**
 * Data class equality treats two entries as equal when both fields match.
 */
data class TopicAndConclusion(
    val Title: String,
    val Content: String,
)
