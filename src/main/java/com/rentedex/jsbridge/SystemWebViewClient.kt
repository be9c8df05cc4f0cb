/*
 * Connects a WebView's navigation, error and TLS callbacks to the app and reports page events to
 * `platform` through `onMessage`. The callbacks `onPageStarted` and `doUpdateVisitedHistory` set
 * `isCurrentlyLoading` and clear `receivedError`. The legacy error callback only shows the error
 * view while a load is in progress, and `onPageFinished` hides it again unless an error was
 * recorded. Companion maps are shared by every instance, so an origin the user accepted for an SSL
 * error stays accepted for the whole process.
 */
package com.rentedex.jsbridge

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.core.view.get

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.debugTag
import com.rentedex.common.ext.findActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.normalPort
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog

import java.net.URI

class SystemWebViewClient(val platform: Platform) : WebViewClient() {

    private var isCurrentlyLoading = false
    private var receivedError = false

    private var descriptionError = ""

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // 重定向或非用户手势触发的请求交给默认处理
        return if (request != null && (request.isRedirect || !request.hasGesture())) {
            super.shouldOverrideUrlLoading(view, request)
        } else {
            shouldOverrideUrlLoading(view, request?.url.toString())
        }
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError?
    ) {
        // When there is no current server, the prefix is "" and every URL matches it, so errors
        // from any .js resource are ignored.
        if (request.url?.toString()?.startsWith(currentServer?.serverUrl?.normalPort() ?: "") == true && request.url.toString()
                .endsWith(".js")
        ) {
            //当前服务器上的js错误不处理
        } else {
            super.onReceivedError(view, request, error)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when {
            // The default WebViewClient returns false here, so the WebView loads these schemes
            // itself.
            url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:") -> {
                return super.shouldOverrideUrlLoading(view, url)
            }

            url.startsWith("blob") -> {
                // blob 链接直接拦截，不做处理
            }

            else -> {
                try {
                    // Any other scheme, such as tel: or intent-like links, is handed to the
                    // system; a missing handler app throws, and that exception is swallowed.
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).let {
                        view.context?.startActivity(it)
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Returning true stops the WebView from loading blob: and external-scheme URLs itself.
        return true

    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {

        logD { errorCode.toString() + description }

        // This is stored before the loading check so that `loadErrorPage` always reads the latest
        // description.
        descriptionError = description

        if (!isCurrentlyLoading) {
            return
        }

        // A URL being handled as a download is not treated as a failed page.
        if (WebDownloadListener.downloadMap.containsKey(failingUrl)) {
            return
        }

        logD {
            "CordovaWebViewClient.onReceivedError: Error code=$errorCode Description=$description URL=$failingUrl"
        }

        // For an unsupported scheme the WebView steps back when it can. Otherwise execution falls
        // through and the error page is still shown.
        if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            if (view.canGoBack()) {
                view.goBack()
                return
            }
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        platform.onMessage("onReceivedError", "")

        loadErrorPage(view)
    }

    private fun loadErrorPage(view: WebView) {
        // This flag keeps the error view visible when `onPageFinished` runs after the failure. The
        // view must be a `SystemWebView`, whose error view holds the message `TextView` at child 1
        // and a second `TextView` at child 2.
        receivedError = true
        platform.onMessage("setTitle", "网页无法打开")
        (view as SystemWebView).errorView?.visibility = View.VISIBLE
        (view.errorView?.get(1) as? TextView)?.apply {

            text = if (descriptionError.contains("ERR_INTERNET_DISCONNECTED")) {
                "网络出错，轻触屏幕重新加载"
            } else {
                "错误连接被拒绝"
            }
            (view.errorView?.get(2) as? TextView)?.visibility = View.VISIBLE
        }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Reloads keep the current error state; other history changes, such as in-page
        // navigations, reset it just like `onPageStarted` does.
        if (!isReload) {
            receivedError = false
            isCurrentlyLoading = true
            // 初始化setOverrideBack状态
            platform.webView.overrideBack = false
            platform.onMessage("onUpdateVisitedHistory", url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // 仅在加载中或 about: 页面时处理
        if (isCurrentlyLoading || url.startsWith("about:")) {
            isCurrentlyLoading = false
            platform.onMessage("onPageFinished", "")
            if (!receivedError) {
                (view as SystemWebView).errorView?.visibility = View.GONE
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        receivedError = false
        isCurrentlyLoading = true
        platform.webView.overrideBack = false
        platform.onMessage("onPageStarted")
    }


    companion object {
        /**
         * For each origin: no entry means the user was never asked, false means a dialog is open,
         * and true means the user accepted.
         */
        private val trustedSSl = HashMap<String, Boolean>()
        /**
         * These are handlers for the same origin that arrived while its dialog was open; they are
         * resolved together with the dialog's answer.
         */
        private val pendingHandlers = HashMap<String, ArrayList<SslErrorHandler>>()
        var replacer: ((String) -> String)? = null
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val uri = URI(error.url)
        // The parts are joined without separators, for example "https" + "host" + 8443 gives
        // "httpshost8443"; with no explicit port, `URI.port` is -1, giving "httpshost-1".
        val origin = uri.scheme + uri.host + uri.port

        // In debug builds every SSL error proceeds without asking.
        if (!debugTag && trustedSSl[origin] != true) {
            if (trustedSSl.containsKey(origin)) {
                pendingHandlers.getOrPut(origin) { arrayListOf() }.add(handler)
            } else {
                trustedSSl[origin] = false
                view.findActivity()?.runOnUiThread {
                    TextDialog(
                        context = view.context,
                        text = BaseApplication.instance.applicationContext.getString(R.string.ssl_invalid),
                        positive = ModalDialog.Action(
                            text = BaseApplication.instance.applicationContext.getString(R.string.common_positive)
                        ) {
                            trustedSSl[origin] = true
                            handler.proceed()
                            pendingHandlers[origin]?.forEach {
                                it.proceed()
                            }
                            pendingHandlers.remove(origin)
                        },
                        cancel = ModalDialog.Action(
                            text = BaseApplication.instance.applicationContext.getString(R.string.common_cancel)
                        ) {
                            handler.cancel()
                            pendingHandlers[origin]?.forEach {
                                it.cancel()
                            }
                            pendingHandlers.remove(origin)
                            // Removing the entry makes the next SSL error from this origin ask the
                            // user again.
                            trustedSSl.remove(origin)
                        }
                    ).show()
                }

            }
        } else {
            handler.proceed()

        }

    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // No requests are intercepted; the default behaviour lets the WebView load each one
        // normally.
        return super.shouldInterceptRequest(view, request)
    }

}
