/*
 * Adds a screen-width lookup and message helpers that forward to the callbacks held in
 * ContentHandler.
 */
package io.rong

import android.content.Context
import io.rong.imlib.model.Message

fun Context.screenWidth(): Int = resources.displayMetrics.widthPixels

fun Message.storeAndRefresh() {
    ContentHandler.storeAndRefresh.invoke(this)
}

fun Message.refresh() {
    ContentHandler.refresh.invoke(this)
}
