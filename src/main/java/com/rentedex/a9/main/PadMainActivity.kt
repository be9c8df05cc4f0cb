/*
 * Runs the tablet main screen as two panes, a list pane and a detail pane, each backed by a stack
 * of PadBaseFragment per tab tag. Tab selection, rotation and startActivityForResult all lead into
 * dealConfigChange, which sets pane visibility and caps fragment lifecycles at RESUMED or STARTED
 * in one fragment transaction. In landscape both panes show. In portrait the detail pane shows
 * alone when the current tab has detail pages, otherwise the list shows alone. A layout listener
 * sizes the list pane and records the detail width, and the "app_more" tab opens a popup of
 * overflow nav items.
 */
package com.rentedex.a9.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.rentedex.a9.R
import com.rentedex.a9common.FragmentNothing
import com.rentedex.a9common.PadBaseFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.toObj
import com.rentedex.common.view.TabLayout.Tab
import com.rentedex.im.data.BottomNavInfo
import com.rentedex.im.data.NavItem
import com.rentedex.im.decorate.Item
import com.rentedex.im.decorate.OptionPop
import com.rentedex.jsbridge.plugin.core.CoreBridge
import com.rentedex.lib_a9im.utile.clearHeadCache
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_view_style.ViewUtils
import java.util.Stack
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers

class PadMainActivity : MainActivity(), PadMainInstance {

    private lateinit var navContainer: View
    override lateinit var listArea: FrameLayout
    override lateinit var detailArea: FrameLayout
    private lateinit var head: ImageView

    private lateinit var listShowAnim: TranslateAnimation
    override val listId: Int = R.id.list_fragment
    override val detailId: Int = R.id.detail_fragment

    /**
     * Placeholder that peekStack returns for a missing or empty stack; code compares against it to
     * tell that a pane has no real page.
     */
    override val fragmentNothing = FragmentNothing()
    /**
     * The top of each tab's stack is what the detail pane shows for that tab.
     */
    override val detailStack = HashMap<String, Stack<PadBaseFragment>>()
    /**
     * Reuses the base class's fragments map, so list stacks and that map are the same object.
     */
    override val listStack: HashMap<String, Stack<PadBaseFragment>> = fragments

    private val subList = ArrayList<NavItem>()
    /**
     * Recomputed on every read from the selected tab's stack, so it follows tab switches and
     * pushes at once; no tab or an empty stack yields fragmentNothing.
     */
    override val curDetail: PadBaseFragment get() = peekStack(detailStack[curTab?.tabTag])
    override val curList: PadBaseFragment get() = peekStack(listStack[curTab?.tabTag])
    /**
     * Set in dealConfigChange to whether the current list's tab has any detail pages; when true,
     * the landscape resume shortcut is skipped.
     */
    private var fullScreenMode = false
    private var noSelectOnce = false
    /**
     * Three quarters of the root area's height, refreshed on every layout pass and passed to the
     * more popup as its height cap.
     */
    private var popMaxHeight = 0
    /**
     * Integer division, so a tab bar 4.5 times dp(72) tall gives 4 + 1 = 5.
     */
    override val maxBottomSize: Int get() = tabLayout.height / dp(72) + 1

    /**
     * Clearing first means a repeated call replaces the popup entries rather than appending to
     * them.
     */
    override fun initMoreBottomView(subList: List<NavItem>) {
        this.subList.clear()
        this.subList.addAll(subList)
    }

    /**
     * Called per tab. With maxBottomSize 5 and 4 tabs the bar wraps its content and each tab is
     * dp(72) tall; with 5 or more tabs the bar fills its parent instead.
     */
    override fun interceptTab(tabSize: Int, tab: Tab, defaultNavItem: NavItem?) {
        var maxSize = maxBottomSize
        //动态改变样式
        if (tabSize < maxSize) {
            // Params are reassigned only when the height differs, so repeated calls do not request
            // a new layout each time.
            if (tabLayout.tab.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                tabLayout.tab.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            var params = tab.customView?.layoutParams
            params?.height = dp(72)
            tab.customView?.layoutParams = params

        } else {
            if (tabLayout.tab.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                tabLayout.tab.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }

        val item = tab.entity as? NavItem
        if (item?.id == "app_more") {

            // A default item makes the more tab start selected with that item already opened.
            if (defaultNavItem != null) {
                setMoreTab(tab)
                open(defaultNavItem)
            }

            tab.customView?.throttleFirstClick {

                // Blocks a second popup while one is open and during the 300 ms after it closes.
                if (isShowPop) return@throttleFirstClick
                isShowPop = true
                var first = OptionPop(it, Gravity.BOTTOM, popMaxHeight)
                var pop = first.setData(subList.map {
                    // Picking an entry marks the more tab selected and opens the nav item that
                    // built this entry.
                    Item(it.show, it.showIcon, it.id, it.url) { operationId, url ->
                        setMoreTab(tab)
                        open(it)
                    }
                })

                // isShowPop stays true for 300 ms after dismissal, so taps in that window are
                // ignored by the guard above.
                pop.setOnDismissListener {
                    dismissPopLater(pop)
                }
                pop.show(false)
            }
        }
    }

    /**
     * Also exposed through isShowMore.
     */
    var isShowPop = false

    private fun dismissPopLater(pop: OptionPop) {
        pop.delay(300L) {
            isShowPop = false
        }
    }

    override fun hideMoreBottom() {

    }

    override val isShowMore: Boolean get() = isShowPop
    override fun showMoreBottom() {

    }

    override fun findViews() {
        super.findViews()
        // The tab bar runs as a vertical side column on tablets.
        tabLayout.setOrientation(androidx.appcompat.widget.LinearLayoutCompat.VERTICAL)
        listArea = findViewById(R.id.list_fragment)
        detailArea = findViewById(R.id.detail_fragment)
        navContainer = findViewById(R.id.nav_ll)
        // Keeps the nav column's background in step with the tab bar's overlay colour.
        tabLayout.onOverlayColorChange = {
            navContainer.setBackgroundColor(it)
        }
        head = findViewById(R.id.nav_head)
    }

    /**
     * force runs the visibility pass even when orientation is unchanged; onTabSelect forces it
     * when the detail pane was or became empty.
     */
    override fun dealConfigChange(force: Boolean) {

        val conf = resources.configuration
        // Only on a real rotation, not the first run while lastOrientation is -1, the nav is
        // rebuilt from the cached "BottomNav" JSON so interceptTab resizes tabs against the new
        // maxBottomSize.
        if (lastOrientation != -1 && lastOrientation != conf.orientation) {
            var navInfo =
                toObj(DataManager.getString("BottomNav"), BottomNavInfo::class.java, false)
            setMoreViewStartPosition(0)
            noSelectOnce = true

            setNav(navInfo)
            delay(500L) {
                noSelectOnce = false
            }
        }
        if (force || lastOrientation != conf.orientation) {
            lastOrientation = conf.orientation
            PadMainInstance.configuration = conf.orientation
            // Uses curList's tab tag, not curTab, to test for detail pages.
            fullScreenMode = (detailStack[curList.getTabTag()]?.size ?: 0) != 0
            // Captured before any visibility change below, so later branches know the pane's prior
            // state.
            val listVisible = listArea.visibility == View.VISIBLE
            val transaction = supportFragmentManager.beginTransaction()
            // A hidden list reappears sliding in from the left over 200 ms and may resume again.
            if (!listVisible) {
                listArea.visibility = View.VISIBLE
                listArea.startAnimation(listShowAnim)
                if (curList.isAdded && !curList.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    transaction.setMaxLifecycle(curList, Lifecycle.State.RESUMED)
                }
            }
            // Made visible before the orientation branches; the portrait branch can hide it again.
            detailArea.visibility = View.VISIBLE
            // This branch and the last one commit the first transaction. The portrait branch builds
            // and commits its own.
            if (curDetail.isAdded && !curDetail.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !fullScreenMode) {
                transaction.setMaxLifecycle(curDetail, Lifecycle.State.RESUMED).commitAllowingStateLoss()
            } else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏模式
                var transactionP = supportFragmentManager.beginTransaction()
                // Here the detail page takes the whole screen.
                if (detailStack.size != 0 && (detailStack[curList.getTabTag()]?.size ?: 0) != 0 && curDetail !is FragmentNothing) {
                    // Visibility is set again 30 ms later on the main thread.
                    delay(30L, Dispatchers.Main) {
                        detailArea.visibility = View.VISIBLE
                    }
                    if (!curDetail.isDetached && !curDetail.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        transactionP.setMaxLifecycle(curDetail, Lifecycle.State.RESUMED)
                    }
                    // This branch needs the same non-empty stack that set fullScreenMode, so the
                    // list is hidden here even if the block above just reshowed it.
                    if (listVisible || fullScreenMode) {//让页面变为不可见！
                        listArea.visibility = View.GONE
                        if (!curList.isDetached && curList.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            // STARTED keeps the hidden list created but no longer resumed.
                            transactionP.setMaxLifecycle(curList, Lifecycle.State.STARTED)
                        }
                    }
                } else {

                    // No real detail page in portrait, so the list shows alone and the detail is
                    // capped at STARTED.
                    detailArea.visibility = View.GONE

                    if (curDetail.isAdded && curDetail.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        transactionP.setMaxLifecycle(curDetail, Lifecycle.State.STARTED)
                    }

                    if (!listVisible) {
                        listArea.visibility = View.VISIBLE
                        if (curList.isAdded && !curList.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            transactionP.setMaxLifecycle(curList, Lifecycle.State.RESUMED)
                        }
                    }
                }
                // commitAllowingStateLoss does not throw if the activity state was already saved.
                transactionP.commitAllowingStateLoss()
            } else {
                // Landscape with nothing to resume in the detail pane commits only the list
                // changes.
                transaction.commitAllowingStateLoss()
            }
        }

    }

    override fun switchToTab(tabId: String): Boolean {

        // Returns what select reports for the first tab whose tabTag matches.
        return tabLayout.select { it.tabTag == tabId }

    }


    override fun afterNav() {
        // Puts the avatar view in place of the home tab's content.
        tabLayout.replaceCustomView("ctp-user-mobile-home", head)
    }

    /**
     * Moves the home item to index 0, or makes a default one if absent. A removal shifts later
     * items left, so i-- and len-- revisit that index: for [a, home, b], removing home at i = 1
     * gives [a, b] and b is checked next at i = 1.
     */
    override fun handleTabs(tabs: ArrayList<NavItem>) {
        //首页按钮自己加！
        var homeItem: NavItem? = null
        var len = tabs.size
        var i = 0
        while (i < len) {
            var tab = tabs[i]
            if (tab.id == "ctp-user-mobile-home") {
                tabs.remove(tab)
                homeItem = tab
                i--
                len--
            }
            i++
        }
        tabs.add(
            0,
            homeItem ?: NavItem(
                "ctp-user-mobile-home",
                "",
                "",
                "FilledMine",
                "",
                "/ctp-user-mobile/home"
            )
        )

    }

    /**
     * The detail pane swaps to the new tab's top page before the base class switches tabs, so
     * curDetail reflects the new tab when dealConfigChange runs.
     */
    override fun onTabSelect(tab: Tab) {

        //这一段逻辑不要改任意的逻辑走向！
        //很敏感！！！
        var originEmpty = curDetail == fragmentNothing
        replaceNode(peekStack(detailStack[tab.tabTag]), true)
        super.onTabSelect(tab)
        //这里需要重新判断一下状态
        dealConfigChange(curDetail == fragmentNothing || originEmpty)
        val item = tab.entity as? NavItem
        if (item != null) {
            if (item.id == "ctp-message") {

                // An empty detail placeholder refreshes with true on the message tab and false on
                // every other tab.
                if (peekStack(detailStack[tab.tabTag]) == fragmentNothing) {
                    fragmentNothing.refreshEmpty(true, fragmentNothing.isAdded)
                }

            } else {
                if (peekStack(detailStack[tab.tabTag]) == fragmentNothing) {
                    fragmentNothing.refreshEmpty(false, fragmentNothing.isAdded)
                }
            }
        }

    }

    /**
     * The top detail page gets the back press first; if handlePhysicalBack returns true, the
     * activity does not handle it.
     */
    override fun onBackPressed() {

        //进行代理！
        if ((detailStack[tabTag]?.size ?: 0) > 0 && curDetail.handlePhysicalBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // false means the pass runs only when orientation differs from lastOrientation.
        dealConfigChange(false)
    }

    override fun onCleanFragments() {

    }

    /**
     * Returns the top page without removing it, or fragmentNothing for a null or empty stack.
     */
    private fun peekStack(stack: Stack<PadBaseFragment>?): PadBaseFragment {

        return if ((stack?.size ?: 0) > 0) {
            stack!!.peek()
        } else {
            fragmentNothing
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with this resultCode are not passed to the base class.
        if (resultCode != -145085641) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun notifyDetailCountChange() {

    }

    /**
     * -1 until the first dealConfigChange; the rotation rebuild is skipped while it is -1.
     */
    var lastOrientation = -1

    /**
     * The request code is stored in the intent unless already present. Unless forceCreate is set,
     * an intent naming a PadBaseFragment class under "fragment" opens that page in the pad stacks
     * (pushInDetailPad defaults to true, clearDetailPad to false) instead of starting an activity.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (!intent.hasExtra("cmpLifecycleRequestCode")) {
            intent.putExtra("cmpLifecycleRequestCode", requestCode)
        }

        if (!intent.getBooleanExtra("forceCreate", false)) {
            var fra = intent.getSerializableExtra("fragment") as? Class<*>
            // newInstance needs a public no-argument constructor; a class that is not a
            // PadBaseFragment gives null and falls back to a normal launch.
            var fragment = fra?.newInstance() as? PadBaseFragment

            if (fragment != null) {
                fragment.setIntent(intent)
                loadStackPage(
                    fragment,
                    intent.getBooleanExtra("pushInDetailPad", true),
                    intent.getBooleanExtra("clearDetailPad", false)
                )
            } else {
                super.startActivityForResult(intent, requestCode, options)
            }
        } else {
            super.startActivityForResult(intent, requestCode, options)
        }
    }


    override fun getContentId(): Int {
        return R.layout.activity_pad_main
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An empty id is used when no user is signed in.
        val user = currentUser
        head.loadHeadById(user?.id ?: "")
        // Slides from minus its own width to its resting place over 200 ms.
        listShowAnim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, -1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 200L
        }
        // listShowAnim must be set before this call, which can start it.
        dealConfigChange(true)
        //进行监听切换！
        var area = findViewById<View>(R.id.rl_main_intercept)
        // Pane widths change only when the root's width changes; height at least width counts as
        // portrait.
        area.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            popMaxHeight = ((bottom - top) * 3 / 4)
            if (oldRight - oldLeft != right - left) {
                if (abs(bottom - top) >= abs(right - left)) {
                    //竖屏幕
                    listArea.layoutParams.width = abs(right - left) - dp(60)
                    // Reassigning the params makes the view request a new layout with the new
                    // width.
                    listArea.layoutParams = listArea.layoutParams
                    listArea.postInvalidate()
                    ViewUtils.padDetailWidth = abs(right - left) - dp(60)
                } else {
                    //横屏幕
                    listArea.layoutParams.width = (abs(right - left) - dp(60)) * 5 / 16
                    listArea.layoutParams = listArea.layoutParams
                    listArea.postInvalidate()
                    ViewUtils.padDetailWidth = (abs(right - left) - dp(60)) * 11 / 16
                }
            }
        }
        // An "updateAvatar" event clears the current user's cached head image.
        CoreBridge.onCrossEvent(this) { event, data ->
            when (event) {
                "updateAvatar" -> {
                    currentUser?.id?.let { clearHeadCache(it).observe() }
                }
            }
        }
    }
}
