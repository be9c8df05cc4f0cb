package com.rentedex.a9.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.rentedex.a9.A9Requests
import com.rentedex.a9.R
import com.rentedex.a9.StartPageHelper
import com.rentedex.a9.box.FloatWindowUtils
import com.rentedex.a9.dialog.FragmentMainBottomActionDialog
import com.rentedex.a9common.A9BaseActivity
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.PadBaseFragment
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.a9common.utils.isNavColorFilter
import com.rentedex.a9common.utils.isStorageKey
import com.rentedex.a9common.viewmodel.bindViewModel
import com.rentedex.collie.util.ComiContext
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dp
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.view.MoveAbleTabLayout
import com.rentedex.common.view.TabLayout.Tab
import com.rentedex.im.data.BottomNavInfo
import com.rentedex.im.data.NavItem
import com.rentedex.im.data.PageData
import com.rentedex.jsbridge.SystemWebView
import com.rentedex.lib_a9basebiz.plugin.NavigationPlugin
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.utile.ClockUtils
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.currentToken
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.share.ui.ShareReceiveActivity
import java.util.Stack
import kotlinx.coroutines.Dispatchers

/**
 * The main screen: a bottom tab bar built from the portal's navigation config (DataManager "BottomNav", or the
 * built-in five tabs), the message list for "ctp-message" and a web page for every other tab, the "more" panel for
 * tabs past [maxBottomSize], and the entry to the Comi assistant. Extras: "type" (2 splash, 3 login, 4 switch) and
 * "redirectUrl", a page opened once the tabs are built.
 */
open class MainActivity : A9BaseActivity(), MainInstance {

    lateinit var tabLayout: MoveAbleTabLayout
    private var bottomContent: FrameLayout? = null

    /** The stack of pages of each tab, by tab tag. */
    val fragments = HashMap<String, Stack<PadBaseFragment>>()
    var curTab: Tab? = null
    var curKey: String = ""
    var bottomConfig: PageData? = null
    var isAbsolute = false
    var safeHeight = 0
    var isContainMe = false
    var noVibTime = 0L
    val vm: MoveAbleTabLayout.TabVM by lazy { bindViewModel<MoveAbleTabLayout.TabVM>(MoveAbleTabLayout.KEY_TAB_VM) }

    private val moreItems = ArrayList<NavItem>()
    private var moreTab: Tab? = null
    private var moreDialog: FragmentMainBottomActionDialog? = null
    private var moreViewStartPosition = 0
    private var navListener: View.OnLayoutChangeListener? = null

    /** A bridge with no page shown, over a fragment without a view, for action links that come before any web page. */
    private val linkWeb by lazy {
        SystemWebView.obtain(this).apply { initBridge(EventFragment().also { supportFragmentManager.beginTransaction().add(it, null).commitNowAllowingStateLoss() }) }
    }

    open val maxBottomSize: Int get() = 5
    open val isShowMore: Boolean get() = moreDialog != null

    open fun getContentId(): Int = R.layout.activity_main

    open fun findViews() {
        tabLayout = findViewById(R.id.tabLayout)
        bottomContent = findViewById(R.id.bottom_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentId())
        findViews()
        A9BaseActivity.openAiAction = { openComi() }
        // The tab pages' title bars show the user's head (TitledLinearLayout.addTopHead); the message tab, the unread count.
        TitledLinearLayout.topHeadImage = { AppCompatImageView(this).apply { loadHeadById(currentUser?.id ?: "") } }
        ConversationInfoDao.instance?.unreadCount?.observe(this) { vm.msgNum.value = it }
        NavigationPlugin.needShowPersonCenterAction = { it(!isContainMe) }
        NavigationPlugin.showPersonCenterAction = {
            PageRouteUtil.startApp(this, "ctp-user-mobile-home", "/ctp-user-mobile/home")
        }
        // An action link from another app (m5://...?action=Plugin.action) runs on a page of the tabs, the current first,
        // or, while no web page is open (a cold start, a native tab), on the bridge the main screen holds.
        ShareReceiveActivity.pluginInvoker = { plugin, action, params ->
            val pages = (listOfNotNull(curTab?.let { fragments[it.tabTag] }) + fragments.values).flatten()
            (pages.firstNotNullOfOrNull { (it as? FragmentWeb)?.webView } ?: linkWeb).bridge
                .runAsync(System.nanoTime().toString(), plugin, action, params, "", "")
        }
        val stored = toObj(DataManager.getString(BottomNavInfo.KEY), BottomNavInfo::class.java, false)
        setNav(stored)
        // The portal's navigation: stored, and the bar rebuilt when it changed.
        A9Requests.getBottomNav().catch { }.observe(Dispatchers.Main) { nav ->
            if (!nav.equalTo(stored) && !isDestroyed) {
                DataManager.set(BottomNavInfo.KEY, nav.toJson())
                setNav(nav)
            }
        }
        // The server's theme and languages.
        LanguageUtil.checkLangeAndColor(this, id = "") { }
        // Quick clock-in: the server's tip settings, then today's sections; ClockUtils keeps this screen for later checks.
        ClockUtils.selectClockingTipConf(this)
        // From the splash (a later start): the start page, then the unlock the user set (fingerprint or gesture).
        if (intent.getIntExtra("type", 0) == 2) StartPageHelper.setStartBackground(this, findViewById(R.id.root), true)
        // After a sandbox sign-in (type 4 with the sandbox app's page): the sandbox button over the screens.
        if (intent.getIntExtra("type", 0) == 4 && !intent.getStringExtra("redirectUrl").isNullOrBlank()) {
            FloatWindowUtils.checkSuspendedWindowPermission(this) { }
        }
        MainInstance.onCreated()
    }

    override fun onResume() {
        super.onResume()
        handleAiShow()
    }

    /** Builds the tab bar once the bar has its size (MainActivitySetNavLayoutListener). */
    fun setNav(navInfo: BottomNavInfo?) {
        // A bar not built yet is built once, from the newest config.
        navListener?.let { tabLayout.removeOnLayoutChangeListener(it) }
        navListener = MainActivitySetNavLayoutListener(navInfo, this).also { tabLayout.addOnLayoutChangeListener(it) }
        tabLayout.requestLayout()
    }

    open fun handleTabs(tabs: ArrayList<NavItem>) {
    }

    open fun initMoreBottomView(subList: List<NavItem>) {
        moreItems.clear()
        moreItems.addAll(subList)
    }

    open fun interceptTab(tabSize: Int, tab: Tab, defaultNavItem: NavItem?) {
        // The default item lies in the "more" panel: the more tab stands for it.
        if ((tab.entity as? NavItem)?.id == "app_more" && defaultNavItem != null) {
            setMoreTab(tab)
            open(defaultNavItem)
        }
    }

    open fun afterNav() {
        val redirectUrl = intent.getStringExtra("redirectUrl")
        if (!redirectUrl.isNullOrBlank()) {
            intent.removeExtra("redirectUrl")
            PageRouteUtil.startApp(this, null, redirectUrl)
        }
    }

    /**
     * A tab's answer to being chosen: false keeps the current tab (the more panel, a page opened in a new window, a
     * tab without a page).
     */
    fun showFragment(tab: Tab, navItem: NavItem?, tag: String, defaultIndex: Int, vibrate: Boolean): Boolean {
        if (navItem == null) return false
        if (vibrate) vib()
        if (navItem.id == "app_more") {
            if (isShowMore) hideMoreBottom() else showMoreBottom()
            return false
        }
        if (navItem.openType == "NEWWINDOW") {
            open(navItem)
            return false
        }
        if (fragments[tag].isNullOrEmpty()) {
            val height = if (isAbsolute) safeHeight else tabLayout.height
            val fragment = PageRouteUtil.getAppFragment(navItem.id, navItem.url, height, height) ?: return false
            fragments[tag] = Stack<PadBaseFragment>().apply { push(fragment.setTabTag(tag)) }
        }
        if (isShowMore) hideMoreBottom()
        moreTab?.let { changeItem(it, false) }
        curKey = navItem.id
        onTabSelect(tab)
        changeItem(tab, true)
        return true
    }

    /** Shows the top page of the tab's stack in the list area and hides the others. */
    open fun onTabSelect(tab: Tab) {
        // A bar built again (the server's tabs) before the last one's page was added: that add lands first.
        supportFragmentManager.executePendingTransactions()
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { (tag, stack) ->
            if (tag != tab.tabTag) stack.filter { it.isAdded }.forEach {
                transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
        }
        fragments[tab.tabTag]?.lastOrNull()?.let {
            if (it.isAdded) transaction.show(it).setMaxLifecycle(it, Lifecycle.State.RESUMED)
            else transaction.add(R.id.list_fragment, it, tab.tabTag)
        }
        transaction.commitAllowingStateLoss()
        curTab = tab
    }

    /** Colours a tab's text and icon as selected or not. */
    fun changeItem(tab: Tab, selected: Boolean) {
        val view = tab.customView as? TabView ?: return
        val item = tab.entity as? NavItem ?: return
        val style = (if (selected) tabLayout.selectTextStyle else tabLayout.textStyle) ?: return
        val icon = if (selected) item.showSelectedIcon.ifBlank { item.showIcon } else item.showIcon
        view.iv.isSelected = selected
        PageRouteUtil.setAppIcon(icon, item.id, view.iv)
        if (!icon.isStorageKey()) {
            if (icon.isNavColorFilter()) view.iv.setColorFilter(style.parsedColor) else view.iv.clearColorFilter()
        }
        view.tv.setTextColor(style.parsedColor)
    }

    /** The message tab shows the unread count. */
    fun bindNumVm(vm: MoveAbleTabLayout.TabVM, navItem: NavItem, tabView: TabView) {
        if (navItem.id != "ctp-message") return
        vm.msgNum.observe(this) { num ->
            tabView.num.visibility = if ((num ?: 0) > 0) View.VISIBLE else View.GONE
            tabView.num.text = if ((num ?: 0) > 99) "99+" else num.toString()
        }
    }

    fun setMoreTab(tab: Tab) {
        moreTab = tab
        curTab?.let { changeItem(it, false) }
        changeItem(tab, true)
    }

    fun setMoreViewStartPosition(position: Int) {
        moreViewStartPosition = position
        if (position == 0 && isShowMore) hideMoreBottom()
    }

    /** Opens a navigation item: the tab that holds it, else its page or action. */
    fun open(navItem: NavItem) {
        if (navItem.openType != "NEWWINDOW" && switchToTab(navItem.id)) return
        PageRouteUtil.startApp(this, navItem.id, navItem.url)
    }

    open fun switchToTab(tabId: String): Boolean = tabLayout.select { it.tabTag == tabId }

    open fun showMoreBottom() {
        val container = bottomContent ?: return
        moreDialog = FragmentMainBottomActionDialog(
            moreItems, isAbsolute, tabLayout, bottomConfig, curKey,
            doubleAction = { open(it) },
            action = {
                hideMoreBottom()
                open(it)
            }
        ).also { it.show(this, container) }
    }

    open fun hideMoreBottom() {
        moreDialog?.hide()
        moreDialog = null
    }

    @SuppressLint("MissingPermission")
    fun vib() {
        // No feedback right after the tabs are built, when the default tab is selected.
        if (System.currentTimeMillis() - noVibTime < 500) return
        (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(20)
    }

    /** Opens the Comi assistant with the app's server and session. */
    fun openComi() {
        val server = currentServer ?: return
        ComiContext.config(
            this,
            ComiContext.Builder().setBaseUrl(server.serverUrl)
                .setOnLoginStateChange(TokenInvalidateListener(this))
                .setLanguage(LanguageUtil.curLanguageTag)
                .build()
        )
        ComiContext.openComi(this, mapOf("SY_ACCESS_TOKEN" to (currentToken ?: "")), OpenComiResultListener())
    }

    open fun onCleanFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.values.forEach { stack -> stack.filter { it.isAdded }.forEach { transaction.remove(it) } }
        transaction.commitAllowingStateLoss()
        fragments.clear()
    }

    open fun notifyDetailCountChange() {
    }

    override fun contains(fragment: Class<out Fragment>): Boolean =
        fragments.values.any { stack -> stack.any { fragment.isInstance(it) } }

    override fun setBottomStatus(status: Boolean) {
        tabLayout.visibility = if (status) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        if (isShowMore) {
            hideMoreBottom()
            return
        }
        val page = curTab?.let { fragments[it.tabTag]?.lastOrNull() }
        if (page != null && page.handlePhysicalBack()) return
        moveTaskToBack(true)
    }

    override fun onDestroy() {
        A9BaseActivity.openAiAction = null
        ShareReceiveActivity.pluginInvoker = null
        TitledLinearLayout.topHeadImage = null
        NavigationPlugin.needShowPersonCenterAction = null
        NavigationPlugin.showPersonCenterAction = null
        super.onDestroy()
    }

    /** A tab of the bar: icon over text, each shown as the portal's style says, and an unread badge. */
    class TabView(context: Context, val style: String, displayIcon: Boolean, displayText: Boolean) : FrameLayout(context) {
        val iv = ImageView(context)
        val tv = TextView(context)
        val num = TextView(context)

        init {
            val column = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
            }
            iv.visibility = if (displayIcon) View.VISIBLE else View.GONE
            tv.visibility = if (displayText) View.VISIBLE else View.GONE
            tv.gravity = Gravity.CENTER
            column.addView(iv, LinearLayout.LayoutParams(dp(24), dp(24)))
            column.addView(tv, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            num.visibility = View.GONE
            num.textSize = 10f
            num.setTextColor(android.graphics.Color.WHITE)
            num.setBackgroundResource(R.drawable.bg_tab_num)
            num.gravity = Gravity.CENTER
            addView(num, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
    }
}
