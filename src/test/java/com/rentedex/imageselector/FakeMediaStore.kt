/*
 * A content provider registered under MediaStore's authority that serves a list of files as the
 * device's media. Every query rebuilds an in-memory SQLite table from the companion's media list,
 * so files that tests append after install show up in later queries. The content URI is ignored,
 * and insert, update and delete change nothing.
 */
package com.rentedex.imageselector

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store for tests: files written to a folder, answered through an in-memory
 * SQLite table so that the pickers' own selection, arguments and order apply.
 */
class FakeMediaStore : ContentProvider() {
    class Media(val file: File, val dateAdded: Long, val mediaType: Int)

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // A fresh in-memory database per query, so each cursor reflects the list at that moment.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_data TEXT, date_added INTEGER, media_type INTEGER, duration INTEGER, mime_type TEXT)")
        media.forEach {
            // Only the .gif extension gives image/gif, and every other file is reported as
            // image/jpeg whatever its media type.
            val mime = if (it.file.extension == "gif") "image/gif" else "image/jpeg"
            db.execSQL("INSERT INTO files VALUES (?, ?, ?, 0, ?)", arrayOf<Any>(it.file.absolutePath, it.dateAdded, it.mediaType, mime))
        }
        // Whatever the URI, the same table is read. The spread copies turn the Array<out String>
        // parameters into the Array<String> that SQLiteDatabase.query takes.
        return db.query("files", projection?.let { arrayOf(*it) }, selection, args?.let { arrayOf(*it) }, null, null, sort)
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val media = ArrayList<Media>()

        /** Writes [count] small images into [dir] and serves them as the device's media. */
        fun install(dir: File, count: Int): List<String> {
            // Cleared first, because the list lives in the companion and would otherwise carry
            // over between tests.
            media.clear()
            dir.mkdirs()
            // Seconds, like date_added. Photo i gets now - i, so for a count of 3 the dates are
            // now-1, now-2 and now-3, with photo1 the newest.
            val now = System.currentTimeMillis() / 1000
            val paths = (1..count).map { i ->
                val file = File(dir, "photo$i.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
                media.add(Media(file, now - i, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))
                file.absolutePath
            }
            // Registers a new provider instance under MediaStore.AUTHORITY, so resolver queries
            // for media reach this class.
            Robolectric.buildContentProvider(FakeMediaStore::class.java).create(MediaStore.AUTHORITY)
            return paths
        }
    }
}
