/*
 * One text span from start to end with its rounds.
 */
package com.rentedex.lib_richcontent

data class Range(
    var start: Int,
    val end: Int,
    var content: String,
    val rounds: MutableList<Round>,
    private val timeStamp: Long = System.nanoTime()
)
