package com.rentedex.common.utils

import android.util.Log
import com.rentedex.common.log.logE

/**
 * Writes an uncaught exception to the log, then hands it to the handler that was installed before.
 */
class CrashHandler : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init() {
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        logE("CrashHandler") { "${t.name}: ${Log.getStackTraceString(e)}" }
        previous?.uncaughtException(t, e)
    }
}
