package com.rentedex.comi.common.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.rentedex.comi.lib_common.R
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Hands the documents the user picks to callback; the companion reads a picked document's name and
 * size and copies it into the cache for upload.
 */
class FilePickerUtil(val activity: Activity, val multiple: Boolean, val callback: FilePickerCallback) {

    interface FilePickerCallback {
        fun onFilesPicked(files: List<Uri>)
    }

    companion object {
        /** The document's display name, or the uri's last segment. */
        @JvmStatic
        fun queryFileName(context: Context, uri: Uri): String {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
            }
            return uri.lastPathSegment?.substringAfterLast('/') ?: ""
        }

        /** The display name without its extension. */
        @JvmStatic
        fun queryBaseFileName(context: Context, uri: Uri): String = queryFileName(context, uri).substringBeforeLast('.')

        /** A copy of the document in the cache folder, under its display name. */
        @JvmStatic
        @Throws(IOException::class)
        fun copyUriToCacheFile(context: Context, uri: Uri): File {
            val name = File(queryFileName(context, uri)).name.ifEmpty { "file_${System.currentTimeMillis()}" }
            val file = File(context.cacheDir, name)
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
            input.use { file.outputStream().use { out -> it.copyTo(out) } }
            return file
        }

        /** Lower-case extension without the dot; "" when there is none. */
        @JvmStatic
        fun getFileExtension(file: File): String =
            if (file.name.contains('.')) file.name.substringAfterLast('.').lowercase(Locale.ROOT) else ""

        /** A size in bytes (as text) in MB. */
        @JvmStatic
        fun getMbSize(bytes: String): Double = bytes.toDouble() / (1024 * 1024)

        /** e.g. 512 B, 1.5 KB, 2.25 MB. */
        @JvmStatic
        fun calculateSize(bytes: Long): String = when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
            else -> String.format(Locale.ROOT, "%.2f MB", bytes / (1024.0 * 1024))
        }

        /** The icon of a file type that the picker offers, or the generic file icon. */
        @JvmStatic
        fun getIconResByFileName(fileName: String): Int = when (fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "pdf" -> R.drawable.ic_file_pdf
            "doc", "docx" -> R.drawable.ic_file_word
            "xls", "xlsx", "csv" -> R.drawable.ic_file_excel
            "txt", "md" -> R.drawable.ic_file_text
            else -> R.drawable.ic_file_other
        }
    }
}
