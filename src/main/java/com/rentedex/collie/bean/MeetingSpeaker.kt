/*
 * Meeting speaker segment; audioFile and recognizingWords stay outside data-class equality.
 */
package com.rentedex.collie.bean

data class MeetingSpeaker(
    var startTime: String,
    var content: String,
    var endTime: String,
    var speakerId: String = ""
) {
    var audioFile = ""
    var recognizingWords: List<RecognizedWord> = emptyList()
}
