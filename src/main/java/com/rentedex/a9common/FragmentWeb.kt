/*
 * Hosts a web page inside a fragment with a native title bar, fake status bar, pull-to-refresh and
 * optional back/forward controls, and keeps that native chrome in step with the page. The
 * SystemWebView is built lazily by the webView getter. Pages arrive through the StackPageInfo
 * stack and loadPage, and the web view's bridge then reports back through onMessage. Those
 * callbacks feed actByUrl, setTitle and showThirdParty, which rewrite title text, buttons and
 * status bar from URL flags and JSON arguments. Companion state is shared by every instance: the
 * close/destroy hooks, home-page title styling and a small soft-reference pool of reset fragments.
 */
package com.rentedex.a9common

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.doOnDetach
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.rentedex.a9common.databinding.FragmentWebBinding
import com.rentedex.a9common.utils.OrientationControl
import com.rentedex.a9common.utils.UrlReplaceUtil
import com.rentedex.a9common.web.entity.H5App
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.addFragmentWebListener
import com.rentedex.common.android.addFragmentWebTopHeadListener
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.glide
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.isPad
import com.rentedex.common.android.padding
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.KeyboardShowListener
import com.rentedex.common.utils.LinearGradientColorUtils
import com.rentedex.common.utils.WebviewPictureLongClickUtil
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.forEachObj
import com.rentedex.common.utils.hex
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.parseColor
import com.rentedex.common.utils.peekOrNull
import com.rentedex.common.utils.queryParam
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.spliceUrl
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.whiteEnough
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.common.utils.zeroFormat
import com.rentedex.jsbridge.MessageInterface
import com.rentedex.jsbridge.SystemWebView
import com.rentedex.jsbridge.plugin.core.CoreBridge
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_refreshrecycler.PullRefreshHandler
import com.rentedex.lib_refreshrecycler.PullToRefreshView
import com.rentedex.lib_titlebar.LeftButtonParams
import com.rentedex.lib_titlebar.TextImageView
import com.rentedex.lib_titlebar.TitledLinearLayout
import java.lang.ref.SoftReference
import java.util.Locale
import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the bridge's MessageInterface and as a StackInterface owner. Back presses go first to
 * the page, then to web history, then to the page stack.
 */
open class FragmentWeb : PadBindViewFragment<FragmentWebBinding>(), MessageInterface, StackInterface {

    /**
     * Set per load in loadPage. It is false for file URLs, so local pages never show the progress
     * bar.
     */
    private var shouldShowProgress = false
    /**
     * Pending debounced title update from setTitle. It is cancelled whenever a newer title arrives
     * or the title is reset.
     */
    private var cacheJob: Job? = null

    /**
     * Root view of the binding, assigned in onCreateView. Use isInitialized before touching it
     * from outside the view lifecycle.
     */
    lateinit var titledLL: TitledLinearLayout

    /**
     * Reading this property can create the view. When the field is null and a context exists, a
     * SystemWebView is obtained, its bridge is bound to this fragment, and it is inserted at index
     * 0 of the container above the control bar. Without a context the getter returns null and
     * nothing is cached.
     */
    override var webView: SystemWebView? = null
        set(value) {
            field = value
        }
        get() {
            if (field == null) {
                var web: SystemWebView
                val activity = context
                if (activity == null) {
                    return null
                } else {
                    web = SystemWebView.obtain(activity)
                    web.initBridge(this)
                    bindView.webviewContainer.addView(web, 0, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        addRule(RelativeLayout.ABOVE, bindView.llContorl.id)
                    })
                }
                // The page can switch pull-to-refresh on or off. A missing "value" counts as true.
                web.onJsEvent("enablePullRefresh") { req, _ ->
                    longRefreshEnable = req.optBoolean("value", true)
                }
                // Captured by the scroll listener below, so color work is skipped when the scroll
                // fraction has not changed. It is fresh for every newly created web view.
                var currentPercentage = 0F
                // System status bar height in pixels, read from the platform "status_bar_height"
                // dimension.
                val statusHeight = BaseApplication.instance.applicationContext.resources.getDimension(
                        BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
                ).toInt()
                // Only acts while the title bar floats over the page. The bar's alpha follows
                // scroll progress over the title bar plus status bar height. Example: bar 120 px
                // plus status 60 px gives 180; at scrollY 90 the fraction is 0.5 and the alpha is
                // 127.
                web.onWebScrollChangedListener = { scrollX, scrollY, oldScrollX, oldScrollY ->
                    if (titledLL.float) {
                        val totalScrollDistance = titledLL.titleBar.height + statusHeight
                        val percentage = scrollY.coerceAtMost(totalScrollDistance).toFloat() / totalScrollDistance
                        if (currentPercentage != percentage) {
                            currentPercentage = percentage
                            // Rebuilds the default background color with the computed alpha as a
                            // hex byte. Example: 0.5 gives 127, which toHexString renders as "7f".
                            val colorValue = titledLL.getDefBgColor().hex.parseColor(
                                Integer.toHexString((255 * percentage).toInt()).zeroFormat()
                            )
                            titledLL.titleBar.setBackgroundColor(colorValue)
                            titledLL.fakeStatusBar.setStatusColor(colorValue)
                            var textColor: Int
                            // Text turns black only once more than half opaque over a light
                            // background. At exactly 0.5 the default text color is kept.
                            if (percentage > 0.5 && whiteEnough(colorValue)) {
                                textColor = Color.BLACK
                            } else {
                                textColor = titledLL.getDefTextColor()
                            }
                            titledLL.backTv.setTextColor(textColor)
                            titledLL.closeTv.setTextColor(textColor)
                            titledLL.backIv.setColorFilter(textColor)
                            titledLL.closeIv.setColorFilter(textColor)
                            // Tints every right-side button too, whether it is a text or an image
                            // button, so all chrome reads against the new background.
                            titledLL.rightLL.children.forEach {
                                if (it is TextView) it.setTextColor(textColor)
                                if (it is ImageView) it.setColorFilter(textColor)
                            }
                        }
                    }
                }
                // Stored only after the listeners are attached, so later reads reuse the same
                // configured view.
                field = web
            }
            return field
        }

    /**
     * When true, setTitle returns immediately and the page title cannot change the native title.
     */
    var titleNoChange = false

    /**
     * Only reset when the fragment is returned to the pool.
     */
    var safeAreaBottomHeight = 0

    /**
     * Hands the current view to SystemWebView.cacheWeb and clears the field. The next read of
     * webView then builds a new one through the getter.
     */
    open fun cacheWebView() {
        webView?.let {
            SystemWebView.cacheWeb(it)
        }
        webView = null
    }

    /**
     * destroyAction is a companion-level hook, so any instance's destruction triggers the same
     * shared callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyAction?.invoke()
    }

    /**
     * The web view is released with the view hierarchy rather than the fragment. A pooled or
     * re-attached fragment therefore gets a fresh view on its next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cacheWebView()
    }

    override val params: String get() = super.params

    override val backParams: String get() = super.backParams

    /**
     * Pages pushed here before the view exists are loaded from the top entry in onCreateView.
     */
    override var pageInfoStack: Stack<StackPageInfo> = Stack()

    /**
     * True between onPageStarted and onPageFinished. During that window onUpdateVisitedHistory is
     * ignored, so URL-driven chrome changes happen once per load.
     */
    private var ignoreHistoryUpdate = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        postOrientationChange(newConfig.orientation)
    }

    /**
     * Copy-on-write so notifiers can be added while onPopOverSize is iterating them.
     */
    private val onRootRemoveNotifiers = CopyOnWriteArrayList<(Int, String, Boolean, H5App?) -> Unit>()

    override fun popPage(count: Int, params: String, propagate: Boolean): Boolean {
        return super.popPage(count, params, propagate)
    }

    fun addOnRootRemoveNotifier(action: (count: Int, params: String, animated: Boolean, app: H5App?) -> Unit) {
        onRootRemoveNotifiers.add(action)
    }

    /**
     * Called when a pop would remove more than the stack holds. Registered notifiers run only
     * while an activity is attached, and all are cleared afterwards either way. Without notifiers,
     * a MainInstance host refuses with false; any other host activity is finished.
     */
    override fun onPopOverSize(count: Int, param: String, animated: Boolean, app: H5App?): Boolean {
        if (onRootRemoveNotifiers.size > 0) {
            activity?.run {
                onRootRemoveNotifiers.forEach { it(count, param, animated, app) }
            }
            onRootRemoveNotifiers.clear()
        } else {
            if (activity is MainInstance) {
                return false
            } else {
                activity?.finish()
            }
        }
        return true
    }

    override fun destroySelf(repeat: Int): Boolean {
        return super.destroySelf(repeat)
    }

    override val stackOwnerFragment: PadBaseFragment
        get() = this

    override fun replaceTop(info: StackPageInfo) {
        super.replaceTop(info)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        onStartAnotherPage()
        super.startActivity(intent, options)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        onStartAnotherPage()
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Built lazily on the application context and used with the empty GestureListener below.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(BaseApplication.instance.applicationContext, GestureListener())
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

    }

    /**
     * -100 matches no Configuration orientation value, so the first postOrientationChange after
     * creation or pooling always runs.
     */
    @Volatile
    private var lastOrientation: Int = -100

    /**
     * Skips repeated calls for the same orientation. When the local orientation button is showing,
     * it updates the icon: minimize in landscape, maximize otherwise. On phones, landscape also
     * hides the keyboard first.
     */
    private fun postOrientationChange(orientation: Int) {
        if (this.lastOrientation == orientation) {//确保通知生命周期只走一次匹配动作
            return
        }
        this.lastOrientation = orientation
        if (showLocalOrientationButton) {
            if (localOrientationButton != null) {
                if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity?.let {
                        if (!it.isPad) {
                            view?.run {
                                hideKeyboard()
                            }
                        }
                    }
                    localOrientationButton?.setImageResource(R.drawable.ic_minimize)
                } else {
                    localOrientationButton?.setImageResource(R.drawable.ic_maximize)
                }
                localOrientationButton?.setColorFilter(resources.getColor(TitledLinearLayout.titleDefColorRes))
            }
        } else {
            // Without the button, a phone that lands in portrait is routed back to
            // "portrait-primary" through OrientationControl.
            if (!requireContext().isPad && lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                stackOwnerActivity?.run {
                    OrientationControl.routeScreenOrientation(this, "portrait-primary")
                }
            }
        }
        //软键盘处理
        if (parentFragment == null) {
            // The old keyboard listener is reset and a new one attached to the current root. A
            // top-level fragment thus keeps one active listener after rotation, offset by the 56
            // dp tab bar on phone MainInstance hosts.
            keyListener?.reset()
            keyListener = view?.run {
                val tabHeight = if (activity is MainInstance) if (!requireContext().isPad) dp(56) else 0 else 0
                KeyboardShowListener.assistRoot(this, tabHeight)
            }
            var listener = keyListener
            listener?.setListener { isShow, softKeyboardHeight ->
                isKeyboardShow = isShow
                onKeyBoardChange(isShow, softKeyboardHeight)
            }
        }
    }

    /**
     * Marks that the next onResume comes from returning to this page. onResume then sends
     * PageAppear with type "back".
     */
    override fun onStartAnotherPage() {
        nextResumeFromBack.set(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only top-level fragments track the keyboard. Nested ones leave it to their parent.
        if (parentFragment == null) {
            keyListener?.reset()
            // The keyboard offset is 56 dp only for a phone MainInstance host, which has a bottom
            // tab bar; otherwise it is 0.
            val tabHeight = if (activity is MainInstance) if (!requireContext().isPad) dp(56) else 0 else 0
            keyListener = KeyboardShowListener.assistRoot(view, tabHeight)
            keyListener?.setListener { isShow, softKeyboardHeight ->
                isKeyboardShow = isShow
                onKeyBoardChange(isShow, softKeyboardHeight)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        titledLL = bindView.root

        // Pull-to-refresh starts disabled. After each refresh the swiper reloads the page,
        // completes and disables itself again.
        bindView.swiper.isEnabled = false
        bindView.swiper.setPullToRefreshHandler(object : PullRefreshHandler() {
            override fun onRefresh(refreshView: PullToRefreshView) {
                webView?.reload()
                bindView.swiper.refreshComplete()
                bindView.swiper.isEnabled = false
            }
        })
        titledLL.backLL.throttleFirstClick {
            handlePhysicalBack()
        }

        titledLL.closeLL.throttleFirstClick {
            destroyApp()
        }
        // Registers a reload callback for this fragment through addFragmentWebListener.
        addFragmentWebListener(this) {
            webView?.reload()
        }
        // Forwards cross-page events to the page. It sends the non-blank "_m5eventData" string if
        // present, otherwise the whole JSON text.
        CoreBridge.onCrossEvent(this) { type, data ->
            runOnUiThread {
                webView?.jsEvent(type, data?.optString("_m5eventData")?.blankAsNull()
                                ?: data.toString())
            }
        }
        // Close is INVISIBLE, keeping its layout space, while back is GONE. actByUrl and the
        // bridge messages reveal them later.
        titledLL.closeLL.setVisibility(View.INVISIBLE)
        titledLL.backLL.setVisibility(View.GONE)
        titledLL.titleTv.throttleFirstClick {
            webView?.jsEvent("NativeTitleClicked")
        }

        // Loads the top of the stack if pages were pushed before the view existed.
        if (pageInfoStack.size > 0) {
            loadPage(pageInfoStack.peek())
        }
        // The bottom control buttons navigate web history, then refresh their enabled state from
        // canGoBack/canGoForward.
        bindView.ivRight.throttleFirstClick {
            if (webView?.canGoForward() == true) {
                webView?.goForward()
            }
            setLeftAndRightButton()
        }
        bindView.ivLeft.throttleFirstClick {
            handleBackKey()
            setLeftAndRightButton()
        }

        // The title layout's paused flag follows the fragment's pause and resume.
        doOnPause {
            titledLL.paused = true
        }
        doOnResume {
            titledLL.paused = false
        }
        return view
    }

    /**
     * Passes the page-reported document height to the keyboard listener, which may be null if no
     * listener is attached.
     */
    fun onBottomClipChange(docHeight: Int) {
        keyListener?.onBottomClipChange(docHeight)
    }

    /**
     * Set in onResume when the fragment is nested. Every later visibility decision for the title
     * and status bar then respects it.
     */
    private var noTitle: Boolean = false
    private var curPageInfo: StackPageInfo? = null

    /**
     * Records the flags and server tag immediately. The UI work runs on the main thread: URL
     * rewrite, user agent, orientation, title styling, status bar, then loadUrl and the close
     * button.
     */
    override fun loadPage(pageInfo: StackPageInfo) {
        curPageInfo = pageInfo
        isCloseNewWebView = pageInfo.isCloseNewWebView
        isBackNewWebView = pageInfo.isBackNewWebView
        webView?.setTag(R.id.SERVER_TAG, pageInfo.server ?: currentServer)
        runOnUiThread {
            val replace = UrlReplaceUtil.replace(pageInfo.url)

            //内链或纯内容模板接口页需要加时间戳刷新
            val finalUrl = if (!replace.url.startsWith("http") || replace.url.startsWith(currentServer!!.serverUrl)) {
                // Local or same-server pages get a "_t" timestamp. Example: a "file:" URL or one
                // under currentServer.serverUrl gains the parameter, while an external "https"
                // page is loaded unchanged.
                replace.url.spliceUrl("_t", System.currentTimeMillis().toString())
            } else {
                replace.url
            }
            pageInfo.reallyLoadedUrl = finalUrl
            webView?.routerPath = replace.rootPath
            // Everything from "routerPath" onward is cut before appending the new value, so
            // repeated loads keep one entry. Example: "... routerPath=/a" becomes "...
            // routerPath=/b".
            var ua = webView?.getSettings()?.userAgentString
            if (ua != null && ua.indexOf("routerPath") != -1) {
                ua = ua.substring(0, ua.indexOf("routerPath"))
            }
            webView?.getSettings()?.setUserAgentString("$ua" + "routerPath=" + webView?.routerPath)
            var act = activity ?: return@runOnUiThread
            // Orientation is chosen from the final URL, including its timestamp.
            OrientationControl.setOrientation(act, pageInfo.reallyLoadedUrl)
            webView?.setOnLongClickListener {
                WebviewPictureLongClickUtil.onWebviewLongClick(webView!!, act)
            }
            //区分退出处理
            webView?.doOnDetach {
                webView?.setOnLongClickListener(null)
            } ?: return@runOnUiThread
            shouldShowProgress = !pageInfo.reallyLoadedUrl.startsWith("file")
            leftParams.clear()
            // Home-page title styling applies only when this page enters a different app than the
            // previous one and is not a back-navigation web view.
            if (isBackNewWebView != true) {
                if (pageInfo.prePageAppInfo?.appId?.blankAsNull()
                    != pageInfo.appInfo?.appId?.blankAsNull() && pageInfo.appInfo != null) {
                    // The companion caches the position once it is resolved, so later app switches
                    // apply it without observing the flow again.
                    homePageTitlePositionInt?.let {
                        titledLL.titlePosition = it
                    } ?: apply {
                        val titlePositionFlow = homePageTitlePosition?.invoke()
                        if (titlePositionFlow != null) {
                            titlePositionFlow.observe(Dispatchers.Main) {
                                // "center" maps to 0 and any other or missing value to 1. The same
                                // codes appear in setTitleAndGravity, where "left" is 1.
                                val position = if (it["titlePosition"] != null) (if (it["titlePosition"] == "center") 0 else 1) else 1
                                homePageTitlePositionInt = position
                                titledLL.titlePosition = position
                                headBackgroundColorInt = it["headBackgroundColor"]
                                // Background rules: a linear-gradient string is parsed as a
                                // gradient, fully transparent rgba or a missing value use the
                                // fixed default gradient, and anything else is a solid color. A
                                // floating bar keeps its own scroll-driven background.
                                if (it["headBackgroundColor"] != null) {
                                    if (!titledLL.float) {//浮动的时候不设置
                                        if (it["headBackgroundColor"]!!.startsWith("linear-gradient")) {
                                            titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor(it["headBackgroundColor"]!!)
                                        } else {
                                            if (it["headBackgroundColor"] == "rgba(0, 0, 0, 0)") {
                                                titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor("linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)")
                                            } else {
                                                titledLL.setDefBgColor(it["headBackgroundColor"]!!.parseColor())
                                            }
                                        }
                                    }
                                } else {
                                    titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor("linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)")
                                }
                                // "light" gives white title text; any other value gives
                                // R.color.black_bg.
                                headTextThemeColorInt = getColorSafety(if (it["headTextTheme"] == "light") R.color.white else R.color.black_bg)
                                titledLL.setDefTextColor(headTextThemeColorInt!!)
                            }
                        } else {
                            // Without a provider the title falls back to position 1.
                            titledLL.titlePosition = 1
                        }
                    }
                }
            }
            //隐藏标题栏
            setTitleVisibility(pageInfo.useNativeBanner)
            // The fake status bar shows only when the page asks for it and the fragment is not
            // nested.
            titledLL.fakeStatusBar.view.setVisibility(if (pageInfo.useNativeStatusBar && !noTitle) View.VISIBLE else View.GONE)
            // setStatusBarTextStyleByColor takes a background color. Color.WHITE is passed when
            // nativeStatusBarTextBlack is true, the same convention getTitleBarStatus reads back.
            if (pageInfo.nativeStatusBarTextBlack != null) {
                activity?.window?.run {
                    setStatusBarTextStyleByColor(if (pageInfo.nativeStatusBarTextBlack == true) Color.WHITE else Color.BLACK)
                }
            } else {
                activity?.window?.run {
                    setStatusBarTextStyleByColor(getColorSafety(R.color.bottom_bg))
                }
            }
            if (pageInfo.showOrientationButton) {
                showOrientationButton()
            } else {
                hideOrientationButton()
            }

            webView?.loadUrl(pageInfo.reallyLoadedUrl)
            // Only URLs containing "/transit/agent" override the share link. Otherwise
            // showThirdParty shares the current URL.
            if (pageInfo.reallyLoadedUrl.contains("/transit/agent")) {
                sharePath = pageInfo.reallyLoadedUrl
            } else {
                sharePath = ""
            }
            // The floating close button is attached to the shared companion closeAction, so the
            // most recent loading instance owns it. setTitleVisibility decides when it is added,
            // and destroy removes it and clears the hook.
            if (pageInfo.isClose) {
                val closeButton = ImageView(act).apply {
                    layoutParams = RelativeLayout.LayoutParams(dp(45), dp(45)).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        // Places the button below the system status bar by using the platform
                        // status bar height as top margin.
                        topMargin = BaseApplication.instance.applicationContext.resources.getDimension(
                                BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
                        ).toInt()
                        marginEnd = dp(16)
                    }
                    padding(dp(10))
                    setImageResource(com.rentedex.a9common.R.drawable.title_close)
                    throttleFirstClick {
                        handlePhysicalBack()
                    }
                }
                doOnDestroy {
                    bindView.webviewContainer.removeView(closeButton)
                    closeAction = null
                }
                closeAction = {
                    if (it) {
                        if (bindView.webviewContainer.indexOfChild(closeButton) == -1) {
                            bindView.webviewContainer.addView(closeButton)
                        }
                    }
                }
            }
            // Hides close for pages that forbid it. actByUrl applies the same check on later
            // navigations.
            if (pageInfo.noCloseBtn == true) {
                titledLL.closeLL.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Null when the host is not an EventActivity.
     */
    override val stackOwnerActivity: EventActivity?
        get() = activity as? EventActivity

    /**
     * Title设置
     */
    private fun setTitle(title: String?) {
        // needTitle true means an empty title falls back to the cached one instead of clearing it.
        setTitle(title, -1, true)
    }

    private var cacheTitle = ""
    private var cachePosition = -1
    private fun setTitle(title: String?, cachePosition: Int, needTitle: Boolean) {
        if (titleNoChange) return
        // Titles that are really URLs or "/main-mobile/" paths are ignored, so a page without a
        // <title> never shows its address.
        if ((title?.startsWith("https://") == true
                        || title?.startsWith("http://") == true
                        || title?.contains("/main-mobile/") == true)) return
        var newTitle = title
        // Query strings, paths starting with "/" and ".html" names are replaced by the last
        // accepted title.
        if (newTitle?.contains("?") == true || title?.startsWith("/") == true) {
            newTitle = cacheTitle
        } else if (newTitle?.lowercase(Locale.getDefault())?.contains(".html") == true) {
            newTitle = cacheTitle
        }
        if (needTitle && newTitle == "") {
            newTitle = cacheTitle
        }
        // Returns when neither text nor requested position would change. Passing a null title only
        // updates position, because cacheTitle then keeps its value.
        if (cacheTitle == newTitle && this@FragmentWeb.cachePosition == cachePosition) return
        cacheTitle = newTitle ?: cacheTitle
        // A negative position means "keep the pending one", so a title-only call does not wipe a
        // gravity queued just before it.
        this@FragmentWeb.cachePosition = if (cachePosition < 0) this@FragmentWeb.cachePosition else cachePosition
        cacheJob?.run {
            if (!isCancelled) {
                cacheJob?.cancel()
            }
        }
        // Debounces updates by 100 ms on the main thread. Example: "Home" then "Detail" within 100
        // ms shows only "Detail", since the first job is cancelled.
        cacheJob = delay(100L, Dispatchers.Main) {
            titledLL.titleTv.text = cacheTitle.trim { it <= ' ' }
            if (this@FragmentWeb.cachePosition >= 0) {
                titledLL.titlePosition = this@FragmentWeb.cachePosition
            }
            // The pending position is consumed once applied, and getTitleBarStatus falls back to
            // the layout's titlePosition.
            this@FragmentWeb.cachePosition = -1
            titledLL.dealTitlePaddingVisible()
            webView?.url?.split("/main-mobile")?.run {
                // For tab-bar pages on phones, the top header is added from the URL part after
                // "/main-mobile" and a listener is registered for re-adding it. The flag is then
                // set from this expression's result.
                isOnePageReSetTitle = if (size > 1 && this[1].contains("openFrom=tabBar")) {//是tab标签页面
                    if (!BaseApplication.instance.applicationContext.isPad && !isOnePageReSetTitle) {//重置进入的页面一次
                        addFragmentWebTopHeadListener(this@FragmentWeb) {
                            titledLL.addTopHead(this[1])
                        }
                        titledLL.addTopHead(this[1])
                        true
                    } else false
                } else false
                // Tab-bar pages re-apply the cached home background and text color, using the same
                // rules as loadPage. Styling changed by the previous page is undone.
                if (size > 1 && this[1].contains("openFrom=tabBar")) {//适用主页的重置
                    val headBackground = headBackgroundColorInt
                    if (headBackground != null) {
                        if (!titledLL.float) {//浮动的时候不设置
                            if (headBackground.startsWith("linear-gradient")) {
                                titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor(headBackground)
                            } else {
                                if (headBackground == "rgba(0, 0, 0, 0)") {
                                    titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor("linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)")
                                } else {
                                    titledLL.setDefBgColor(headBackground.parseColor())
                                }
                            }
                        }
                    } else {
                        titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor("linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)")
                    }
                    //标题字体颜色重置
                    headTextThemeColorInt?.let {
                        titledLL.setDefTextColor(it)
                    }
                }
            }
        }
    }

    /**
     * Atomic so the check-and-clear in onResume consumes the flag exactly once.
     */
    private val nextResumeFromBack = AtomicBoolean(false)

    private var isOnePageReSetTitle = false

    private var sharePath = ""

    /**
     * Reads feature flags from the URL's query text on the main thread. Matching is by plain
     * substring, so a flag anywhere in the URL counts.
     */
    private fun actByUrl(url: String) {
        runOnUiThread {
            longRefreshEnable = !url.contains("enablePullRefresh=false")
            // Tab-bar pages never show close. Back appears there only if history exists and the
            // title is centered.
            if (url.contains("openFrom=tabBar")) {
                titledLL.closeLL.setVisibility(View.GONE)
                titledLL.backLL.setVisibility(if (webView?.canGoBack() == true && titledLL.titlePosition == 0) View.VISIBLE else View.GONE)
            } else {
                // Close is hidden when the page forbids it and on phone MainInstance hosts; it is
                // shown otherwise.
                if (curPageInfo?.noCloseBtn == true) {
                    titledLL.closeLL.setVisibility(View.GONE)
                } else {
                    if (activity is MainInstance) {
                        if (!requireContext().isPad) {
                            titledLL.closeLL.setVisibility(View.GONE)
                        } else {
                            titledLL.closeLL.setVisibility(View.VISIBLE)
                        }
                    } else {
                        titledLL.closeLL.setVisibility(View.VISIBLE)
                    }
                }
                val pageStack = pageInfoStack.peekOrNull()
                // When the home title is centered and this page entered a new app, back stays
                // hidden. Otherwise back shows only for a centered title.
                if (homePageTitlePositionInt == 0 && pageStack?.prePageAppInfo?.appId?.blankAsNull() !=
                        pageStack?.appInfo?.appId?.blankAsNull() && pageStack?.appInfo != null) {
                    titledLL.backLL.setVisibility(View.GONE)
                } else {
                    titledLL.backLL.setVisibility(if (titledLL.titlePosition != 0) View.GONE else View.VISIBLE)
                }
            }
            // The back/forward control bar appears only when enabled and there is history in
            // either direction.
            if (canShowContorl) {
                if (webView?.canGoBack() == true || webView?.canGoForward() == true) {
                    bindView.llContorl.setVisibility(View.VISIBLE)
                    setLeftAndRightButton()
                }
            }
            if (url.contains("useNativeBanner=false") || url.contains("userNativeBanner=false")) {
                setTitleVisibility(false)
            }
            if (url.contains("useNativeStatusBar=false")) {
                // 全屏地址处理状态栏
                titledLL.fakeStatusBar.view.setVisibility(View.GONE)
            }
            if (url.contains("showOrientation=true")) {
                showOrientationButton()
            }
            if (url.contains("orientation=")) {
                // The "orientation" query value is routed as-is. The host is cast to
                // EventActivity.
                OrientationControl.routeScreenOrientation(activity as EventActivity, url.queryParam("orientation"))
            }
        }
    }

    /**
     * Parsed left-button definitions from addLeftButton. Entries hold their views so
     * activeLeftButton can click them.
     */
    private var leftParams = ArrayList<LeftButtonParams>()

    private fun setLeftAndRightButton() {
        bindView.ivRight.isEnabled = webView?.canGoForward() == true
        bindView.ivLeft.isEnabled = webView?.canGoBack() == true
    }

    /**
     * After changing the bar, the shared closeAction is told whether the floating close button
     * should be added. That requires a hidden title bar together with the URL check.
     */
    private fun setTitleVisibility(visible: Boolean) {
        titledLL.titleBar.setVisibility(if (visible && !noTitle) View.VISIBLE else View.GONE)
        closeAction?.invoke(titledLL.titleBar.visibility == View.GONE && webView?.url?.indexOf("/ctp-user-mobile/home") != -1)
    }

    // 非当前服务器地址的页面显示分享按钮
    private fun showThirdParty(url: String) {
        // The share icon appears only for pages outside the current server's serviceUrl and
        // serverUrl, compared after normalPort. With no current server the fallback prefix "xx" is
        // used, which an http URL does not start with, so sharing shows.
        if (!url.normalPort().startsWith(currentServer?.serviceUrl?.normalPort() ?: "xx")
                && !url.normalPort().startsWith(currentServer?.serverUrl?.normalPort() ?: "xx")) {
            // The icon shares sharePath when set, otherwise the live URL, otherwise the URL passed
            // here.
            val shareVieww = titledLL.getRightIvInstance().apply {
                tag = "image_share_icon"
                setImageResource(com.rentedex.a9common.R.drawable.ic_third_party_share)
                throttleFirstClick {
                    activity?.run {
                        thirdPartyShareAction?.invoke(this, sharePath.blankAsNull() ?: (webView?.url ?: url))
                    }
                }
            }
            // Any earlier share icon, found by its tag, is removed first, so each call leaves at
            // most one.
            for (i in 0 until titledLL.rightLL.getChildCount()) {
                if (titledLL.rightLL.getChildAt(i).tag == "image_share_icon") {
                    titledLL.rightLL.removeView(titledLL.rightLL.getChildAt(i))
                    break
                }
            }
            titledLL.rightLL.addView(shareVieww)
            titledLL.dealTitlePaddingVisible()
            // The shared companion hook lets other code toggle this icon. It points at the most
            // recently added one.
            thirdPartyShareShowAction = {
                runOnUiThread {
                    shareVieww.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        } else {
            // Same-server pages lose any share icon left over from an external page.
            for (i in 0 until titledLL.rightLL.getChildCount()) {
                if (titledLL.rightLL.getChildAt(i).tag == "image_share_icon") {
                    titledLL.rightLL.removeView(titledLL.rightLL.getChildAt(i))
                    break
                }
            }
        }
    }

    fun isInitialized(): Boolean {
        return this::titledLL.isInitialized
    }

    /**
     * Order matters: a page that overrides back gets a "backbutton" event, web history is tried
     * next, and an explicit isCloseNewWebView of false swallows the press. Only then does the
     * fragment destroy itself.
     */
    private fun handleBackKey(): Boolean {
        if (webView?.overrideBack == true) {
            webView?.jsEvent("backbutton")
            return true
        }
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }
        if (isCloseNewWebView != null && isCloseNewWebView == false) {
            return true
        }
        return destroySelf()
    }

    /**
     * An open keyboard consumes the first press. Unhandled presses fall through to the superclass.
     */
    override fun handlePhysicalBack(): Boolean {
        if (isKeyboardShow) {
            view?.hideKeyboard()
            isKeyboardShow = false
            return true
        }
        return if (!handleBackKey()) super.handlePhysicalBack() else true
    }

    override fun onKeyBoardChange(isShow: Boolean, height: Int) {
        super.onKeyBoardChange(isShow, height)
        // Tells the page about keyboard changes. The payload is "isShow:1" or "isShow:0".
        webView?.jsEvent("softKeyboardStateChange", "isShow:" + if (isShow) 1 else 0)
    }

    /**
     * Returns true when the id is handled, false for unknown ids. A detached fragment claims every
     * message so nothing touches the view. Cases that return early run on the calling thread; the
     * rest set uiAction, which is posted at the end.
     */
    override fun onMessage(id: String, message: Any?): Boolean {
        if (activity == null || !isAdded) {
            return true
        }
        val uiAction: () -> Unit
        when (id) {
            "resetTitle" -> {
                // Nested fragments have no title, so the reset is acknowledged straight away.
                if (this.noTitle) {
                    (message as JSBridge.CallbackContext).success()
                    return true
                }
                // Pending title text, position, left buttons and any debounced update are
                // discarded before the layout is reset.
                this.cachePosition = -1
                this.cacheTitle = ""
                this.leftParams.clear()
                cacheJob?.run {
                    if (!isCancelled) {
                        cacheJob?.cancel()
                    }
                }
                // Keeps close visible after the reset if it was already visible or the page opened
                // as a close-new web view.
                uiAction = {
                    hideOrientationButton()
                    titledLL.reset(isCloseNewWebView == true || (titledLL.closeLL.getVisibility() == View.VISIBLE))
                    webView?.overrideBack = false
                    onResetTitle()
                    (message as JSBridge.CallbackContext).success()
                }
            }
            "onUpdateVisitedHistory" -> {
                if (ignoreHistoryUpdate)
                    return true
                hideOrientationButton()
                // Falls back to the web view's current URL when the message is not a string.
                val url = message as? String ?: webView?.url
                url?.run {
                    showThirdParty(url)
                    actByUrl(url)
                }
                resetOrientation()
                return true
            }
            "onPageStarted" -> {
                // Clears the flag set by setCloseButtonState and setBackButtonStyle, and starts
                // the progress bar at 0 through this same method.
                ignoreHistoryUpdate = true
                // 初始化【关闭】按钮状态
                isCmpSetCloseBtn = false
                onMessage("onPageProgress", 0)
                val url = message as? String ?: webView?.url
                url?.run {
                    actByUrl(url)
                }
                return true
            }
            "onPageProgress" -> {
                // The progress bar is hidden by 100. Lower values show it only after 300 ms if
                // loading is still under 100 then, so fast loads never flash it.
                if (shouldShowProgress) {
                    val prog = message as Int
                    bindView.titleBarProgress.setProgress(prog, true)
                    if (prog > 99) {
                        showThirdParty(webView?.url ?: "")
                        if (bindView.titleBarProgress.visibility == View.VISIBLE) {
                            runOnUiThread { bindView.titleBarProgress.visibility = View.GONE }
                        }
                    } else {
                        delay(300L) {
                            if (bindView.titleBarProgress.progress <= 99 && bindView.titleBarProgress.visibility != View.VISIBLE) {
                                runOnUiThread {
                                    bindView.titleBarProgress.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
                // A finished load may have created history, so the control bar is re-checked here.
                if (message as Int > 99 && canShowContorl && (webView?.canGoBack() == true || webView?.canGoForward() == true)) {
                    bindView.llContorl.setVisibility(View.VISIBLE)
                    setLeftAndRightButton()
                }
                return true
            }
            "onPageFinished" -> {
                // Re-enables history updates. A title equal to the URL is treated as absent and
                // passed with needTitle false.
                ignoreHistoryUpdate = false
                val title = webView?.title ?: ""
                if (!TextUtils.isEmpty(title) && title != webView?.url) {
                    setTitle(title)
                } else {
                    setTitle("", -1, false)
                }
                onMessage("onPageProgress", 100)
                // Pages flagged clearHistoryAfterLoad drop earlier history, so back cannot return
                // past them.
                if (pageInfoStack.peekOrNull()?.clearHistoryAfterLoad == true) {
                    webView?.clearHistory()
                }
                if (webView?.url?.contains("useNativeBanner=false") == true
                        || webView?.url?.contains("userNativeBanner=false") == true) {
                    runOnUiThread {
                        setTitleVisibility(false)
                    }
                }

                if (webView?.url?.contains("useNativeStatusBar=false") == true) {
                    runOnUiThread {
                        titledLL.fakeStatusBar.view.setVisibility(View.GONE)
                    }
                }
                // Replaces window.close in the page. Without window.jsSdk it sends a CoreBridge
                // "close" request through ZYBridge.exec with the JSON built here; otherwise it
                // calls the original close.
                webView?.run {
                    val injectJs = "let originClose = window.close;\n" +
                            "  window.close = function () {\n" +
                            "    if (!window.jsSdk) {\n" +
                            "      ZYBridge.exec('" + (JSONObject().apply {
                        put("id", "xxxx")
                        put("plugin", "CoreBridge")
                        put("action", "close")
                        put("params", "")
                    }) + "');\n" +
                            "    } else {\n" +
                            "      originClose();\n" +
                            "    }\n" +
                            "  }"
                    evaluateJavascript(injectJs, null)
                }
                resetOrientation()
                return true
            }
            "setBackButtonStyle" -> {
                // "close" swaps the back button to the close icon and text. Any other value
                // restores back.
                uiAction = {
                    if (message.toString() == "close") {
                        isCmpSetCloseBtn = true
                        titledLL.backIv.setImageResource(R.drawable.title_close)
                        titledLL.backTv.setText(R.string.common_close)
                    } else {
                        titledLL.backIv.setImageResource(R.drawable.title_back)
                        titledLL.backTv.setText(R.string.common_back)
                    }
                }
            }
            "changeBack" -> {
                // Back is shown only when asked, when the title is not left-aligned (position 1)
                // and when no left buttons are set.
                uiAction = {
                    titledLL.backLL.setVisibility(if (message as Boolean && (titledLL.titlePosition != 1) && (titledLL.leftButtons?.length() ?: 0) == 0) View.VISIBLE else View.GONE)
                }
            }
            "close" -> {
                // When destroySelf refuses, the JS callback receives an error string.
                uiAction = {
                    if (!destroySelf(1)) {
                        (message as? JSBridge.CallbackContext)?.error("底导航页面不允许关闭")
                    }
                }
            }
            "changeClose" -> {
                // On phone MainInstance hosts close stays hidden even when requested.
                uiAction = {
                    titledLL.closeLL.setVisibility(
                            if (message as Boolean) {
                                if (activity is MainInstance) {
                                    if (!requireContext().isPad) View.GONE else View.VISIBLE
                                } else {
                                    View.VISIBLE
                                }
                            } else View.GONE)
                }
            }
            "setCloseButtonState" -> {
                // true makes close INVISIBLE and false makes it VISIBLE.
                uiAction = {
                    isCmpSetCloseBtn = true
                    titledLL.setCloseVisible(if (message as Boolean) View.INVISIBLE else View.VISIBLE)
                }
            }
            /*关闭*/
            "closeWindow" -> {
                uiAction = {
                    destroyApp()
                }
            }
            /*
            * 手动操作后退
            * */
            "back" -> {
                // With more than one stacked page, the message is ignored. Otherwise it walks web
                // history before closing the fragment.
                if (pageInfoStack.size > 1) {
                    return true
                }
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                    return true
                }
                uiAction = {
                    destroySelf(1)
                }
            }
            "forward" -> {
                // Forward is only attempted for a single-page stack.
                if (pageInfoStack.size <= 1 && webView?.canGoForward() == true) {
                    webView?.goForward()
                }
                return true
            }
            "openWindow" -> {
                uiAction = {
                    startWebView(this@FragmentWeb, StackPageInfo(message.toString()), false)
                }
            }
            "setTitle" -> {
                setTitle(message.toString(), -1, false)
                return true
            }
            "setTitleAndGravity" -> {
                // "left" maps to 1 and any other gravity to 0. A missing key gives -1, which keeps
                // the pending position. A blank title becomes null, so only gravity changes.
                val json = message as JSONObject
                this.setTitle(json.optString("title").blankAsNull(), if (json.has("gravity"))
                        (if (json.optString("gravity") == "left") 1 else 0) else -1, false)
                return true
            }
            "setTitleGravity" -> {
                // The null title makes this position-only. Example: "left" queues position 1
                // without touching the text.
                setTitle(null, if (message as String == "left") 1 else 0, false)
                return true
            }
            "refresh" -> {
                uiAction = {
                    titledLL.reset()
                    webView?.reload()
                }
            }
            "setTitleDividerState" -> {
                uiAction = {
                    titledLL.divider.setVisibility(if ((message as Boolean)) View.VISIBLE else View.GONE)
                }
            }
            "setTitleBarState" -> {
                // 0 hides the bar. 1 shows it without sliding, 2 enables slide-show-when-hidden,
                // and 3 does both.
                uiAction = {
                    setTitleVisibility(message as Int != 0)
                    titledLL.slideShowWhenHide = message == 2 || message == 3
                    titledLL.showTitleBarNoAnim(message == 3 || message == 1)
                }
            }
            "setTitleBarFloat" -> {
                // Deferred through doOnResume(true), so the float change is applied against a
                // resumed fragment.
                doOnResume(true) {
                    if (message as Boolean) {
                        titledLL.bringTitleToFloat()
                    } else {
                        titledLL.unBringTitleToFloat()
                    }
                }
                return true
            }
            "switchFullScreenMode" -> {
                // Only a PadMainInstance host switches full screen, and only when this fragment is
                // not in its list area.
                val mainInstance = activity as? PadMainInstance
                if (mainInstance != null && !mainInstance.isFragmentInListArea(this)) {
                    uiAction = {
                        (activity as? PadMainInstance)?.switchFullScreen(message as Boolean)
                    }
                } else return true
            }
            "setTitleBarDefaultStyle" -> {
                // Blank values are skipped and parse errors are swallowed. A floating bar ignores
                // both, since its colors follow scrolling.
                uiAction = {
                    try {
                        val donJson = message as JSONObject
                        val background = donJson.optString("backgroundColor").trim()
                        val textColor = donJson.optString("textColor").trim()
                        if (!background.isBlank() && !titledLL.float) {
                            titledLL.setDefBgColor(background.parseColor())
                            titledLL.fakeStatusBar.setStatusColor(background.parseColor())
                        }
                        if (!textColor.isBlank() && !titledLL.float) {
                            titledLL.setDefTextColor(textColor.parseColor())
                            titledLL.titleTv.setTextColor(textColor.parseColor())
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            "setStatusBarStatus" -> {
                // A transparent parsed color leaves the current status color. The text style
                // changes only when "textBlack" is present, defaulting to true.
                uiAction = {
                    val statusJson = message as JSONObject
                    val visible = statusJson.optBoolean("visible", true)
                    val color = statusJson.optString("color").parseColor()
                    val textBlack = statusJson.optBoolean("textBlack", true)

                    titledLL.fakeStatusBar.view.setVisibility(if (visible && !noTitle) View.VISIBLE else View.GONE)
                    if (!titledLL.float) {
                        if (color != Color.TRANSPARENT) {
                            titledLL.fakeStatusBar.setStatusColor(color)
                        }
                        if (statusJson.has("textBlack")) {
                            titledLL.fakeStatusBar.setStatusTextStyleByColor(if (textBlack) Color.WHITE else Color.BLACK)
                        }
                    }
                }
            }
            "addLeftButton" -> {
                // Accepts only a JSONArray that Gson can map to LeftButtonParams. Anything else,
                // or a failed parse, leaves the current buttons untouched.
                uiAction = {
                    val parsedParams: ArrayList<LeftButtonParams>? = if (message is JSONArray) {
                        try {
                            JsonParser().parse(message.toString()).asJsonArray.mapTo(ArrayList<LeftButtonParams>()) {
                                it.toObjOrThrow(LeftButtonParams::class.java)
                            }
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    parsedParams?.run {
                        this@FragmentWeb.leftParams = this
                        titledLL.leftButtons = message as JSONArray
                        // Existing views are reused. Example: 4 children and 2 params remove 2
                        // from the front, then children 0 and 1 are rebound; with 1 child and 3
                        // params, 2 new views are added.
                        val childCount = titledLL.leftLL.getChildCount()
                        //删除多余的
                        val delCount = childCount - this@FragmentWeb.leftParams.size
                        for (i in 0 until delCount) {
                            titledLL.leftLL.removeViewAt(0)
                        }
                        for (i in 0 until this@FragmentWeb.leftParams.size) {
                            val btn = this@FragmentWeb.leftParams[i]
                            if (titledLL.leftLL.getChildCount() > i) {
                                btn.buttonView = titledLL.leftLL.getChildAt(i) as TextImageView
                            } else {
                                btn.buttonView = LeftButtonParams.getLeftInstance(BaseApplication.instance.applicationContext)
                                titledLL.leftLL.addView(btn.buttonView)
                            }
                            btn.setSelected(false, false)
                            if (btn.buttonView != null) {
                                val buttonId = btn.id
                                if (buttonId != null && !buttonId.isBlank()) {
                                    // Buttons without an id get no click handler.
                                    btn.buttonView?.throttleFirstClick {
                                        // Clicking an already selected button sends no event.
                                        // Selection then moves to the button with this id.
                                        if (it.isStateSelected == false) {
                                            webView?.jsEvent("HeaderEventTrigger", buttonId)
                                        }
                                        this@FragmentWeb.leftParams.forEach {
                                            it.setSelected(it.id != null && it.id == btn.id, true)
                                        }
                                    }
                                }
                            }
                        }
                        // Left buttons replace the back button unless the page opened as a
                        // back-new web view.
                        if (this@FragmentWeb.leftParams.size > 0 && titledLL.backLL.getVisibility() == View.VISIBLE && isBackNewWebView != true) {
                            titledLL.backLL.setVisibility(View.GONE)
                        }
                        titledLL.dealTitlePaddingVisible()
                    }
                }
            }
            "addRightButton" -> {
                // An anonymous function is used so the bare return can leave the action when the
                // message is neither an array nor an object.
                uiAction = fun() {
                    val jsonArray = if (message is JSONArray) {
                        message
                    } else if (message is JSONObject) {
                        // A single object is wrapped into a one-element array so both shapes share
                        // the loop.
                        JSONArray().apply {
                            put(message)
                        }
                    } else return
                    // Right buttons are rebuilt from scratch on each call, which removes the share
                    // and any other existing icons.
                    titledLL.rightLL.removeAllViews()
                    titledLL.rightButtons = jsonArray
                    jsonArray.forEachObj { params ->
                        val text = params.optString("text")
                        val imageUrl = params.optString("imageUrl")
                        // Text wins over imageUrl. An entry with neither produces no view and is
                        // skipped.
                        val buttonView: View? = when {
                            text.isNotBlank() -> {
                                val rightTv = titledLL.getRightTvInstance()
                                try {
                                    rightTv.text = text
                                    rightTv.setTextColor(params.optString("textColor").parseColor())
                                    val textSize = params.optInt("textSize")
                                    if (textSize > 0) {
                                        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
                                    }
                                } catch (e: Exception) {
                                }
                                rightTv
                            }
                            imageUrl.isNotBlank() -> {
                                titledLL.getRightIvInstance().also {
                                    // a9Glider, when set, loads the image instead of the built-in
                                    // glide helper.
                                    if (a9Glider != null) {
                                        a9Glider!!.invoke(it, imageUrl)
                                    } else {
                                        it.glide(imageUrl)
                                    }
                                    // Only images whose URL starts with an uppercase letter are
                                    // tinted. A zero textColor falls back to the default title
                                    // text color.
                                    if (imageUrl[0].isUpperCase()) {
                                        it.setColorFilter(params.optString("textColor").parseColor().zeroAsNull() ?: titledLL.getDefTextColor())
                                    }
                                }
                            }
                            else -> {
                                null
                            }
                        }
                        buttonView?.run {
                            titledLL.rightLL.addView(this)
                            val headerId = params.optString("id")
                            // Clicks send "HeaderEventTrigger" with the id only when the entry has
                            // a non-blank id.
                            if (headerId.isNotBlank()) {
                                throttleFirstClick {
                                    webView?.jsEvent("HeaderEventTrigger", headerId)
                                }
                            }
                        }
                    }
                    titledLL.dealTitlePaddingVisible()
                }
            }
            "activeLeftButton" -> {
                // Programmatic click on matching left buttons. It runs their throttled handlers,
                // including the selection update.
                uiAction = {
                    val buttonId = message as String
                    this@FragmentWeb.leftParams.forEach {
                        if (buttonId == it.id) {
                            it.buttonView!!.performClick()
                        }
                    }
                }
            }
            else -> return false
        }
        // All queued UI actions run on the main thread. The message counts as handled even before
        // the action has run.
        runOnUiThread { uiAction() }
        return true
    }

    /**
     * Set by the enablePullRefresh JS event and the URL flag. Reset to true when pooled.
     */
    var longRefreshEnable = true

    /**
     * Gates the bottom back/forward bar in actByUrl and onPageProgress.
     */
    var canShowContorl = false

    /**
     * Set when the page styles the close or back button. Cleared on each page start and when
     * pooled.
     */
    private var isCmpSetCloseBtn = false

    open fun onResetTitle() {}

    /**
     * Three-state page flags: null means not specified. handleBackKey treats only an explicit
     * false of isCloseNewWebView as "swallow back".
     */
    private var isCloseNewWebView: Boolean? = null
    private var isBackNewWebView: Boolean? = null

    override fun onResume() {
        super.onResume()
        // A nested fragment drops its title and status bar for good by setting noTitle.
        if (parentFragment != null) {
            //在其他fragment中不要标题
            noTitle = true
            titledLL.titleBar.setVisibility(View.GONE)
            titledLL.fakeStatusBar.view.setVisibility(View.GONE)
        }
        // An error page under SystemWebView.Custom_Root retries itself on resume.
        if (webView?.errorView?.getVisibility() == View.VISIBLE
                && webView?.url?.startsWith(SystemWebView.Custom_Root) == true) {
            webView?.errorView?.reload?.invoke()
        }
        // Re-applies status bar text style, since another screen may have changed it while this
        // one was hidden.
        titledLL.fakeStatusBar.setStatusTextStyleByColor(titledLL.fakeStatusBar.statusStyleColor)
        // compareAndSet both reads and clears the flag. Only the first resume after
        // onStartAnotherPage reports type "back".
        webView?.jsEvent("PageAppear", if (nextResumeFromBack.compareAndSet(true, false)) "type:\"back\"" else "")
    }

    override fun onPause() {
        super.onPause()
        // The page is told whenever the fragment pauses.
        webView?.jsEvent("PageDisAppear")
    }

    private fun resetOrientation() {
    }

    private var localOrientationButton: ImageView? = null
    private var showLocalOrientationButton = false

    /**
     * 手动切换屏幕方向
     */
    fun showOrientationButton() {
        // Phones only. Calling it again first removes the earlier button, so at most one is
        // attached.
        if (activity?.isPad == true || activity == null) {
            return
        }
        if (showLocalOrientationButton) {
            hideOrientationButton()
        }
        showLocalOrientationButton = true

        localOrientationButton = titledLL.getRightIvInstance()
        var windowManager = BaseApplication.instance.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The icon and the requested orientation follow the current display rotation: 90 or 270
        // degrees means landscape with the minimize icon, anything else means portrait.
        when (windowManager.defaultDisplay.getRotation()) {
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                localOrientationButton?.setImageResource(R.drawable.ic_minimize)
                OrientationControl.routeScreenOrientation(activity as EventActivity, "landscape")
            }
            else -> {
                localOrientationButton?.setImageResource(R.drawable.ic_maximize)
                OrientationControl.routeScreenOrientation(activity as EventActivity, "portrait")
            }
        }
        localOrientationButton?.setColorFilter(resources.getColor(TitledLinearLayout.titleDefColorRes))
        titledLL.orientationLL.setVisibility(View.VISIBLE)
        titledLL.orientationLL.addView(localOrientationButton)
        titledLL.setVisibility(View.VISIBLE)
        // Each click flips between portrait and landscape based on the current configuration.
        // postOrientationChange then updates the icon.
        localOrientationButton?.throttleFirstClick {
            val config = resources.configuration
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                OrientationControl.routeScreenOrientation((activity as EventActivity), "portrait")
            } else {
                OrientationControl.routeScreenOrientation((activity as EventActivity), "landscape")
            }
        }
        titledLL.dealTitlePaddingVisible()
    }

    /**
     * Removes the view only if one was shown, but always collapses the container and clears the
     * flag.
     */
    fun hideOrientationButton() {
        if (showLocalOrientationButton) {
            titledLL.orientationLL.removeView(localOrientationButton)
        }
        titledLL.orientationLL.setVisibility(View.GONE)
        showLocalOrientationButton = false
    }

    fun getTitleBarStatus(): String {
        // Gravity reports the pending position if one is queued. The background color appears only
        // for a ColorDrawable and is null for gradients. Example: 0xFF336699 is reported as
        // "#ff336699".
        val map = mapOf(
                "title" to cacheTitle,
                "visible" to (titledLL.titleBar.getVisibility() == View.VISIBLE),
                "dividerVisible" to (titledLL.divider.getVisibility() == View.VISIBLE),
                "backgroundColor" to (titledLL.titleBar.background as? ColorDrawable)?.color?.run { "#" + Integer.toHexString(this) },
                "textColor" to "#" + Integer.toHexString(titledLL.titleTv.currentTextColor),
                "float" to titledLL.float,
                "gravity" to if ((if (cachePosition < 0) titledLL.titlePosition else cachePosition) == 1) "left" else "middle"
        )
        // statusBar.textBlack is true when the stored style color is white, matching the
        // convention used when setting it.
        return mapOf(
                "titleBar" to map,
                "statusBar" to mapOf(
                        "visible" to (titledLL.fakeStatusBar.view.getVisibility() == View.VISIBLE),
                        "color" to "#" + Integer.toHexString(titledLL.fakeStatusBar.color),
                        "textBlack" to (titledLL.fakeStatusBar.statusStyleColor == Color.WHITE)
                ),
                "rightButtons" to (titledLL.rightButtons ?: ArrayList<Any>()),
                "leftButtons" to (titledLL.leftButtons ?: ArrayList<Any>()),
                "backVisible" to (titledLL.backLL.getVisibility() == View.VISIBLE),
                "closeVisible" to (titledLL.closeLL.getVisibility() == View.VISIBLE)
        ).toJson()
    }

    companion object {
        /**
         * Shared by all instances. loadPage sets it for pages with isClose, and destroy clears it.
         */
        var closeAction: ((Boolean) -> Unit)? = null

        /**
         * Global hook run in every instance's onDestroy.
         */
        var destroyAction: (() -> Unit)? = null

        /**
         * Soft references let the system reclaim pooled fragments under memory pressure.
         */
        private val cacheWebs = Stack<SoftReference<FragmentWeb>>()

        /**
         * At most 5 fragments are pooled. Extra ones passed to cacheWeb are not kept.
         */
        private const val Max_Size = 5

        /**
         * Only plain FragmentWeb instances whose view was created are pooled; subclasses are
         * skipped. Page state, title chrome and flags are reset before the fragment is stored.
         */
        fun cacheWeb(web: FragmentWeb) {
            if (web.javaClass.name == FragmentWeb::class.java.name && web.isInitialized()) {
                web.noTitle = false
                web.titledLL.reset()
                web.longRefreshEnable = true
                web.titledLL.backLL.setVisibility(View.GONE)
                web.titledLL.closeLL.setVisibility(View.GONE)
                web.pageInfoStack.clear()
                web.leftParams.clear()
                web.cacheTitle = ""
                web.canShowContorl = false
                web.onRootRemoveNotifiers.clear()
                web.onRootRemoveNotifier = null
                web.isCmpSetCloseBtn = false
                web.lastOrientation = -100
                web.safeAreaBottomHeight = 0
                web.shouldShowProgress = false
                web.showLocalOrientationButton = false
                web.titleNoChange = false
                web.isBackNewWebView = null
                web.isCloseNewWebView = false
                if (cacheWebs.size < Max_Size) {
                    cacheWebs.push(SoftReference(web))
                }
            }
        }

        /**
         * Pops until a live reference is found and skips cleared ones. If that empties the pool, a
         * fresh fragment is pre-created for the next caller. Example: a pool holding one cleared
         * reference returns a new FragmentWeb and leaves another new one pooled.
         */
        fun obtain(): FragmentWeb {
            var fragmentWeb: FragmentWeb? = null
            while (fragmentWeb == null && !cacheWebs.isEmpty()) {
                fragmentWeb = cacheWebs.pop().get()
            }
            if (cacheWebs.isEmpty()) {
                cacheWebs.push(SoftReference(FragmentWeb()))
            }
            return fragmentWeb ?: FragmentWeb()
        }

        /**
         * Provider of home-page title settings, observed in loadPage. It is used only until
         * homePageTitlePositionInt is set.
         */
        var homePageTitlePosition: (() -> FlowAble<Map<String, String>>?)? = null
        /**
         * Cached title position, 0 for center and 1 for other values. Once set, it skips the
         * provider.
         */
        var homePageTitlePositionInt: Int? = null
        /**
         * Raw headBackgroundColor string, re-applied by setTitle on tab-bar pages.
         */
        var headBackgroundColorInt: String? = null
        /**
         * Resolved title text color, re-applied by setTitle on tab-bar pages.
         */
        var headTextThemeColorInt: Int? = null

        /**
         * Used by addRightButton to load right-button images in place of glide when set.
         */
        var a9Glider: ((ImageView, String) -> Unit)? = null
        /**
         * Called by the share icon with the host activity and the chosen share URL.
         */
        var thirdPartyShareAction: ((FragmentActivity, String) -> Unit)? = null
        /**
         * Points at the share icon added most recently by showThirdParty. true shows it and false
         * hides it.
         */
        var thirdPartyShareShowAction: ((Boolean) -> Unit)? = null
    }
}
