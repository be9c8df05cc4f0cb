package com.rentedex.common.utils

import java.io.File
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale

object FileUtils {
    /**
     * Copies [src] over [dest], creating its folder; false when it fails.
     */
    fun copyFile(src: String, dest: String): Boolean = tryCatch { File(src).copyTo(File(dest), true) } != null

    /**
     * Writes [input] to the file at [dest]; the caller closes the stream.
     */
    fun copyFile(input: InputStream, dest: String): Boolean = tryCatch {
        File(dest).apply { parentFile?.mkdirs() }.outputStream().use { input.copyTo(it) }
    } != null

    /**
     * The whole text, or null when the file can't be read.
     */
    fun readFile(path: String?, charset: String): String? = tryCatch { File(path ?: return@tryCatch null).readText(Charset.forName(charset)) }

    fun writeFile(path: String, content: String): Boolean = tryCatch {
        File(path).apply { parentFile?.mkdirs() }.writeText(content)
    } != null

    fun getMimeType(path: String?): String? = FileTypeUtil.getMimeType(path ?: "")

    fun getFileExtensionFromUrl(url: String?): String = FileTypeUtil.getFileExtensionFromUrl(url ?: "")

    /**
     * The last path segment without its extension: "a/b.tar.gz" gives "b.tar".
     */
    fun getFileNameWithoutExtension(path: String): String = File(path).name.substringBeforeLast('.')

    /**
     * The length in bytes; 0 for a missing file.
     */
    fun getFileSize(path: String?): Long = path?.let { File(it).length() } ?: 0L

    /**
     * Binary units with two decimals: 1536 gives "1.50KB"; under 1024 whole bytes.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        val units = listOf("GB" to (1L shl 30), "MB" to (1L shl 20), "KB" to (1L shl 10))
        val (unit, base) = units.firstOrNull { size >= it.second } ?: return "${size}B"
        return String.format(Locale.ENGLISH, "%.2f", size.toFloat() / base) + unit
    }
}
