/*
 * Extension helpers for list dividers, clock-style durations and URL parsing, exposed to Java as
 * the class CommonExtKt.
 */
@file:JvmName("CommonExtKt")

package com.rentedex.collie.util

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.collie.view.view.NormalItemDecoration

fun RecyclerView.divider(
    color: Int = Color.parseColor("#DEDEDE"),
    size: Int = 1,
    isLastBottom: Boolean = false
) =
    this.apply {
        val itemDecoration = NormalItemDecoration().apply {
            setColor(color)
            setBounds(0, size, 0, size)
            setFirstHeadMargin(true)
            setLastBottom(isLastBottom)
        }
        // Only the decoration at index 0 is removed, so repeated calls replace a divider added
        // first and leave any others.
        if (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
        this.addItemDecoration(itemDecoration)
    }

/**
 * The receiver is seconds: 125 gives 02:05, and 3725 gives 1 hour, 2 minutes, 5 seconds, so
 * 01:02:05.
 */
fun Int.formatTime(): String {
    val format: String
    if (this == 0) {
        format = "00:00"
    } else if (this < 3600) {
        val (minutes, second) = listOf(this / 60, this % 60)
        format = String.format("%02d:%02d", minutes, second)
    } else {
        val (hours, minutes, second) = listOf(this / 3600, (this % 3600) / 60, (this % 3600) % 60)
        format = String.format("%02d:%02d:%02d", hours, minutes, second)
    }
    return format
}

fun String.subPort(): String {
    var url = trim()
    if (url.startsWith("http://")) {
        url = url.substring(7)
    } else if (url.startsWith("https://")) {
        url = url.substring(8)
    }

    val startIndex = url.indexOf(":")
    if (startIndex == -1) return ""

    var portPart = url.substring(startIndex + 1)
    val slashIndex = portPart.indexOf("/")
    if (slashIndex != -1) {
        portPart = portPart.substring(0, slashIndex)
    }

    return try {
        val port = portPart.toInt()
        if (port in 1..65535) portPart else ""
    } catch (e: NumberFormatException) {
        ""
    }
}

/**
 * The scheme match is case-sensitive, and unlike subPort the string is not trimmed first.
 */
fun String.removeHttp(): String {
    return when {
        this.startsWith("http://") -> this.substring("http://".length)
        this.startsWith("https://") -> this.substring("https://".length)
        else -> this
    }
}
