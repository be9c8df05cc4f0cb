/*
 * Controls how a SystemWebView handles navigation, page loads and load errors, and reports each
 * step to the owning Platform through onMessage. User-started navigations go to the string
 * overload. That overload asks before sending download links to an external browser, lets the
 * WebView load web and file URLs, and passes other schemes to the system. isCurrentlyLoading is
 * set in onPageStarted and cleared in onPageFinished, so finish and error callbacks outside a load
 * are ignored. After each finished load, a script is injected so the page can ask native code to
 * close it.
 */
package com.rentedex.comi.jsbridge

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.fragment.AlertDialogFragment
import com.rentedex.comi.common.log.logD
import com.rentedex.comi.common.view.ToastUtil

class SystemWebViewClient(
    val platform: Platform
) : WebViewClient() {

    /**
     * Set in onPageStarted and cleared in onPageFinished.
     */
    private var isCurrentlyLoading = false
    private var receivedError = false
    /**
     * Holds the description of the most recent error that was not a timeout or connect error.
     */
    private var descriptionError = ""

    /**
     * 识别链接，并打开浏览器
     */
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // Redirects and navigations without a user gesture use the default handling. A null
        // request matches neither test, so the string overload receives the text "null" and
        // reaches the final system-intent branch.
        return if (request?.isRedirect == true || request?.hasGesture() == false) {
            super.shouldOverrideUrlLoading(view, request)
        } else shouldOverrideUrlLoading(view, request?.url.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        platform.onMessage("shouldOverrideUrlLoading", url)
        // 检查是否是文件下载 URL
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // Download links are never loaded in the WebView: true is returned even when the view
            // is not a SystemWebView and no dialog appears. Showing the dialog requires
            // platform.activity to be a BaseActivity.
            if (url.contains("download/file") || url.contains("attachment/file")) {
                val webView = view as? SystemWebView
                webView?.let {
                    val activity = (it.platform.activity as BaseActivity)
                    AlertDialogFragment(
                        activity.supportFragmentManager,
                        it.context.getString(R.string.browser_open_toast),
                        ""
                    ).showDialog {
                        try {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // This flag is needed to start an activity from a context that may not
                            // be an Activity.
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            (view as SystemWebView).context.startActivity(browserIntent)
                        } catch (e: Exception) {
                            ToastUtil.showToast("open browser error")
                        }
                    }
                }
                return true
            }
        }
        // 网页和本地文件交给 WebView，其他链接交给系统处理
        return if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            super.shouldOverrideUrlLoading(view, url)
        } else if (url.startsWith("blob")) {
            // 处理特殊情况：blob URL
            true
        } else {
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view.context?.startActivity(i)
            } catch (_: Exception) {
            }
            true
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?, request: WebResourceRequest
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        receivedError = false
        isCurrentlyLoading = true
        platform.webView.setOverrideBack(false)
        platform.onMessage("onPageStarted")
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // A finish without a matching start is skipped, except for about: pages. For example, the
        // about:blank loaded after a timeout in onReceivedError still clears the flag and notifies
        // the Platform.
        if (!isCurrentlyLoading) {
            if (!url.startsWith("about:")) return
        }

        isCurrentlyLoading = false
        platform.onMessage("onPageFinished", "")
        // 注册页面事件监听，收到 closeWebView 插件事件时通知原生
        view.evaluateJavascript(
            "javascript:(function(){\n    document.addEventListener('cmpThirdPlatformPlugins', function(e){\n        console.log('comi-event triggered: ', e && e.data && e.data.plugin);\n        var Plugin = e && e.data && e.data.plugin;\n        var isCloseWeb = Plugin && Plugin == 'closeWebView';\n        isCloseWeb && window.comi.onCustomEventReceived(e.data.plugin); \n    });\n    return 'listener_registered';\n})();"
        ) { result ->
            Log.d("WebView", "JavaScript injection result: $result")
        }
    }

    override fun onReceivedError(
        view: WebView, errorCode: Int, description: String, failingUrl: String
    ) {
        logD { "$errorCode$description" }
        when (errorCode) {
            // Timeout and connect errors replace the page with about:blank before the loading
            // check, so they are handled even outside a load.
            ERROR_TIMEOUT, ERROR_CONNECT -> view.loadUrl("about:blank")
            else -> {
                // 保存错误信息
                descriptionError = description

                if (!isCurrentlyLoading) return

                logD { "CordovaWebViewClient.onReceivedError: Error code=$errorCode Description=$description URL=$failingUrl" }
                when (errorCode) {
                    // For an unsupported scheme, going back ends handling with no onMessage. If
                    // there is no history, the code falls through to the error notification.
                    ERROR_UNSUPPORTED_SCHEME ->
                        if (view.canGoBack()) {
                            view.goBack()
                            return
                        } else super.onReceivedError(view, errorCode, description, failingUrl)
                }

                platform.onMessage("onReceivedError", "")
                loadErrorPage(view)
            }
        }
    }

    override fun onReceivedError(
        view: WebView, request: WebResourceRequest, error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }

    private fun loadErrorPage(view: WebView) {
    }

    companion object {

        /**
         * Companion members are shared by every client instance.
         */
        private val trustedSSl = HashMap<String, Boolean>()

        /**
         * Public and null by default, so any code can set it.
         */
        var replacer: ((String) -> String)? = null

        private val pendingHandlers = HashMap<String, ArrayList<SslErrorHandler>>()
    }
}
