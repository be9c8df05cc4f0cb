/*
 * Turns each logger call into Handler messages, which WriteHandler appends on its looper thread to
 * text files in three sub folders: logs, crash and httpLogs. The log method picks the message
 * codes from the tag. The handler maps each code to a folder, remembers the current file for each
 * folder, and starts a new timestamped file once the current file grows past maxFileSize.
 */
package com.rentedex.common.log

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.orhanobut.logger.LogStrategy
import com.rentedex.common.utils.formatDate
import java.io.File
import java.io.File.separatorChar
import java.io.FileWriter
import java.io.IOException

class TextDiskLogStrategy(private val handler: Handler) : LogStrategy {

    /**
     * Each call queues up to three messages. Crash-tagged lines go to crash, every tag except the
     * HTTP one goes to logs, and the call's own priority is always sent too, which handleMessage
     * files under httpLogs.
     */
    override fun log(priority: Int, tag: String, message: String) {
        if (tag == "A9-crash") {
            handler.sendMessage(handler.obtainMessage(PRIORITY_CRASH, message))
        }
        if (tag != "A9-HttpRequest") {
            handler.sendMessage(handler.obtainMessage(PRIORITY_LOG, message))
        }
        handler.sendMessage(handler.obtainMessage(priority, message))
    }

    class WriteHandler(
        looper: Looper,
        private val folder: String,
        private val maxFileSize: Int
    ) : Handler(looper) {

        /**
         * Each folder's file is cached so that only the first write to that folder scans its
         * directory; the field stays null until then.
         */
        private var curLog: File? = null
        private var curCrash: File? = null
        private var curHttpLog: File? = null

        // Returns the newest file in the sub folder, or a new one when none exists or it is full
        private fun getLogFile(folderName: String, fileName: String, curFile: File?): File {
            val folder = File("$folderName${separatorChar}$fileName$separatorChar")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val files = folder.listFiles()
            var curFileTemp = curFile
            // With no cached file, the most recently modified file already in the folder is
            // reused.
            if (curFile == null && files != null) {
                for (file in files) {
                    if (file.lastModified() > (curFileTemp?.lastModified() ?: 0L)) {
                        curFileTemp = file
                    }
                }
            }
            // A missing file counts as maxFileSize + 1, which forces a new one. For example, with
            // maxFileSize 500000, a 500001-byte file is replaced by log_MM_dd_HH_mm.txt for the
            // current minute.
            if ((curFileTemp?.length() ?: (maxFileSize + 1L)) > maxFileSize) {
                curFileTemp = File(
                    folder, "log_${
                        formatDate(
                            System.currentTimeMillis(),
                            "MM_dd_HH_mm"
                        )
                    }.txt"
                )
            }
            return curFileTemp!!
        }

        @Throws(IOException::class)
        private fun writeLog(writer: FileWriter, msg: String) {
            writer.append(msg)
        }

        override fun handleMessage(msg: Message) {
            val content = msg.obj as String
            var file: File
            when (msg.what) {
                PRIORITY_LOG -> {
                    file = getLogFile(folder, "logs", curLog)
                    curLog = file
                }
                PRIORITY_CRASH -> {
                    file = getLogFile(folder, "crash", curCrash)
                    curCrash = file
                }
                else -> {
                    file = getLogFile(folder, "httpLogs", curHttpLog)
                    curHttpLog = file
                }
            }

            var fileWriter: FileWriter? = null
            try {
                // Append mode keeps the earlier lines in the file.
                fileWriter = FileWriter(file, true)

                writeLog(fileWriter, content)

                fileWriter.flush()
                fileWriter.close()
            } catch (e: IOException) {
                if (fileWriter != null) {
                    try {
                        fileWriter.flush()
                        fileWriter.close()
                    } catch (e1: IOException) { /* fail silently */
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These codes are negative so they cannot collide with Android log priorities, which are
         * positive and end up in handleMessage's else branch.
         */
        private const val PRIORITY_LOG = -4
        private const val PRIORITY_CRASH = -3
    }
}
