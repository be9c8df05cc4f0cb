package com.rentedex.collie.bean

/**
 * 发送反馈请求参数
 */
data class FeedbackReq(
    val content: String,
    val contactMethod: String
)
