package com.rentedex.model.network

/**
 * 创建会议请求
 */
data class CreateMeetingTask(
    val templateId: String,
    val meetingId: String
)
