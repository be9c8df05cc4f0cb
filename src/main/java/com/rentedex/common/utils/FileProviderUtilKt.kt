/*
 * Resolves a Uri to a filesystem path string. From Android 8.0 on it goes through
 * FileProviderUtil.getFileFromUri with an external "cache" files directory; on earlier versions it
 * reads the MediaStore DATA column of the first row.
 */
package com.rentedex.common.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.rentedex.common.android.BaseApplication

fun Uri.fileUriToPath(context: Context): String? {

    val path: String
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        path = FileProviderUtil.getFileFromUri(this, context, BaseApplication.getInstance().applicationContext.getExternalFilesDir("cache")!!)?.absolutePath ?: return null
    }else{
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val resolver = context.contentResolver ?: return null
        val cursor = resolver.query(this, proj, null, null, null)?: return null
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        if (!cursor.moveToFirst()) return null
        path = cursor.getString(column_index) ?: return null
    }
    return path.removeFileScheme()
}

/**
 * A separate JVM name is needed because the extension above also compiles to a static
 * fileUriToPath(Uri, Context), and the two signatures would clash.
 */
@JvmName("fileUriToPathOf")
fun fileUriToPath(uri: Uri, context: Context) = uri.fileUriToPath(context)
