/*
 * Connects a WebView's browser-side events to a Platform object and answers them with native UI.
 * Page progress, titles, window open and close requests, and fullscreen changes are forwarded as
 * string-keyed messages through platform.onMessage. File chooser requests first ask for runtime
 * permissions, then open a system chooser that combines a content picker with optional camera,
 * video or audio capture entries. Geolocation and web permission requests wait on a confirmation
 * dialog, and JS alerts use a TextDialog tracked through a soft reference. Fullscreen video
 * follows a paired sequence: onShowCustomView attaches the view and changes orientation and status
 * bar, and onHideCustomView undoes those same steps.
 */
package com.rentedex.jsbridge

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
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

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.requirePermission
import com.rentedex.common.log.logD
import com.rentedex.common.log.logStack
import com.rentedex.common.utils.FileProviderUtil
import com.rentedex.common.utils.OrientationUtil
import com.rentedex.common.utils.cancelStatusBarAutoHide
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.setStatusBarAutoHide
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast

import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference

/**
 * Platform supplies the WebView, the host activity and the onMessage sink that every forwarded
 * event goes through.
 */
class SystemWebChromeClient(val platform: Platform) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // newProgress is WebView's 0 to 100 value, passed on unchanged under the "onPageProgress"
        // key.
        platform.onMessage("onPageProgress", newProgress)
    }

    //更新标题
    override fun onReceivedTitle(view: WebView, title: String) {
        platform.onMessage("setTitle", title)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathsCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        val sb = StringBuilder()
        for (type: String? in fileChooserParams.getAcceptTypes()) {
            if (type == "") {
                continue
            }
            sb.append(type)
            sb.append(",")
        }
        // Adapts the single-Uri callback to the array callback WebView expects, where null means
        // nothing was picked; capture becomes the string "true" or "false" because
        // launchFileChooser compares against "true".
        return openFileChooserWithPermissions(
            ValueCallback<Uri> { uri ->
                filePathsCallback.onReceiveValue(
                    if (uri != null) arrayOf(uri) else null
                )
            },
            sb.toString(),
            if (fileChooserParams.isCaptureEnabled()) "true" else "false"
        )
    }

    /**
     * Built on the first request and then reused, so every later video load gets the same view
     * instance.
     */
    private var mVideoProgressView: View? = null

    //视频加载时的进度框
    override fun getVideoLoadingProgressView(): View? {
        if (mVideoProgressView == null) {
            val linearLayout = LinearLayout(platform.webView.context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            ProgressBar(platform.webView.context).also {
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.CENTER
                }
                linearLayout.addView(it)
            }
            mVideoProgressView = linearLayout
        }
        return mVideoProgressView
    }

    /**
     * Produces an empty temp file for the camera to write into, named "JPEG_" plus a
     * yyyyMMdd_HHmmss stamp, an underscore, random digits from createTempFile, and ".jpg"; returns
     * null when external storage is not mounted or creation throws.
     */
    private fun createImageFile(): File? {
        val storageState = Environment.getExternalStorageState()
        return if (storageState == Environment.MEDIA_MOUNTED) {
            //外部存储可用
            // Create an image file name
            val timeStamp: String = formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss")
            val imageFileName = "JPEG_${timeStamp}_"
            val publicDirectory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // The result of mkdirs is not checked; if the folder is still missing, createTempFile
            // throws and the catch below returns null.
            if (!publicDirectory.exists()) {
                publicDirectory.mkdirs()
            }
            try {
                File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",  /* suffix */
                    publicDirectory /* directory */
                )
            } catch (e: IOException) {
                logStack(e)
                return null
            }
        } else {
            logD { "External storage is not mounted." }
            null
        }
    }

    private fun openFileChooserWithPermissions(
        callback: ValueCallback<Uri>,
        acceptType: String,
        capture: String?
    ): Boolean {
        var accept = acceptType
        if (accept.isBlank()) {
            accept = "*/*"
        }

        val permissions = ArrayList<String>()

        // 文件读取权限
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)

        // 相机权限
        if (accept.contains("image") || accept.contains("video") || accept.contains("*/*")) {
            permissions.add(Manifest.permission.CAMERA)
        }

        // 录音权限（录制视频或音频）
        if (accept.contains("audio") || accept.contains("*/*")) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }

        if (permissions.size > 0) {
            // On denial the callback gets null, which closes the page's pending chooser request as
            // cancelled.
            platform.activity.requirePermission(permissions.toTypedArray(), {
                // 权限被拒绝，回调相应的处理方式
                callback.onReceiveValue(null)
            }, {
                // 权限被授予，启动文件选择器
                launchFileChooser(callback, accept, capture)
            })
        } else {
            // 如果没有需要请求的权限，直接启动文件选择器
            launchFileChooser(callback, accept, capture)
        }
        // Returning true tells WebView that this client owns the request and will answer through
        // the callback.
        return true
    }

    private fun launchFileChooser(
        callback: ValueCallback<Uri>,
        accept: String,
        capture: String?
    ) {
        // This is a one-element array so the result lambda below can read the photo path assigned
        // later in this method.
        val filePath = arrayOf("")
        val takeFileIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        val imageCaptureIntents = ArrayList<Intent>()

        // Only the exact string "true" adds capture intents; any other value leaves just the
        // content picker.
        if ("true" == capture) {
            // 拍照、录像、录音
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // If no camera app resolves, the intent is not given an output file, but it may still
            // be added to the capture list below.
            if (takePictureIntent.resolveActivity(platform.activity.packageManager) != null) {
                // Create the File where the photo should go
                val photoFile: File? = createImageFile()
                // Continue only if the File was successfully created
                if (photoFile == null) {
                    // If the temp file cannot be created, the whole chooser is abandoned and the
                    // page gets null.
                    callback.onReceiveValue(null)
                    return
                } else {
                    filePath[0] = photoFile.absolutePath
                    val photoURI: Uri? = photoFile.let {
                        FileProviderUtil.getUriForFile(
                            BaseApplication.getInstance().applicationContext,
                            photoFile
                        )
                    }
                    takePictureIntent.apply {
                        // Lets the camera app write into the FileProvider Uri that points at the
                        // temp file.
                        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    }
                }
            }

            val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            val recordSoundIntent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)

            if (accept.contains("image") || accept.contains("*/*")) {
                imageCaptureIntents.add(takePictureIntent)
            }
            if (accept.contains("video") || accept.contains("*/*")) {
                imageCaptureIntents.add(takeVideoIntent)
            }
            if (accept.contains("audio") || accept.contains("*/*")) {
                imageCaptureIntents.add(recordSoundIntent)
            }
        }

        val list = ArrayList<String>()
        //多类型文件选择处理：image/*; video/*
        if (!accept.contains("*/*")) {
            if (accept.contains("image")) {
                list.add("image/*")
                takeFileIntent.type = "image/*"
            }
            if (accept.contains("video")) {
                list.add("video/*")
                takeFileIntent.type = "video/*"
            }
            if (accept.contains("audio")) {
                list.add("audio/*")
                takeFileIntent.type = "audio/*"
            }
            if (list.size > 1) {
                takeFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, list.toTypedArray())
                takeFileIntent.type = "*/*"
            }
        } else {
            // 选择所有类型
            takeFileIntent.type = "*/*"
        }

        // The chooser shows the picker as its main intent and lists any capture intents as extra
        // initial entries.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, takeFileIntent)
        if (!imageCaptureIntents.isEmpty()) {
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                imageCaptureIntents.toTypedArray<Parcelable>()
            )
        }
        try {
            // For RESULT_OK, a returned data Uri is preferred. A camera capture usually returns no
            // data, so the fallback is a file Uri for the temp photo path. Any other result code
            // sends null.
            platform.activity.startForActivityResult(chooserIntent) { resultCode, data ->
                val result =
                    if (resultCode == Activity.RESULT_OK) {
                        data?.data ?: Uri.fromFile(File(filePath[0]))
                    } else null
                callback.onReceiveValue(result)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toast(e.message)
        }
    }

    //webview 关闭窗口
    override fun onCloseWindow(view: WebView?) {
        // The default handling runs first, then the host is told to close through "closeWindow".
        logD { "onCloseWindow" }
        super.onCloseWindow(view)
        platform.onMessage("closeWindow")
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        message: Message?
    ): Boolean {
        logD { "onCreateWindow" }
        // This throwaway WebView only catches the first URL the new window tries to load. That URL
        // is forwarded as "openWindow" and the load is stopped by returning true.
        val nv = WebView(platform.webView.context)
        nv.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 拦截请求，执行自定义方法
                platform.onMessage("openWindow", url)
                return true
            }
        }
        (message!!.obj as WebView.WebViewTransport).webView = nv
        message.sendToTarget()
        return true
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // The last argument, retain=false, means the choice is not remembered, so the next request
        // from the same origin asks again.
        askUser(platform.activity.getString(R.string.web_permission_location, origin),
            { callback?.invoke(origin, true, false) }, { callback?.invoke(origin, false, false) })
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        // Allowing grants every resource the page requested, not a subset.
        askUser(platform.activity.getString(R.string.web_permission_camera, request.origin),
            { request.grant(request.resources) }, { request.deny() })
    }

    // 网页申请权限时先询问用户
    private fun askUser(text: String, allow: () -> Unit, deny: () -> Unit) {
        // The dialog cannot be cancelled, so it closes only through a button, and each button runs
        // its own callback.
        TextDialog(
            context = platform.activity,
            text = text,
            positive = ModalDialog.Action(platform.activity.getString(R.string.common_positive)) { allow() },
            cancel = ModalDialog.Action(platform.activity.getString(R.string.common_cancel)) { deny() }
        ).apply { setCancelable(false) }.show()
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // While an earlier alert dialog is still showing, this returns true without opening
        // another, so alerts never stack.
        val wtDialog = dialog?.get()
        if (wtDialog?.isShowing == true) {
            return true;
        }
        val dialog_ = TextDialog(
            context = view!!.context,
            text = message ?: "",
            cancel = ModalDialog.NoAction,
            positive = ModalDialog.Action("确定") {
                // Confirming is what unblocks the page's alert() call, and it happens only through
                // this button.
                result?.confirm()
            })

        if (!dialog_.isShowing)
            dialog_.show()
        dialog_.setCanceledOnTouchOutside(false)
        dialog_.setCancelable(false)
        // Stored so the next alert can detect the open dialog.
        dialog = SoftReference<TextDialog>(dialog_)
        return true;
    }

    /**
     * Because the reference is soft, the GC may clear it, and the check in onJsAlert then sees
     * null and shows a new dialog.
     */
    private var dialog: SoftReference<TextDialog>? = null

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Confirm dialogs fall back to WebView's default handling.
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // Prompt dialogs also fall back to WebView's default handling.
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    /**
     * Set in onShowCustomView and cleared in onHideCustomView, so only one fullscreen view is
     * tracked at a time.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        mCustomView = view
        mCustomViewCallback = callback
        // The view is added to the decor view at match_parent size, so it covers the activity's
        // whole content.
        view?.let {
            (platform.activity.window.decorView as ViewGroup).addView(
                it,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        // 隐藏状态栏和导航栏，显示全屏
        OrientationUtil.routeScreenOrientation(platform.activity, "landscape")
        // The value 0 here and 1 in onHideCustomView are the paired values sent through
        // "setNavigationBarHidden".
        platform.onMessage("setNavigationBarHidden", 0)
        platform.activity.window.setStatusBarAutoHide()
    }

    override fun onHideCustomView() {
        mCustomView?.let {
            (platform.activity.window.decorView as ViewGroup).removeView(it)
        }
        mCustomView = null
        // The WebView is told the view is gone only after it has been removed from the decor view.
        // Clearing the callback afterwards stops a second hide from notifying twice.
        mCustomViewCallback?.onCustomViewHidden()
        mCustomViewCallback = null
        // 显示状态栏和导航栏，恢复原状
        OrientationUtil.routeScreenOrientation(platform.activity, "portrait")
        platform.onMessage("setNavigationBarHidden", 1)
        platform.activity.window.cancelStatusBarAutoHide()
    }
}
