/*
 * Extension functions that log at verbose through error level via Logger, tagging each message
 * "A9-" plus the caller's class name. A message lambda runs only when LogManager.writeToFileLevel
 * is at or below that level's threshold, so skipped messages cost nothing to build. Also formats
 * exception stack traces and finds the current process name.
 */
package com.rentedex.comi.common.log

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process

import com.orhanobut.logger.Logger
import com.rentedex.common.log.LogFormat
import com.rentedex.common.log.LogManager

import java.util.Arrays

/**
 * @discription compose different level log methods
 */

fun Any.logV(
	tag: String = javaClass.simpleName,
	pretty: Boolean = false,
	action: () -> String
) {
	// The thresholds 2 to 6 match android.util.Log's VERBOSE to ERROR numbers; for example,
	// writeToFileLevel 4 drops logV and logD but keeps I, W and E.
	if (LogManager.writeToFileLevel <= 2) {
		// Logger.t sets the tag for the next log call only, so it must come right before it. A tag
		// of "crash" becomes "A9-crash", which TextDiskLogStrategy also writes to its crash
		// folder.
		Logger.t("A9-${tag}")
		val msg = action()
		Logger.v(if (pretty) LogFormat.getPrettyMsg(msg) else msg)
	}
}

fun Any.logD(
	tag: String = javaClass.simpleName,
	pretty: Boolean = false,
	showThread: Boolean = false,
	action: () -> String
) {
	if (LogManager.writeToFileLevel <= 3) {
		Logger.t("A9-${tag}")
		var msg = action()
		if (showThread) {
			// showThread puts "Main thread" or "Other thread-->" on its own line before the
			// message.
			msg =
				"${if (Looper.myLooper() == Looper.getMainLooper()) "Main thread" else "Other thread-->"}\n${msg}"
		}
		Logger.d(if (pretty) LogFormat.getPrettyMsg(msg) else msg)
	}
}

fun Any.logI(
	tag: String = javaClass.simpleName,
	pretty: Boolean = false,
	action: () -> String
) {
	if (LogManager.writeToFileLevel <= 4) {
		Logger.t("A9-${tag}")
		val msg = action()
		Logger.i(if (pretty) LogFormat.getPrettyMsg(msg) else msg)
	}
}

fun Any.logW(
	tag: String = javaClass.simpleName,
	pretty: Boolean = false,
	action: () -> String
) {
	if (LogManager.writeToFileLevel <= 5) {
		Logger.t("A9-${tag}")
		val msg = action()
		Logger.w(if (pretty) LogFormat.getPrettyMsg(msg) else msg)
	}
}

fun Any.logE(
	tag: String = javaClass.simpleName,
	pretty: Boolean = false,
	action: () -> String
) {
	if (LogManager.writeToFileLevel <= 6) {
		Logger.t("A9-${tag}")
		val msg = action()
		Logger.e(if (pretty) LogFormat.getPrettyMsg(msg) else msg)
	}
}

fun Exception.logStack(tag: String = javaClass.simpleName) {
	// A null message shows as "null"; the stack frames are joined by Arrays.toString before
	// formatting.
	logE(tag, true) {
		message + "\n" + LogFormat.formatJson(Arrays.toString(stackTrace))
	}
}

fun getCurProcessName(context: Context): String? {
	val pid = Process.myPid()
	val actMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
	for (appInfo in actMgr.runningAppProcesses) {
		// Returns null when no running process matches this pid.
		if (appInfo.pid == pid) return appInfo.processName
	}
	return null
}
