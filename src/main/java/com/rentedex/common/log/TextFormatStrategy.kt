package com.rentedex.common.log

import android.os.Environment
import android.os.HandlerThread
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogStrategy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes each entry as one text line (time, level, tag, message) through a TextDiskLogStrategy
 * under <external storage>/a9logger, the folder that LogManager cleans up.
 */
class TextFormatStrategy private constructor(private val logStrategy: LogStrategy) : FormatStrategy {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String) {
        // Priorities 2 to 7 are VERBOSE to ASSERT.
        val level = "VDIWEA".getOrElse(priority - 2) { '?' }
        logStrategy.log(priority, tag ?: "", "${dateFormat.format(Date())} $level/$tag: $message\n")
    }

    class Builder internal constructor() {
        fun build(): TextFormatStrategy {
            val folder = Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + "a9logger"
            val thread = HandlerThread("TextDiskLog").apply { start() }
            return TextFormatStrategy(TextDiskLogStrategy(TextDiskLogStrategy.WriteHandler(thread.looper, folder, MAX_BYTES)))
        }
    }

    companion object {
        private const val MAX_BYTES = 500 * 1024

        fun newBuilder() = Builder()
    }
}
