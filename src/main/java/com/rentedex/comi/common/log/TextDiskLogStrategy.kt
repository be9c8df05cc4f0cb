/*
 * Routes messages through a Handler to text files in subfolders of one folder. log sends each
 * message once under its level, once as -4 unless tagged "A9-HttpRequest", and once as -3 if
 * tagged "A9-crash". WriteHandler maps -3 to crash, -4 to logs and every other value, level
 * messages included, to httpLogs. It remembers the current file per folder and starts a new one
 * once that file grows past maxFileSize.
 */
package com.rentedex.comi.common.log

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.orhanobut.logger.LogStrategy
import com.rentedex.comi.common.utils.formatDate

import java.io.File
import java.io.FileWriter
import java.io.IOException

class TextDiskLogStrategy(private val handler: Handler) : LogStrategy {
	override fun log(level: Int, tag: String?, message: String) {
		if (tag == "A9-crash") {
			// The negative codes cannot collide with log levels, which are positive.
			handler.sendMessage(handler.obtainMessage(-3, message))
		}
		if (tag != "A9-HttpRequest") {
			handler.sendMessage(handler.obtainMessage(-4, message))
		}
		handler.sendMessage(handler.obtainMessage(level, message))
	}

	class WriteHandler(
		looper: Looper,
		private val folder: String,
		private val maxFileSize: Int
	) :
		Handler(looper) {
		private var curLog: File? = null
		private var curHttpLog: File? = null
		private var curCrash: File? = null
		/**
		 * Runs on the given looper's thread, so writes happen one at a time in the order they were
		 * sent.
		 */
		override fun handleMessage(msg: Message) {
			val content = msg.obj as String
			val file: File?
			when (msg.what) {
				-3 -> {
					file = getLogFile(folder, "crash", curCrash)
					curCrash = file
				}

				-4 -> {
					file = getLogFile(folder, "logs", curLog)
					curLog = file
				}

				else -> {
					file = getLogFile(folder, "httpLogs", curHttpLog)
					curHttpLog = file

				}
			}
			// The file is opened in append mode; on IOException the message is dropped without
			// being reported.
			var fileWriter: FileWriter? = null
			try {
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

		private fun writeLog(fileWriter: FileWriter, content: String) {
			fileWriter.append(content)
		}

		/**
		 * When cFile is null, the most recently modified file in the folder is reused. If there is
		 * none, or it is longer than maxFileSize, a new file named log_MM_dd_HH_mm.txt is
		 * returned; for example, with a limit of 500000, a 500001-byte file triggers a new one.
		 */
		private fun getLogFile(
			folderName: String,
			fileName: String,
			cFile: File?
		): File {
			val folder = File(folderName + File.separatorChar + fileName + File.separatorChar)
			if (!folder.exists()) {
				//noinspection ResultOfMethodCallIgnored
				folder.mkdirs()
			}
			val existFiles = folder.listFiles()
			var validFile: File? = cFile
			if (validFile == null) {
				existFiles?.forEach { file ->
					if (file.lastModified() > (validFile?.lastModified() ?: 0)) {
						validFile = file
					}
				}
			}
			// A null file counts as maxFileSize + 1 bytes, which forces a new file to be created.
			if ((validFile?.length() ?: (maxFileSize + 1L)) > maxFileSize) {
				validFile = File(
						folder,
						java.lang.String.format(
								"%s_%s.txt",
								"log",
								System.currentTimeMillis().formatDate("MM_dd_HH_mm")
						)
				)
			}
			return validFile!!
		}

	}
}
