package com.rentedex.model.network

/**
 * One prologue question of an assistant (data.prologuePreQuestions), offered by the quick-command picker.
 */
data class FloatingItem(
    val id: String?,
    val content: String?
)
