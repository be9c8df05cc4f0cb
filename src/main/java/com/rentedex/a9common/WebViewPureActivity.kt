/*
 * Shows a single web page from the "url" extra in a bare WebView whose title bar follows the page
 * title. Navigations the user starts by a gesture open in a new instance of this activity;
 * redirects and script-driven loads stay in the same view. The back button steps back through
 * history and finishes the activity once there is none.
 */
package com.rentedex.a9common

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.debugTag
import com.rentedex.common.android.isPad
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.jsbridge.SystemWebView
import com.rentedex.jsbridge.WebDownloadListener

class WebViewPureActivity : EventActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview_pure)

        val web = findViewById<WebView>(R.id.web)

        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(R.id.title).text = title
            }
        }

        web.webViewClient = object : WebViewClient(){
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A redirect or a request without a gesture returns false, so the WebView loads it
                // here. A tapped link returns true and opens in a new WebViewPureActivity.
                return if (request?.isRedirect == true || request?.hasGesture()==false){
                    false
                }else{
                    startActivity(Intent(baseContext, WebViewPureActivity::class.java)
                        .apply { putExtra("url", request?.url.toString()) },)
                    true
                }
            }
        }

        web.setBackgroundColor(Color.TRANSPARENT)
        web.isVerticalScrollBarEnabled = false
        web.isHorizontalScrollBarEnabled = false
        val userAgentString = web.settings.userAgentString
        val applicationContext = BaseApplication.instance.applicationContext
        // Tokens are appended to the default user agent, with "Pad" added on tablet devices and
        // the WebView language tag added after it.
        web.settings.userAgentString =
            "$userAgentString m5shell/android${if (applicationContext.isPad) "Pad" else ""}${SystemWebView.languageTag} M5ShellVersion/2.5.3"
        web.settings.javaScriptEnabled = true
        web.settings.useWideViewPort = true
        web.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        web.settings.javaScriptCanOpenWindowsAutomatically = true
        // Remote debugging of web contents is turned on only when debugTag is set.
        if (debugTag)
            WebView.setWebContentsDebuggingEnabled(true)
        // Pages loaded from file URLs cannot reach other files or origins, while file access in
        // general stays on.
        web.settings.allowUniversalAccessFromFileURLs = false
        web.settings.allowFileAccessFromFileURLs = false
        web.settings.mediaPlaybackRequiresUserGesture = false
        web.settings.domStorageEnabled = true
        web.settings.databaseEnabled = true
        web.settings.setGeolocationEnabled(true)
        web.settings.allowFileAccess = true
        web.settings.setSupportZoom(true)
        web.settings.builtInZoomControls = true
        web.settings.displayZoomControls = false
        web.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        web.settings.loadWithOverviewMode = true
        web.isFocusable = true
        web.isFocusableInTouchMode = true
        web.requestFocusFromTouch()
        web.setDownloadListener(WebDownloadListener(web))

        // Clicks are throttled so that a burst of taps acts once.
        findViewById<View>(R.id.back).throttleFirstClick {
            if (web.canGoBack()) {
                web.goBack()
            } else {
                finish()
            }
        }


        // Without a "url" extra, nothing is loaded and the view stays blank.
        intent?.getStringExtra("url")?.let {
            web.loadUrl(it)
        }
    }


}
