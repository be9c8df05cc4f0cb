package com.rentedex.comi.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.log.logD
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import org.json.JSONObject
import unnamed.WebAppInterface

/**
 * The Comi web container: pages call native plugins through the "ZYBridge" interface
 * (PlatformBridge) and get native events through window.ZYEventBridge (jsEvent).
 */
@SuppressLint("SetJavaScriptEnabled")
class SystemWebView : WebView {

    lateinit var platform: Platform
    lateinit var bridge: PlatformBridge

    constructor(context: Context) : super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initWebView()
    }

    private fun initWebView() {
        setBackgroundColor(Color.TRANSPARENT)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.mediaPlaybackRequiresUserGesture = false
    }

    companion object {
        /** A new web view, e.g. the one the SDK preloads before its home page opens. */
        fun obtain(context: Context): SystemWebView = SystemWebView(context)
    }

    /**
     * Binds the bridge to the activity showing this view. A view that moves to another activity
     * (the preloaded one) keeps its bridge and plugins and reports to the new activity.
     */
    fun initBridge(activity: BaseActivity) {
        // The page's closeWebView event (script injected on page finish) closes the showing activity.
        addJavascriptInterface(WebAppInterface(activity), "comi")
        if (::platform.isInitialized) {
            platform.activity = activity
            return
        }
        platform = Platform(activity, this)
        bridge = PlatformBridge(platform)
        addJavascriptInterface(bridge, "ZYBridge")
        platform.blobDownloader = BlobDownload(context).also { addJavascriptInterface(it, "ZYBlobDownloader") }
        webViewClient = SystemWebViewClient(platform)
        webChromeClient = SystemWebChromeClient(platform)
    }

    /**
     * Sends an event to the page. With function, the page's reply (event "<event>_m5jsreplay",
     * through CoreBridge's event action) is handed to it.
     */
    fun jsEvent(event: String, param: String = "", function: ((Any?) -> Unit)? = null) {
        logD("WebViewEvent") { "$event-----$param    $url" }
        evaluateJavascript(
            "javascript:window.ZYEventBridge && window.ZYEventBridge(${JSONObject.quote(event)},${JSONObject.quote(param)});", null
        )
        function?.also {
            onJsEvent("${event}_m5jsreplay") { json, call ->
                it.invoke(json)
                call.success("")
            }
        }
    }

    private val eventMap = hashMapOf<String, (JSONObject, JSBridge.EventCallBack) -> Unit>()

    fun onJsEvent(eventName: String, action: (JSONObject, JSBridge.EventCallBack) -> Unit) {
        eventMap[eventName] = action
    }

    /** Runs the handler registered for a page event; the callback answers the page. */
    fun performOnJsEvent(eventName: String, data: JSONObject, callback: JSBridge.CallbackContext) {
        eventMap[eventName]?.invoke(data, JSBridge.EventCallBack({ message, keep ->
            callback.success(message, keep)
        }, { code, message, keep ->
            callback.error(message, code, keep)
        }))
    }

    /** True while the page handles the back key itself (CoreBridge overrideBack); cleared on each page start. */
    var overrideBack = false
        private set

    fun setOverrideBack(override: Boolean) {
        overrideBack = override
    }
}
