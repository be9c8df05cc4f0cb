package com.rentedex.lib_a9im.utile

import android.content.Context
import android.provider.MediaStore

/**
 * The newest picture in the device's gallery, offered in the chat for sending right after it is taken.
 */
object LatestPicturesUtils {

    /** (time it was added, in seconds; its path), or null when there is none or the gallery can't be read. */
    @JvmStatic
    fun getLatestPhoto(context: Context): Pair<Long, String>? = try {
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) to cursor.getString(1) else null
        }
    } catch (e: Exception) {
        null
    }
}
