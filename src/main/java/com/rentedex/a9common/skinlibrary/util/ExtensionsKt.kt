/*
 * Helpers for registering skin-change callbacks and setting an EditText cursor drawable on any API
 * level.
 */
package com.rentedex.a9common.skinlibrary.util

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import com.rentedex.a9common.skinlibrary.SkinFactory

fun doOnSkinChange(action: () -> Unit) {
    // The action is silently dropped while the listener list is null.
    SkinFactory.onSkinChangeListeners?.add(action)
}

fun EditText.setTextCursorDrawableAnyway(drawable: Drawable?) {
    // Older versions set the private TextView field reflectively; a failure leaves the old cursor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable = drawable
    } else {
        try {        val field = TextView::class.java.getDeclaredField("mCursorDrawable")
            field.isAccessible = true
            field.set(this, drawable)
        } catch (_: Exception) {
        }
    }
}
