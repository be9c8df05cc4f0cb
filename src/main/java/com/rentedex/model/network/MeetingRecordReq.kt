package com.rentedex.model.network

/**
 *
 * @param text  录音文本
 * @param transcriptId 会议id
 * @param startTime 开始毫秒
 * @param speaker 发言人
 * @param duration 持续时长
 *
 */
data class MeetingRecordReq(
    val text: String,
    val transcriptId: String,
    val startTime: Int,
    val speaker: String = "",
    val duration: Int = 0,
    val path: String = ""
)
