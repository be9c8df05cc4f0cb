/*
 * Exposes page-navigation operations to web content through the JS bridge. Asynchronous calls are
 * routed by name through the handler map, and three of them also have synchronous string-returning
 * forms. A push request is parsed, moved to the UI thread, and handed to openPage. openPage builds
 * a StackPageInfo and takes exactly one route: an external browser, replacing the top page,
 * loading inside the current fragment, or starting a new web view. Results from a started web view
 * come back through onWebActivityResult, which pops pages or destroys an app. On tablet layouts
 * the pad-specific handlers ask PadMainInstance about its list and detail areas.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.StackInterface
import com.rentedex.a9common.utils.OrientationControl
import com.rentedex.a9common.web.entity.H5App
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.isPad
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.log.logE
import com.rentedex.common.utils.spliceUrl
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toObj
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.plugin.core.JSBridge.CallbackContext
import com.rentedex.jsbridge.util.ResultError
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_swipeclose.SlidePaneInterface
import org.json.JSONException
import org.json.JSONObject

class NavigationPlugin : JSBridge() {


    /**
     * Each entry maps a bridge method name to a handler that receives the raw params string and a
     * callback to answer.
     */
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "getRouterPath" to ::handleGetRouterPath,
            "getParams" to ::handleGetParams,
            "getBackParams" to ::handleGetBackParams,
            "setGestureBackState" to ::handleSetGestureBackState,
            "pushPage" to ::handlePushPage,
            "popPage" to ::handlePopPage,
            "clearDetailPad" to ::handleClearDetailPad,
            "isInDetailPad" to ::handleIsInDetailPad,
            "isDetailEmpty" to ::handleIsDetailEmpty,
            "setBottomStatus" to ::handleSetBottomStatus,

            "isNeedShowPersonCenter" to ::handleNeedShowPersonCenter,
            "showPersonCenter" to ::handleShowPersonCenter,
            "toLogin" to ::handleToLogin,
        )
    }

    /**
     * These synchronous forms return their value directly, and they fall back to an empty string
     * when the fragment is not a StackInterface.
     */
    override fun syncExecFunctions(): Map<String, (String) -> String> {
        return mapOf(
            "getParams" to { (platform.fragment as? StackInterface)?.params ?: "" },
            "getBackParams" to { (platform.fragment as? StackInterface)?.backParams ?: "" },
            "getRouterPath" to { platform.webView.routerPath }
        )
    }

    /**
     * The caller wraps this in runOnUiThread. Every failure inside the try, including a failed
     * StackInterface cast, is reported as error 30002.
     */
    private fun openPage(it: JSONObject, callback: CallbackContext) {
        try {
            var url = it.optString("url")
            // A path starting with "/" is resolved against the current server before any other
            // check, so the checks below see the resolved form.
            if (url.startsWith("/")) {
                url = StackPageInfo.subUrl(url, currentServer())
            }
            // The literal text "null" and javascript-prefixed URLs are rejected before any page
            // state changes.
            if ("null" == url) {
                callback.error(ResultError("$url is not an expect url"))
                return
            }
            if (url.startsWith("javascript")) {
                callback.error(ResultError("$url is not an expect url"))
                return
            }
            if (url.startsWith("file://")) {
                val xdsZipPath = platform.webView.routerPath
                url = "$xdsZipPath${url.replaceFirst("file://", "")}"
            }
            platform.webView.hideKeyboard()
            val param = it.optString("param")

            val options = it.optJSONObject("options")
            val openWebView = options?.optBoolean("openWebView", true) ?: true
            // A fragment whose exact class is a subclass of FragmentWeb always loads the page
            // inside itself, whatever the openWebView option says.
            val openWebView2 =
                if (platform.fragment is FragmentWeb && platform.fragment::class.java.name != FragmentWeb::class.java.name) {
                    false
                } else {
                    openWebView
                }
            val useNativeBanner = it.optJSONObject("options")?.optBoolean("useNativeBanner", true) ?: true
            val useNativeStatusBar = it.optJSONObject("options")?.optBoolean("useNativeStatusBar", true) ?: true
            val nativeStatusBarTextBlack: Boolean? =
                it.optJSONObject("options")?.optString("nativeStatusBarTextBlack", "")?.toBooleanStrictOrNull()
            val replaceTop = it.optJSONObject("options")?.optBoolean("replaceTop") ?: false
            val useOuterBrowser = it.optJSONObject("options")?.optBoolean("useOuterBrowser") ?: false
            val showOrientationButton = it.optJSONObject("options")?.optBoolean("showOrientationButton", false) ?: false
            val noCloseBtn = it.optJSONObject("options")?.optBoolean("noCloseBtn", false) ?: false
            // This is true unless the option is explicitly false. When it is false, the value
            // stays true only if the activity is not a PadMainInstance or the fragment is outside
            // its list area.
            var pushInDetailPad = if (it.optJSONObject("options")?.optBoolean("pushInDetailPad", true) == false) {
                !(platform.activity is PadMainInstance && (platform.activity as PadMainInstance).isFragmentInListArea(platform.fragment))
            } else {
                true
            }
            // When the option is not explicitly false, the detail pane is cleared only for a
            // fragment sitting in a PadMainInstance list area.
            var clearDetail = if (it.optJSONObject("options")?.optBoolean("clearDetailPad", true) == false) {
                // 不清空详情页
                false
            } else {
                platform.fragment.activity is PadMainInstance && (platform.fragment.activity as PadMainInstance).isFragmentInListArea(platform.fragment)
            }

            val origAppInfo = (platform.fragment as StackInterface).pageInfoStack.lastOrNull()?.appInfo
            val newAppInfo = it.optJSONObject("options")?.optString("appInfo")?.toObj(H5App::class.java, false)
            // This is true only when options carries a non-blank appInfo string.
            val isNewAppWebView =
                if (it.optJSONObject("options") != null) it.optJSONObject("options")?.optString("appInfo")
                    ?.isNotBlank() == true else false
            it.optBoolean("newWebview", false)
            val originUrl = url
            // Any difference from the top page's app info adds newAppWebView=true. This also
            // happens when no appInfo is given but the current page has one, because null differs
            // from non-null.
            url = if (origAppInfo != newAppInfo) {
                url.spliceUrl("newAppWebView", "true")
            } else {
                url
            }

            val stackPageInfo = StackPageInfo(
                url = url,
                param = param,
                useNativeStatusBar = useNativeStatusBar,
                useNativeBanner = useNativeBanner,
                nativeStatusBarTextBlack = nativeStatusBarTextBlack,
                appInfo = newAppInfo ?: origAppInfo,
                prePageAppInfo = origAppInfo,
                isHaveAppInfo = isNewAppWebView,
                noCloseBtn = noCloseBtn
            )
            stackPageInfo.showOrientationButton = showOrientationButton
            // The external browser receives originUrl, so the newAppWebView flag added above never
            // reaches it.
            if (useOuterBrowser) {
                //外部uri打开方式
                val uri = Uri.parse(originUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    platform.activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    callback.error("没有浏览器来打开链接")
                }
                callback.success()
                return
            }
            // Both the replace and load-inside routes rebuild the URL from originUrl through
            // resolveUrl. This prefixes scheme-less URLs with the current host and drops the
            // newAppWebView flag.
            if (replaceTop) {
                stackPageInfo.url = resolveUrl(originUrl)
                (platform.fragment as StackInterface).replaceTop(stackPageInfo)
                callback.success()
                return
            }
            if (!openWebView2) {
                stackPageInfo.url = resolveUrl(originUrl)
                (platform.fragment as StackInterface).loadInside(stackPageInfo)
                callback.success()
                return
            }
            // When the fragment is hidden, the request ends here and the callback is never
            // answered.
            if (!platform.fragment.isVisible) {
                logE { "the fragment is not visible when pushPage" }
                return
            }
            // The area check is re-run here, on the UI thread, just before the new web view
            // starts.
            if (!pushInDetailPad) {
                pushInDetailPad = platform.activity is PadMainInstance && !(platform.activity as PadMainInstance).isFragmentInListArea(
                    platform.fragment
                )
            }
            // This re-check runs only when clearing was not explicitly disabled by the
            // clearDetailPad option.
            if (!clearDetail && options?.optBoolean("clearDetailPad", true) != false) {
                //不清空
                clearDetail = if (platform.activity is PadMainInstance) {
                    (platform.activity as PadMainInstance).isFragmentInListArea(platform.fragment)
                } else false
            }

            // The result handler captures newAppInfo, so a later close-app result destroys the app
            // that this push opened.
            startWebView(
                fragment = platform.fragment,
                stackPageInfo = stackPageInfo,
                pushInDetailPad = pushInDetailPad,
                clearDetailPad = clearDetail,
                function = { code, data -> onWebActivityResult(newAppInfo, code, data) }
            )
            callback.success()
        } catch (ex: Exception) {
            callback.error(ResultError(30002, "参数格式不对:$ex"))
            ex.printStackTrace()
        }
    }

    /**
     * Only result code 60114 is handled. If an appInfo extra is present, the app is destroyed.
     * Otherwise pageNum pages are popped with backParam and the detail pane is left alone; both
     * extras default to 0 and "".
     */
    private fun onWebActivityResult(app: H5App?, code: Int, data: Intent?) {
        if (60114 == code) {
            val pageNum = data?.getIntExtra("pageNum", 0) ?: 0
            val backParams = data?.getStringExtra("backParam") ?: ""
            val isCloseApp = data?.getSerializableExtra("appInfo") as? H5App
            if (isCloseApp != null) {
                if (platform.fragment is FragmentWeb) {
                    (platform.fragment as FragmentWeb).destroyApp(app)
                }
            } else {
                if (platform.fragment is FragmentWeb) {
                    (platform.fragment as FragmentWeb).popPage(pageNum, backParams, false)
                }
            }
        }
    }

    private fun resolveUrl(url: String?): String {
        if ("null" == url || url!!.startsWith("#")) {
            return ""
        }
        val uri: Uri
        var host = ""
        try {
            uri = Uri.parse(url)
            if (null == uri.scheme || "" == uri.scheme) {
                val currentUri = Uri.parse(platform.webView.url)
                val scheme = currentUri.scheme
                val port = if (-1 == currentUri.port) "" else ":${currentUri.port}"
                host = "$scheme://${currentUri.host}$port"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val newUrl = "$host$url"
        OrientationControl.setOrientation(platform.activity, newUrl)
        return newUrl
    }

    /**
     * These hooks live on the companion, so they are shared by every plugin instance.
     */
    companion object {

        /**
         * 是否需要显示个人中心
         */
        var needShowPersonCenterAction: ((((Boolean) -> Unit)) -> Unit)? = null

        /**
         * This runs on the UI thread; when it is null, the call still reports success.
         */
        var showPersonCenterAction: (() -> Unit)? = null
    }


    /**
     * Returns 1 when the detail pane is empty and 0 when it is not, or 2 when the activity is not
     * a PadMainInstance.
     */
    private fun handleIsDetailEmpty(params: String, callback: CallbackContext) {
        if (platform.activity is PadMainInstance) {
            callback.success(if ((platform.activity as PadMainInstance).isDetailEmpty) 1 else 0)
        } else {
            callback.success(2)
        }
    }

    private fun handleSetBottomStatus(params: String, callback: CallbackContext) {
        try {
            val it = JSONObject(params)
            platform.activity.runOnUiThread {
                val url = platform.webView.url
                // On the m5 home URL nothing happens and the callback is never answered.
                if (url == null || !url.contains("/m5-mobile/#/home")) {//不是m5项目
                    val visible = it.optBoolean("visible", true)
                    // Tablets keep their bottom tabs, but the call still reports success.
                    if (!platform.activity.isPad()) {//不是平板
                        (platform.activity as? MainInstance)?.setBottomStatus(visible)
                        callback.success()
                    } else {
                        callback.success()//是平板 不需要隐藏底部tab
                    }
                }
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            callback.error()
        }
    }



    /**
     * 是否需要显示个人中心
     */
    private fun handleNeedShowPersonCenter(params: String, callback: CallbackContext) {
        // When no hook is set, the callback is never answered. Otherwise it is answered whenever
        // the hook calls back with its boolean.
        needShowPersonCenterAction?.invoke { isShow ->
            callback.success(isShow)
        }
    }

    private fun handleShowPersonCenter(params: String, callback: CallbackContext) {
        platform.activity.runOnUiThread {
            showPersonCenterAction?.invoke()
            callback.success()
        }
    }

    /**
     * 去登录
     */
    private fun handleToLogin(params: String, callback: CallbackContext) {
        // This triggers the token-invalid "logout" flow on the UI thread; the callback is never
        // answered.
        platform.fragment.runOnUiThread {
            HttpRequest.handleTokenInvalid?.invoke("logout", "")
        }
    }


    private fun handleGetRouterPath(params: String, callback: CallbackContext) {
        callback.success(platform.webView.routerPath)
    }

    private fun handleGetParams(params: String, callback: CallbackContext) {
        // This answers with an empty string when the fragment is not a StackInterface.
        callback.success((platform.fragment as? StackInterface)?.params ?: "")
    }

    private fun handleGetBackParams(params: String, callback: CallbackContext) {
        // This answers with an empty string when the fragment is not a StackInterface.
        callback.success((platform.fragment as? StackInterface)?.backParams ?: "")
    }

    private fun handleSetGestureBackState(params: String, callback: CallbackContext) {
        try {
            // A missing state enables swipe-back. An activity that is not a SlidePaneInterface is
            // left unchanged, but the call still reports success.
            val state = JSONObject(params).optBoolean("state", true)
            val activity = platform.activity as? SlidePaneInterface
            activity?.setTouchAble(state)
            callback.success()
            callback.success()
        } catch (ex: Exception) {
            callback.error(ex)
        }
    }

    private fun handlePushPage(params: String, callback: CallbackContext) {
        try {
            // The JSON is parsed before the thread switch, so malformed params fail immediately
            // with an argument-less error.
            val it = JSONObject(params)
            platform.activity.runOnUiThread {
                openPage(it, callback)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            callback.error()
        }
    }

    private fun handlePopPage(params: String, callback: CallbackContext) {
        try {
            val it = params.toJSONObject()
            platform.activity.runOnUiThread {
                try {
                    val backIndex = it.optInt("backIndex", 1)
                    val backParams = it.optString("param")
                    val options = it.optJSONObject("options")
                    // The default here is false, unlike pushPage, where the detail pane is cleared
                    // by default.
                    val clearDetailPad = options?.optBoolean("clearDetailPad", false) ?: false
                    // In-page WebView history takes priority. When it can go back, backIndex,
                    // param and options are all ignored.
                    if (platform.webView.canGoBack()) {
                        platform.webView.goBack()
                    } else {
                        (platform.fragment as StackInterface).popPage(backIndex, backParams, clearDetailPad)
                    }
                    callback.success()
                } catch (ex: Exception) {
                    callback.error(ResultError(30002, "参数格式不对"))
                    ex.printStackTrace()
                }
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            callback.error()
        }
    }

    private fun handleClearDetailPad(params: String, callback: CallbackContext) {
        (platform.activity as? PadMainInstance)?.clearCurDetail()
        callback.success()
    }

    private fun handleIsInDetailPad(params: String, callback: CallbackContext) {
        // This follows the same 1/0/2 convention as isDetailEmpty: 1 or 0 for whether the fragment
        // is in the detail area, and 2 when the activity is not a PadMainInstance.
        if (platform.activity is PadMainInstance) {
            (platform.activity as? PadMainInstance)?.apply {
                callback.success(if (isFragmentInDetailArea(platform.fragment)) 1 else 0)
            } ?: callback.success(0)
        } else {
            callback.success(2)
        }
    }
}
