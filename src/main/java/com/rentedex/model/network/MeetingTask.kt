package com.rentedex.model.network

/**
 *
 * @param transcriptId 会议id
 * @param title 会议主题
 * @param originText 原文截取
 * @param duration 持续时长
 * @param cancel   是否取消生成纪要
 *
 */
data class MeetingTask(
    val transcriptId: String,
    val title: String,
    val originText: String,
    val duration: Int,
    val cancel: Boolean = false
)
