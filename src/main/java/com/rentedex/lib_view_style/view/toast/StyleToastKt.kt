/*
 * Top-level helpers that filter a message, then build and show a StyleToast on the main thread;
 * the resource, receiver and exception forms all end in the CharSequence version.
 */
@file:JvmName("StyleToastKt")

package com.rentedex.lib_view_style.view.toast

import android.view.Gravity
import android.widget.Toast

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getDebugTag
import com.rentedex.common.log.logStack
import com.rentedex.common.utils.CodeException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * JvmOverloads gives Java callers one overload for each number of trailing defaults.
 */
@JvmOverloads
fun toast(
    id: Int,
    warnType: WarnType = WarnType.COMMON,
    gravity: Int = Gravity.BOTTOM,
    offsetX: Int = 0,
    offsetY: Int = dp(72),
    duration: Int = Toast.LENGTH_SHORT
) {
    // An unknown id throws while resolving the string, before any filtering runs.
    toast(
        BaseApplication.instance.applicationContext.getString(id),
        warnType,
        gravity,
        offsetX,
        offsetY,
        duration
    )
}

@JvmOverloads
fun toast(
    string: CharSequence?,
    warnType: WarnType = WarnType.COMMON,
    gravity: Int = Gravity.BOTTOM,
    offsetX: Int = 0,
    offsetY: Int = dp(72),
    duration: Int = Toast.LENGTH_SHORT
) {
    // Null, empty and whitespace-only text, and the literal text "null", are dropped silently.
    if (string == null || string.isBlank() || string == "null") return

    // Outside debug builds, messages leaking internal class names are suppressed.
    if (!getDebugTag() && string.contains("com.rentedex.common"))
        return

    // Launching on Dispatchers.Main lets any thread call this function.
    GlobalScope.launch(Dispatchers.Main) {
        StyleToast(BaseApplication.instance.applicationContext).apply {
            this.duration = duration
            setText(string)
            setWarnType(warnType)
            // StyleToast ignores this call, so gravity and the offsets do not move it.
            setGravity(gravity, offsetX, offsetY)
            show()
        }
    }
}

// Callers also use the receiver form: "text".toast(WarnType.DANGER).
@JvmName("toastText")
fun CharSequence?.toast(warnType: WarnType = WarnType.COMMON) = toast(this, warnType)

/**
 * Debug builds log the stack; a CodeException whose code is in TOKEN_INVALID_LIST shows nothing,
 * other CodeExceptions show as DANGER, any other exception shows as COMMON, and a null message
 * shows nothing.
 */
fun Exception.toastExcept401() {
    if (getDebugTag()) {
        logStack("Toast")
    }
    if (this is CodeException) {
        if (!CodeException.TOKEN_INVALID_LIST.contains(this.code)) {
            toast(this.message, warnType = WarnType.DANGER)
        }
    } else {
        toast(this.message)
    }
}
