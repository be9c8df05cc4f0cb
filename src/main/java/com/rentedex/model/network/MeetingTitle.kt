package com.rentedex.model.network

// 会议重命名请求体
data class MeetingTitle(
    val id: String,
    val title: String
)
