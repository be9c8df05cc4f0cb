/*
 * Writes, clears and reads a named text file in app-specific storage. Every method picks the same
 * directory: the Documents folder under the external files dir when useExternalDir is true and
 * that dir is available, otherwise internal filesDir. Callers must pass the same flag each time to
 * reach the same file. IOExceptions are printed and swallowed, so failures show up only as missing
 * output or an empty list.
 */
package com.rentedex.collie.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileWriterUtil {

    fun writeToFile(
        context: Context,
        fileName: String,
        text: String,
        append: Boolean = true,
        useExternalDir: Boolean = true
    ) {
        val dir: File = if (useExternalDir) {
            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            // 外部目录不可用时使用内部目录
                ?: context.filesDir
        } else {
            context.filesDir
        }
        if (!dir.exists()) {
            // Creates the folder tree first, because FileOutputStream cannot create missing parent
            // directories.
            dir.mkdirs()
        }

        val file = File(dir, fileName)
        try {
            // 支持追加写入
            val finalText = if (append) "$text\n" else text
            FileOutputStream(file, append).use { fos ->
                fos.write(finalText.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 清空指定文件
     * @param context Context
     * @param fileName 文件名
     * @param useExternalDir true 使用外部存储，false 使用内部存储
     * @param deleteCompletely true 删除文件，false 仅清空内容
     */
    fun clearFile(
        context: Context,
        fileName: String,
        useExternalDir: Boolean = true,
        deleteCompletely: Boolean = false
    ) {
        val dir: File = if (useExternalDir) {
            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir
        } else {
            context.filesDir
        }

        val file = File(dir, fileName)
        // A missing file makes the call do nothing, whether or not deleteCompletely is set.
        if (!file.exists()) return

        try {
            // Deleting removes the file itself. Otherwise it is opened in overwrite mode and
            // closed at once, which truncates it to zero bytes.
            if (deleteCompletely) {
                // 完全删除文件
                file.delete()
            } else {
                // 只清空内容
                FileOutputStream(file, false).close() // false 表示覆盖模式
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 读取文本文件全部内容
     *
     * @param context Context
     * @param fileName 文件名
     * @param useExternalDir true: 外部存储, false: 内部存储
     * @return List<String> 文件每一行内容
     */
    fun readLines(
        context: Context,
        fileName: String,
        useExternalDir: Boolean = true
    ): List<String> {
        val dir: File = if (useExternalDir) {
            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir
        } else {
            context.filesDir
        }

        val file = File(dir, fileName)
        // A missing or unreadable file gives an empty list, never null. Lines are read as UTF-8,
        // the same charset used for writing.
        if (!file.exists()) return emptyList()

        return try {
            file.readLines()
        } catch (e: IOException) {
            e.printStackTrace()
            emptyList()
        }
    }

}
