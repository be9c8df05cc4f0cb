/*
 * Bundles a text, an audio string and an integer duration as read-only values.
 */
package com.rentedex.model.network

class MeetingText(
    val text: String,
    val audio: String,
    val duration: Int
)
