package com.rentedex.imageselector

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store for tests: files written to a folder and listed newest first, with
 * the "date_added < ?" paging the pickers ask for.
 */
class FakeMediaStore : ContentProvider() {
    class Media(val file: File, val dateAdded: Long, val mediaType: Int)

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val before = args?.firstOrNull()?.toLongOrNull() ?: Long.MAX_VALUE
        val cursor = MatrixCursor(arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Video.Media.DURATION))
        media.filter { it.dateAdded < before }.sortedByDescending { it.dateAdded }
            .forEach { cursor.addRow(arrayOf<Any>(it.file.absolutePath, it.dateAdded, it.mediaType, 0L)) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val media = ArrayList<Media>()

        /** Writes [count] small images into [dir] and serves them as the device's media. */
        fun install(dir: File, count: Int): List<String> {
            media.clear()
            dir.mkdirs()
            val now = System.currentTimeMillis() / 1000
            val paths = (1..count).map { i ->
                val file = File(dir, "photo$i.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
                media.add(Media(file, now - i, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))
                file.absolutePath
            }
            Robolectric.buildContentProvider(FakeMediaStore::class.java).create(MediaStore.AUTHORITY)
            return paths
        }
    }
}
