package com.rentedex.model.network

/**
 * Start and End are plain Ints, and nothing here requires Start to be at most End.
 */
data class Chapter(
    val id: String,
    val Start: Int,
    val End: Int,
    val Headline: String,
    val Summary: String
)
