package com.rentedex.jsbridge

import android.content.Context
import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import com.rentedex.common.android.runOnUiThread
import java.io.File

/**
 * JavaScript interface "ZYBlobDownloader": a page's blob: URL is read by the script from
 * getBase64StringFromBlobUrl and handed back here as a data URL, which is saved as a file under the
 * app's download folder; the success listener gets the file's path.
 */
class BlobDownload(private val context: Context) {
    private var successListener: ((String?) -> Unit)? = null

    fun setDownloadFileSuccessListener(listener: (String?) -> Unit) {
        successListener = listener
    }

    @JavascriptInterface
    fun getBase64FromBlobData(dataUrl: String, fileName: String) {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir, "blob")
        dir.mkdirs()
        val file = File(dir, File(fileName).name)
        file.writeBytes(Base64.decode(dataUrl.substringAfter("base64,"), Base64.DEFAULT))
        runOnUiThread { successListener?.invoke(file.absolutePath) }
    }

    companion object {
        /** The script that reads the blob and calls getBase64FromBlobData; the file name gets the mime type's extension. */
        fun getBase64StringFromBlobUrl(url: String, fileName: String, mimeType: String): String {
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            val name = if (ext.isNullOrBlank()) fileName else "$fileName.$ext"
            return "javascript:(function(){var xhr=new XMLHttpRequest();xhr.open('GET','$url',true);" +
                    "xhr.responseType='blob';xhr.onload=function(){if(this.status==200){var reader=new FileReader();" +
                    "reader.onloadend=function(){window.ZYBlobDownloader.getBase64FromBlobData(reader.result,'$name');};" +
                    "reader.readAsDataURL(this.response);}};xhr.send();})();"
        }
    }
}
