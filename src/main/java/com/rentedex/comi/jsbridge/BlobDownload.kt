package com.rentedex.comi.jsbridge

import android.content.Context
import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import java.io.File

/**
 * JavaScript interface "ZYBlobDownloader": a page hands a blob's content over as a data URL
 * ("data:<type>;base64,<data>"), which is saved under the app's download folder.
 */
class BlobDownload(private val context: Context) {

    @JavascriptInterface
    fun getBase64FromBlobData(dataUrl: String, fileName: String): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        val file = File(dir, File(fileName).name)
        file.writeBytes(Base64.decode(dataUrl.substringAfter(","), Base64.DEFAULT))
        return file.absolutePath
    }
}
