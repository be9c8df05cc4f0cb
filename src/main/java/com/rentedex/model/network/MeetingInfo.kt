package com.rentedex.model.network

// 接口返回的数据类
data class MeetingInfo(
    val id: String,
    var title: String,
    val summaryText: String,
    val meetingTime: String,
    val status: Int,
    val duration: Long,
    val type: Int,
    val meetingId: String,
)
