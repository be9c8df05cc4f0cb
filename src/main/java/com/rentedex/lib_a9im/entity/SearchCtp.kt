/*
 * Carries one message as an immutable value: sender, template, JSON content, source, time, status
 * and separate mobile and PC open targets.
 */
package com.rentedex.lib_a9im.entity

/**
 * All twenty fields are non-null, so callers must supply every value.
 */
data class SearchCtp(
    val validate: Boolean,
    val messageId: String,
    val identification: String,
    val paramMode: String,
    val title: String,
    val senderId: String,
    val senderName: String,
    val templateId: String,
    val urlKey: String,
    val contentJson: String,
    val messageTypeCode: String,
    val messageSourceCode: String,
    val messageSourceName: String,
    val messageTime: Long,
    val status: String,
    val mobileOpenUrl: String,
    val mobileOpenType: String,
    val pcOpenUrl: String,
    val pcOpenType: String,
    val userId: String
)
