/*
 * Level-gated logging extensions on any object that send messages through Logger under an "A9-"
 * prefixed tag. Each call compares its priority with LogManager.writeToFileLevel and only then
 * runs the message lambda, optionally wrapping the text in LogFormat's framed header. Exceptions
 * go through logE, with their stack frames laid out by LogFormat.formatJson.
 */
package com.rentedex.common.log

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.orhanobut.logger.Logger
import com.orhanobut.logger.Logger.DEBUG
import com.orhanobut.logger.Logger.ERROR
import com.orhanobut.logger.Logger.INFO
import com.orhanobut.logger.Logger.VERBOSE
import com.orhanobut.logger.Logger.WARN

private fun formatException(e: Exception): String {
    val msg = e.message
    // contentToString yields "[frame1, frame2, ...]", so formatJson puts each frame on its own
    // indented line unless the text is longer than 10000 characters.
    val stackTrace = e.stackTrace.contentToString()
    return "$msg\n${LogFormat.formatJson(stackTrace, 10000)}"
}

/**
 * Returns the name of the running process whose pid matches this one, or null if none matches.
 */
fun getCurProcessName(context: Context): String? {
    val pid = Process.myPid()
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    activityManager.runningAppProcesses.forEach { appProcess ->
        if (appProcess.pid == pid) {
            return appProcess.processName
        }
    }
    return null
}

fun Any.logD(
    tag: String = javaClass.simpleName,
    pretty: Boolean = false,
    showThread: Boolean = false,
    action: () -> String
) {
    // Logger priorities rise from VERBOSE 2 to ERROR 6, so a stored level of 5 skips logD, logI
    // and logV but lets logW and logE through; skipped calls never evaluate action.
    if (LogManager.writeToFileLevel <= DEBUG) {
        // The tag applies to the next Logger call only, so it has to come right before the log
        // call below.
        Logger.t("A9-$tag")
        var message = action()
        if (showThread) {
            message = (if (Looper.myLooper() == Looper.getMainLooper()) "Main thread" else "Other thread-->") + "\n" + message
        }
        Logger.d(if (pretty) LogFormat.getPrettyMsg(message) else message)
    }
}

fun Any.logW(tag: String = javaClass.simpleName, pretty: Boolean = false, action: () -> String) {
    if (LogManager.writeToFileLevel <= WARN) {
        Logger.t("A9-$tag")
        val message = action()
        Logger.w(if (pretty) LogFormat.getPrettyMsg(message) else message)
    }
}

fun Any.logE(tag: String = javaClass.simpleName, pretty: Boolean = false, action: () -> String) {
    if (LogManager.writeToFileLevel <= ERROR) {
        Logger.t("A9-$tag")
        val message = action()
        Logger.e(if (pretty) LogFormat.getPrettyMsg(message) else message)
    }
}

fun Exception.logStack(tag: String = javaClass.simpleName) {
    logE(tag, pretty = true) {
        formatException(this)
    }
}

@JvmName("logStackOf")
fun logStack(e: Exception, tag: String = e.javaClass.simpleName) = e.logStack(tag)

fun Any.logI(tag: String = javaClass.simpleName, pretty: Boolean = false, action: () -> String) {
    if (LogManager.writeToFileLevel <= INFO) {
        Logger.t("A9-$tag")
        val message = action()
        Logger.i(if (pretty) LogFormat.getPrettyMsg(message) else message)
    }
}

fun Any.logV(tag: String = javaClass.simpleName, pretty: Boolean = false, action: () -> String) {
    if (LogManager.writeToFileLevel <= VERBOSE) {
        Logger.t("A9-$tag")
        val message = action()
        Logger.v(if (pretty) LogFormat.getPrettyMsg(message) else message)
    }
}
