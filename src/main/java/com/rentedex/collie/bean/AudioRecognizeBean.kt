/*
 * Holds one recognized sentence: ids, timing fields, text, status and its words.
 */
package com.rentedex.collie.bean

data class AudioRecognizeBean(
    val sentence_id: String,
    val speaker_id: String,
    val index: Int,
    val begin_time: Int,
    val result: String,
    val time: Int,
    val status: Int,
    val words: List<RecognizedWord>
)
