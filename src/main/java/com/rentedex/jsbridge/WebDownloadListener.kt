/*
 * Handles download requests from a WebView. For each request it derives a file name and asks the
 * user to confirm in a dialog. On confirmation, blob URLs are read by script run inside the page,
 * and any other URL is queued with DownloadManager using the page's cookies and user agent. Queued
 * ids are kept in ids so that the completion broadcast only acts on downloads started here. On
 * completion it clears the in-progress marker in downloadMap, dismisses the progress dialog and
 * opens the saved file in a viewer app if one exists; the receiver is registered only while the
 * WebView is attached to a window.
 */
package com.rentedex.jsbridge

import android.app.Dialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebView
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.utils.FileProviderUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import java.io.File
import java.net.URLDecoder

class WebDownloadListener(private val webView: WebView) : DownloadListener {

    companion object{
        /**
         * Lives in the companion object, so it is shared by every instance and keyed by URL; an
         * entry exists from confirmation until completion or until starting the download fails.
         */
        val downloadMap = hashMapOf<String, String>()
    }
    private var dialog: Dialog? = null

    /**
     * Maps each DownloadManager id returned by enqueue to its source URL, so completion broadcasts
     * for other downloads are ignored and the right downloadMap entry is removed.
     */
    private val ids = hashMapOf<Long, String>()

    private var broadcastReceiver: BroadcastReceiver

    /**
     * Looks the service up from the WebView's context on every access rather than caching it.
     */
    private val downloadManager: DownloadManager
        get() {
            return webView.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }

    init {
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast without the extra yields -1, and it is ignored unless that value is
                // a key in ids.
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (ids.containsKey(id)){
                    downloadMap.remove(ids[id])
                    ids.remove(id)
                    dialog?.dismiss()
                    val query = DownloadManager.Query()
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    query.setFilterById(id)
                    // A null cursor still leaves the dialog dismissed and both maps cleared; only
                    // the viewer step is skipped.
                    val cursor = manager.query(query) ?: return
                    var intent :Intent? = null
                    try {
                        if (cursor.moveToFirst()) {
                            val fileUri = Uri.parse(cursor.getString(cursor.getColumnIndex(
                                    DownloadManager.COLUMN_LOCAL_URI)))
                            // A viewer intent is built only for a successful download with a local
                            // URI; a failed download just ends with the dialog dismissed.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                                    == DownloadManager.STATUS_SUCCESSFUL && fileUri != null) {
                                intent = Intent(Intent.ACTION_VIEW)
                                // The local file path is turned into a content URI through
                                // FileProviderUtil, and the read grant flag lets the viewer app
                                // open it; the MIME type is taken from the path.
                                intent.setDataAndType(FileProviderUtil.getUriForFile(context, File(fileUri.path)), FileTypeUtil.getMimeType(fileUri.path!!))
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        }
                    }catch (e :java.lang.Exception){
                        e.printStackTrace()
                        return
                    }finally {
                        cursor.close()
                    }
                    intent ?: return
                    // Starting only when at least one activity matches avoids an
                    // ActivityNotFoundException when no app handles the file type.
                    val list = webView.context.packageManager.queryIntentActivities(intent,0)
                    if (list.size > 0)
                        webView.context.startActivity(intent)
                }
            }

        }
        webView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                webView.context.registerReceiver(broadcastReceiver,
                    intentFilter, Context.RECEIVER_EXPORTED)
            }

            override fun onViewDetachedFromWindow(v: View) {
                webView.context.unregisterReceiver(broadcastReceiver)
            }

        })
    }


    /**
     * Example: guessFileName gives "report" with mimetype application/pdf, so no extension is
     * found and "pdf" is appended, giving "report.pdf". A dot at index 0 or 1 counts as no
     * extension.
     */
    private fun getFileName(url: String, contentDisposition: String, mimetype: String): String {
        var filename =  URLUtil.guessFileName(url,contentDisposition,mimetype)
        val dot: Int = filename.lastIndexOf(".")
        var ext: String? = null
        if (dot > 1 && dot < filename.length) {
            ext = filename.substring(dot + 1)
        }
        if (ext == null) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)?.let{
                filename = "$filename.$it"
            }
        }else if ("bin" == ext){
            // generic extension: take the name from the Content-Disposition header instead
            val name = File(URLDecoder.decode(contentDisposition)
                .replace(Regex("attachment;\\s*filename\\*="), "")
                .replace("UTF-8''", "")
                .replace('\\', '/')).name
            // The header name is used only if it has a dot and is not made of dots alone;
            // otherwise the ".bin" name stays.
            if (name.contains(".") && name.trim('.').isNotEmpty()){
                filename = name
            }
        }
        return filename
    }

    private fun listener(id: Long, url: String){
        ids[id] = url
    }

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        // Declared var because the blob path replaces it with a timestamp.
        var fileName = getFileName(url, contentDisposition, mimetype)

        // Runs only when the user taps the dialog's positive button, and everything it does sits
        // inside the try.
        val action = ModalDialog.Action("下载", action = {
            try {
                dialog = ProgressDialog.show(getTopActivity()!!,"","下载中...")
                dialog?.setCanceledOnTouchOutside(true)
                dialog?.setCancelable(true)
                downloadMap[url] = "" //标识当前下载中

                if (url.startsWith("blob")) {
                    // A blob URL has no server-provided name, so the current time in milliseconds
                    // is used as the file name.
                    fileName = System.currentTimeMillis().toString()
                    (webView as SystemWebView).platform.blobDownloader?.setDownloadFileSuccessListener {
                        dialog?.dismiss()
                        // The file is opened the same way as in the broadcast receiver, but with
                        // the top activity's base context.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(FileProviderUtil.getUriForFile(getTopActivity()!!.baseContext, File(it)), FileTypeUtil.getMimeType(it!!))
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val list = getTopActivity()!!.baseContext.packageManager.queryIntentActivities(intent,0)
                        if (list.size > 0)
                            getTopActivity()!!.baseContext.startActivity(intent)

                    }
                    // The script from BlobDownload is evaluated inside the page, because only the
                    // page can read the blob's contents.
                    webView.evaluateJavascript(BlobDownload.getBase64StringFromBlobUrl(url,fileName,mimetype),null)
                }else{
                    val request = DownloadManager.Request(Uri.parse(url))
                    // Sending the page's cookies and user agent makes the request carry the same
                    // session as the page.
                    request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                    request.addRequestHeader("User-Agent", userAgent)
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setTitle(fileName)
                    // The file is saved under fileName in the public Downloads directory.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                    listener(downloadManager.enqueue(request), url)
                }
            }catch (e: java.lang.Exception){
                downloadMap.remove(url)
                dialog?.dismiss()
                toast(e.message)
            }
        })
        // The prompt for a blob shows no file name, because that name is only assigned after
        // confirmation.
        TextDialog(getTopActivity()!!, if (url.startsWith("blob")) "是否下载文件到本地" else "即将下载\n$fileName", positive = action).show()
    }
}
