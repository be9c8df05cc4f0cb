/*
 * Holds a main-thread handler, a text buffer and a zero-width pattern that matches right after
 * each Chinese or Latin sentence-ending mark.
 */
package com.rentedex.collie.util

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.util.regex.Pattern

class StreamSpeakerUtil(context: Context) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val buffer = StringBuilder()
    private val sentenceEndRegex = Pattern.compile("(?<=[。！？.!?])")
}
