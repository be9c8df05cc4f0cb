/*
 * Every public getter differs only in the MIME type it passes to fileIntent, which builds a new
 * ACTION_VIEW intent on each call; FileProviderUtil.setIntentDataAndType then sets the file's uri
 * and that type together.
 */
package com.rentedex.common.utils

import android.content.Context
import android.content.Intent
import java.io.File

/**
 * Intents that open a local file in another app, by its kind.
 */
object IntentUtil {
    private fun fileIntent(context: Context, path: String, mimeType: String) = Intent(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity, such as the application context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        FileProviderUtil.setIntentDataAndType(context, this, mimeType, File(path), false)
    }

    fun getImageFileIntent(context: Context, path: String) = fileIntent(context, path, "image/*")

    fun getVideoFileIntent(context: Context, path: String) = fileIntent(context, path, "video/*")

    fun getAudioFileIntent(context: Context, path: String) = fileIntent(context, path, "audio/*")

    fun getHtmlFileIntent(context: Context, path: String) = fileIntent(context, path, "text/html")

    fun getZipFileIntent(context: Context, path: String) = fileIntent(context, path, "application/zip")

    fun getPdfFileIntent(context: Context, path: String) = fileIntent(context, path, "application/pdf")

    fun getTextFileIntent(context: Context, path: String) = fileIntent(context, path, "text/plain")

    fun getChmFileIntent(context: Context, path: String) = fileIntent(context, path, "application/x-chm")

    fun getWordFileIntent(context: Context, path: String) = fileIntent(context, path, "application/msword")

    fun getExcelFileIntent(context: Context, path: String) = fileIntent(context, path, "application/vnd.ms-excel")

    fun getPptFileIntent(context: Context, path: String) = fileIntent(context, path, "application/vnd.ms-powerpoint")
}
