/*
 * A WebView subclass that sets itself up for a JavaScript bridge, keeps a small pool of reusable
 * instances and routes named events between native code and the page. obtain() hands out a pooled
 * or new view, and cacheWeb() resets one and returns it to the pool; initCache() sets the provider
 * and root page used to preload pooled views. initBridge() wires Platform, PlatformBridge and the
 * clients once per view. jsEvent() pushes events into the page, and replies from the page come
 * back through performOnJsEvent(), which looks them up in eventMap. loadUrl() can hand certain
 * navigations to an already preloaded root page instead of reloading it.
 */
package com.rentedex.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebSettings
import android.webkit.WebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.debugTag
import com.rentedex.common.android.isPad
import com.rentedex.common.android.safetyRemoveFromParent
import com.rentedex.common.log.logD
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.origin
import com.rentedex.jsbridge.plugin.core.JSBridge
import java.lang.ref.SoftReference
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

@SuppressLint("NewApi")
class SystemWebView : WebView {

    lateinit var platform: Platform
    lateinit var bridge: PlatformBridge
    var routerPath: String = ""
    /**
     * Set by the first initBridge call, so later calls only swap the fragment instead of
     * registering interfaces and clients again.
     */
    private var inited = false

    var errorView: ErrorPage? = null

    private constructor(context: Context) : super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initWebView()
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initWebView()
    }

    private fun initWebView() {

        setBackgroundColor(Color.TRANSPARENT)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        // Appends to the existing user agent so the page can tell the shell, the pad variant and
        // languageTag apart; languageTag is read when the view is built, so later changes only
        // affect newer views.
        settings.userAgentString +=
            " m5shell/android${if (BaseApplication.instance.applicationContext.isPad) "Pad" else ""}${languageTag} M5ShellVersion/2.5.3"
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.useWideViewPort = true

        setLayerType(LAYER_TYPE_HARDWARE, null)
        settings.javaScriptCanOpenWindowsAutomatically = true
        if (debugTag) {
            setWebContentsDebuggingEnabled(true)
        }

        settings.allowUniversalAccessFromFileURLs = false
        settings.mediaPlaybackRequiresUserGesture = false
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setGeolocationEnabled(true)
        settings.allowFileAccess = true
        //设置webview支持缩放
        settings.setSupportZoom(true)
        //设置webview支持使用内置缩放机制(必须将此属性设置为true,supportZoom才有效果)
        settings.builtInZoomControls = true
        //设置webview是否使用webview内嵌的控制缩放的工具
        settings.displayZoomControls = false
        //设置webview对页面的渲染，最大的优势在于，当页面上的内容比你的设备更宽时，你依然显示整个页面
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        //设置webview是否缩小页面的适应整个屏幕。Default is false.
        settings.loadWithOverviewMode = true

        isFocusable = true
        isFocusableInTouchMode = true
        requestFocusFromTouch()
        // The error page is a child view, and its reload action reloads the current page.
        errorView = ErrorPage(context).also { errorPage ->
            addView(errorPage)
            errorPage.onReload {
                reload()
            }
        }
    }


    companion object {
        /**
         * Once the pool holds this many references, cacheWeb drops the view instead of pooling it.
         */
        private const val Max_Size = 5
        /**
         * Soft references let idle pooled views be reclaimed under memory pressure; obtain skips
         * references that have been cleared.
         */
        private val cacheWebs: LinkedList<SoftReference<SystemWebView>> = LinkedList()
        var languageTag: String = ""
        const val Clear_Root = "about:blank"

        var Custom_Root: String = ""
            private set

        /**
         * Blanks the page, clears history and detaches the view. When both provider and a
         * non-blank Custom_Root exist, it runs the provider and starts loading the root, so the
         * next obtain gets a preloaded page. The back flag and scroll listener are reset so the
         * previous owner's state does not carry over.
         */
        fun cacheWeb(web: SystemWebView) {
            if (cacheWebs.size >= Max_Size) return
            web.loadUrl(Clear_Root)
            web.clearHistory()
            web.safetyRemoveFromParent()
            if (provider != null && !Custom_Root.isBlank()) {
                provider?.invoke(web)
                web.loadUrl(Custom_Root)
            }
            web.overrideBack = false
            web.onWebScrollChangedListener = null
            cacheWebs.add(SoftReference(web))
        }

        var provider: ((SystemWebView) -> Unit)? = null

        /**
         * Empties the pool before storing the new provider and root, so views pooled under the old
         * settings are dropped.
         */
        fun initCache(provide: ((SystemWebView) -> Unit)?, root: String) {
            cacheWebs.clear()
            provider = provide
            Custom_Root = root
        }

        /**
         * Pops references until one still holds a view. If fewer than two then remain, it pushes a
         * fresh, preloaded view to the front. Example: the pool holds one cleared reference; the
         * loop drains it, web stays null, size 0 < 2, so one new view is pooled and another new
         * view is returned.
         */
        fun obtain(context: Context): SystemWebView {
            var web: SystemWebView? = null
            while (web == null && cacheWebs.isNotEmpty()) {
                web = cacheWebs.removeFirst().get()
                web?.clearHistory()
            }
            if (cacheWebs.size < 2) {
                cacheWebs.push(SoftReference(SystemWebView(context).also {
                    if (provider != null && !Custom_Root.isBlank()) {
                        provider?.invoke(it)
                        it.loadUrl(Custom_Root)
                    }
                }))
            }
            web?.safetyRemoveFromParent()
            return web ?: SystemWebView(context)
        }
    }

    /**
     * This is the intercept path. It applies only when the page announced "preload-main", the
     * target is not the root but contains "/main-mobile/", the current url contains the normalized
     * root, and the origins match. In that case the URL goes to the loaded page as a "loadUrl"
     * event with synthetic page start and finish messages. After 500 ms on Main, if the view is
     * still on the root, the real load runs. Any other call clears the flag and loads normally.
     */
    override fun loadUrl(url: String) {
        val root = Custom_Root.normalPort()
        if (customRootLoad && url != Custom_Root && url.contains("/main-mobile/") && this.url?.contains(
                root
            ) == true && Uri.parse(url.normalPort()).origin() == Uri.parse(
                root
            ).origin()
        ) {
            platform.onMessage("onPageStarted", url)
            jsEvent("loadUrl", url)
            platform.onMessage("onPageFinished")
            delay(500, Dispatchers.Main) {
                if (this@SystemWebView.url == Custom_Root.normalPort()) {
                    customRootLoad = false
                    super.loadUrl(url)
                }
            }
        } else {
            customRootLoad = false
            super.loadUrl(url)
        }
        requestFocus()
    }

    /**
     * Both values are JSON-quoted so quotes in them cannot break the script, and nothing runs if
     * the page has not defined ZYEventBridge. With onReply, a handler is registered under event +
     * "_m5jsreplay"; it replaces any earlier handler for that name and stays registered.
     */
    fun jsEvent(
        event: String,
        param: String = "",
        onReply: ((Any?) -> Unit)? = null,
    ) {
        logD("WebViewEvent") { "$event-----$param    $url" }
        evaluateJavascript(
            "javascript:window.ZYEventBridge && window.ZYEventBridge(${JSONObject.quote(event)},${JSONObject.quote(param)});", null
        )
        onReply?.also {
            onJsEvent("${event}_m5jsreplay") { json, call ->
                onReply.invoke(json)
                call.success("")
            }
        }
    }

    /**
     * Later calls only point the existing platform at the new fragment, which a reused pooled view
     * needs.
     */
    fun initBridge(fragment: EventFragment) {
        if (inited) {
            platform.fragment = fragment
            return
        }
        inited = true
        platform = Platform(fragment, this)
        bridge = PlatformBridge(platform)
        addJavascriptInterface(bridge, "ZYBridge")
        val blobDownloader = BlobDownload(context)
        platform.blobDownloader = blobDownloader
        addJavascriptInterface(blobDownloader, "ZYBlobDownloader")
        webViewClient = SystemWebViewClient(platform)
        webChromeClient = SystemWebChromeClient(platform)
        setDownloadListener(WebDownloadListener(this))
        onJsEvent("preload-main") { _, _ ->
            customRootLoad = true
        }
    }

    /**
     * Returns false when the current page or the previous history entry is about:blank or the
     * custom root, so going back never lands on a pool page. Example: history [about:blank, a] at
     * index 1 gives false.
     */
    override fun canGoBack(): Boolean {
        copyBackForwardList().also { list ->
            if (list.size > 0) {
                if (this.url?.startsWith(Clear_Root) == true) return false
                if (Custom_Root.isNotBlank() && (this.url?.startsWith(Custom_Root.normalPort()) == true)) return false
                // At index 0 the check falls back to entry 0 itself.
                val curruentIndex = list.currentIndex - 1
                list.getItemAtIndex(if (curruentIndex < 0) 0 else curruentIndex)?.also {
                    if (it.url?.startsWith(Clear_Root) == true) return false
                    if (Custom_Root.isNotBlank() && (it.url?.startsWith(Custom_Root) == true || it.url?.startsWith(
                            Custom_Root.normalPort()
                        ) == true)
                    ) return false
                }

            }
        }
        return super.canGoBack()
    }

    /**
     * One handler per name; registering the same name again replaces the earlier one.
     */
    private val eventMap: HashMap<String, (JSONObject, JSBridge.EventCallBack) -> Unit> =
        hashMapOf<String, (JSONObject, JSBridge.EventCallBack) -> Unit>()


    fun onJsEvent(eventName: String, action: (JSONObject, JSBridge.EventCallBack) -> Unit) {
        eventMap[eventName] = action
    }

    /**
     * Success and error from the handler are forwarded with keepCallback; an unknown name is
     * ignored and the callback is never answered.
     */
    fun performOnJsEvent(eventName: String, data: JSONObject, callback: JSBridge.CallbackContext) {
        eventMap[eventName]?.invoke(
            data, JSBridge.EventCallBack({ message, keepCallback ->
                callback.success(message, keepCallback)
            }, { errorCode, message, keepCallback ->
                callback.error(message, errorCode, keepCallback)
            })
        )
    }

    var overrideBack: Boolean = false

    var dispatchTouchEvent: ((MotionEvent?) -> Unit)? = null

    /**
     * The listener sees each event first but cannot consume it; the normal dispatch result is
     * always returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        dispatchTouchEvent?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }

    var onWebScrollChangedListener: ((Int, Int, Int, Int) -> Unit)? = null
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onWebScrollChangedListener?.invoke(l, t, oldl, oldt)
    }

    /**
     * Set by the page's "preload-main" event; cleared by a loadUrl that skips the intercept path,
     * or by its delayed real load.
     */
    private var customRootLoad: Boolean = false
}
