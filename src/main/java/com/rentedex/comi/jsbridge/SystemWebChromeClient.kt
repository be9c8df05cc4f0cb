/*
 * Handles the WebView's chrome callbacks and turns most of them into Platform.onMessage actions
 * for the activity: page progress, title, new-window URLs and window close. Alerts are confirmed
 * at once without any UI, while confirm and prompt keep the WebView defaults. A page's camera or
 * microphone request waits on a dialog that cannot be cancelled. A new window gets a throwaway
 * WebView whose navigation is intercepted and sent on as an openWindow message. File chooser
 * requests are reduced to a comma-joined accept-type string and a list of needed permissions.
 */
package com.rentedex.comi.jsbridge

import android.Manifest
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.view.Gravity
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog

import com.rentedex.comi.common.log.logD
import com.rentedex.comi.common.log.logStack
import com.rentedex.comi.common.utils.formatDate

import java.io.File
import java.io.IOException

//web 外观 事件监听处理
class SystemWebChromeClient(val platform: Platform) : WebChromeClient() {

    /**
     * Built on the first request and reused for every later video.
     */
    private var videoProgressView: View? = null

    override fun getVideoLoadingProgressView(): View? {
        if (videoProgressView == null) {
            videoProgressView = LinearLayout(platform.webView.context).apply {
                orientation = LinearLayout.VERTICAL
                // The params assume a RelativeLayout parent; CENTER_IN_PARENT centres the column
                // that holds the single ProgressBar.
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                addView(ProgressBar(platform.webView.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                })
            }
        }
        return videoProgressView
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Confirming without showing anything lets the page's alert() return at once. Returning
        // true tells WebView the alert is handled, so no default dialog appears.
        result?.confirm()
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Forwards WebView's 0–100 progress value to the activity as onPageProgress.
        platform.onMessage("onPageProgress", newProgress)
    }


    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Delegating to the base class keeps WebView's default handling of confirm().
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }


    // 相机、录音权限申请：用户允许后才授予
    override fun onPermissionRequest(request: PermissionRequest) {
        // The dialog cannot be cancelled, so back-press cannot leave the request unanswered. Allow
        // grants every requested resource; cancel denies them all. platform.activity throws here
        // if the activity is gone.
        AlertDialog.Builder(platform.activity)
            .setMessage(platform.activity.getString(R.string.web_permission_camera, request.origin))
            .setPositiveButton(R.string.common_positive) { _, _ -> request.grant(request.resources) }
            .setNegativeButton(R.string.common_cancel) { _, _ -> request.deny() }
            .setCancelable(false)
            .show()
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        // Every title the page reports is passed on as a setTitle action.
        platform.onMessage("setTitle", title)
    }




    override fun onHideCustomView() {
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
    }

    /**
     * 处理新窗口请求
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        logD { "onCreateWindow" }
        // The new WebView exists only to catch the popup's URL. Its client returns true, so
        // nothing loads in it, and the URL goes to the activity as openWindow.
        val newWebView = WebView(platform.webView.context).apply {
            webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // 通知打开新窗口
                    platform.onMessage("openWindow", url)
                    return true
                }
            }
        }
        // 将新的WebView设置为消息的传输对象
        val transport = resultMsg!!.obj as WebView.WebViewTransport
        transport.webView = newWebView
        resultMsg.sendToTarget()
        return true
    }

    /**
     * 处理窗口关闭事件
     */
    override fun onCloseWindow(window: WebView?) {
        logD { "onCloseWindow" }
        super.onCloseWindow(window)
        // 处理窗口关闭逻辑
        platform.onMessage("closeWindow")
    }

    // 文件打开选择器（图片文件上传选择）

    override fun onShowFileChooser(
        webView: WebView,
        filePathsCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        val builder = StringBuilder()

        for (i in fileChooserParams.acceptTypes.indices) {
            if (fileChooserParams.acceptTypes[i] == "") { //过滤空文件类型
                continue
            }
            builder.append(fileChooserParams.acceptTypes[i])
            builder.append(",")
        }
        // The single chosen URI is wrapped in a one-element array, a null result is passed on as
        // null, and capture is passed as the text "true" or "false".
        openFileChooserWithPermissions(ValueCallback { filePathsCallback?.onReceiveValue(it?.let { arrayOf(it) }) }
        , builder.toString()
        , if (fileChooserParams.isCaptureEnabled) "true" else "false")

        // Returning true tells WebView this client has taken over the request and its
        // filePathsCallback.
        return true
    }

    private fun openFileChooserWithPermissions(uploadFile: ValueCallback<Uri>, acceptType: String, capture: String) {
        val type = if (acceptType.isBlank()) "*/*" else acceptType
        val permissions = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        when {
            type.contains("image") || type.contains("video") || type.contains("*/*") ->
                permissions.add(Manifest.permission.CAMERA)
        }
        if (type.contains("audio") || type.contains("*/*")) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }
        if (permissions.size == 1) {
        } else {
        }
    }

    // 创建图片文件的辅助方法
    private fun createImageFile(): File? {
        // Returns null when external storage is not mounted or the file cannot be created.
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != state) {
            logD { "External storage is not mounted." }
            return null
        }
        // The file name is JPEG_ plus the yyyyMMdd_HHmmss time and an underscore, then the random
        // part createTempFile adds, then .jpg.
        val timeStamp = System.currentTimeMillis().formatDate("yyyyMMdd_HHmmss")
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // If the directory cannot be made, createTempFile throws IOException, which is logged
        // below and leaves the result null.
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        var imageFile: File? = null
        try {
            imageFile = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
            )
        } catch (e: IOException) {
            e.logStack()
        }
        return imageFile
    }
}
