/*
 * Runs once, on the first layout pass of the view it is attached to, to build the main activity's
 * bottom navigation bar from a portal nav configuration. It drops chat and meeting entries the
 * device can't use, falls back to a built-in five-item list when the configuration is missing or
 * empty, and styles the tab bar from the page data. It then pre-warms web pages for each item,
 * splits the items between the bar and a "more" view, and works out which tab starts selected. The
 * chosen index is held in an `IntRef` shared with `SetNavTabListener`, so both see the same
 * selection.
 */
package com.rentedex.a9.main

import android.view.View
import com.rentedex.a9.R
import com.rentedex.a9common.utils.hasRong
import com.rentedex.a9common.utils.isNavColorFilter
import com.rentedex.a9common.utils.isStorageKey
import com.rentedex.common.android.fragmentWebTopHeadListeners
import com.rentedex.common.android.isPad
import com.rentedex.common.android.margin
import com.rentedex.common.log.logStack
import com.rentedex.common.utils.parseColor
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.toTypeObj
import com.rentedex.common.view.TabLayout
import com.rentedex.im.data.BottomNavInfo
import com.rentedex.im.data.NavItem
import com.rentedex.im.data.PageData
import com.rentedex.jsbridge.plugin.core.CoreBridge
import com.rentedex.jsbridge.util.WebCacheHelper
import com.rentedex.lib_a9basebiz.plugin.UserPlugin
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_view_style.view.toast.toast
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

/**
 * Holds the possibly null nav configuration and the activity whose tab bar, fragment container and
 * flags it mutates.
 */
class MainActivitySetNavLayoutListener(
    private val bottomNavInfo: BottomNavInfo?,
    private val activity: MainActivity
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener removes itself first, so the whole setup runs only once even though layout
        // changes repeat. An early return further down therefore leaves no retry.
        v.removeOnLayoutChangeListener(this)
        val supportMeeting = MeetingUtils.isSupportMeeting()
        val hasRong = hasRong()
        // Without Rong, these bridge calls are added to `CoreBridge.excludeCanUses`. This is the
        // same condition that drops "group-create" from the nav list below.
        if (!hasRong) {
            CoreBridge.excludeCanUses.add("SharePlugin.shareToIm")
            CoreBridge.excludeCanUses.add("ChatPlugin.startChat")
            CoreBridge.excludeCanUses.add("ChatPlugin.startGroupChat")
            CoreBridge.excludeCanUses.add("ChatPlugin.openGroupChatList")
            CoreBridge.excludeCanUses.add("ChatPlugin.loadMessageApp")
            CoreBridge.excludeCanUses.add("ChatPlugin.showChooseToStartChat")
            CoreBridge.excludeCanUses.add("ChatPlugin.search")
            CoreBridge.excludeCanUses.add("ChatPlugin.jumpToMessage")
            CoreBridge.excludeCanUses.add("ChatPlugin.getGroupChat")
        }
        //去除会议相关导航配置，以及无融云时的建群入口
        bottomNavInfo?.portalNavConfigDto?.navDtoList?.apply {
            // Two filters run in turn. Meeting items go only when meetings are unsupported, and
            // "group-create" goes only when Rong is absent. The result is written back into
            // `bottomNavInfo`, so the later steps see the filtered list.
            bottomNavInfo?.portalNavConfigDto?.navDtoList = this.filter { navItem ->
                !(!supportMeeting && navItem.id in arrayListOf(
                    "video-conference",
                    "join-conference"
                ))
            }.filter { navItem ->
                !(!hasRong && navItem.id == "group-create")
            }.toArrayList()
        }
        // These `UserPlugin` values get empty or false defaults when the configuration or its
        // fields are null.
        UserPlugin.portalId = bottomNavInfo?.portalNavConfigDto?.portalId ?: ""
        UserPlugin.navStyle = bottomNavInfo?.portalNavConfigDto?.moreLayout ?: ""
        UserPlugin.allowNavEdit = bottomNavInfo?.allowNavEdit ?: false
        // With no configuration at all, a fresh `BottomNavInfo` gets the built-in default list.
        // The same JSON is repeated in the empty-list branch below, so an edit must be made in
        // both places.
        val tempBottomNavInfo: BottomNavInfo = bottomNavInfo ?: BottomNavInfo().apply {
            portalNavConfigDto.navDtoList =
                fun(): ArrayList<NavItem> {
                    // If parsing throws, the stack is logged and `null` falls through to the Elvis
                    // operator. The list becomes empty instead of the exception escaping the
                    // layout callback.
                    return try {
                        """[
              {
                "appId":"ctp-message",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"消息",
                "icon":"icon",
                "id":"ctp-message",
                "isLeaf":false,
                "key":"ctp-message",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"消息",
                "url":""
              },
              {
                "appId":"app-common-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"待办",
                "icon":"icon",
                "id":"app-common-mobile-home",
                "isLeaf":false,
                "key":"app-common-mobile-home",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"待办",
                "url":"/app-common-mobile/home"
              },
              {
                "appId":"ctp-user-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"工作台",
                "icon":"icon",
                "id":"ctp-user-mobile-app-home",
                "isLeaf":false,
                "key":"ctp-user-mobile-app-home",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"工作台",
                "url":"/ctp-user-mobile/app-home"
              },
              {
                "appId":"app-common-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"通讯录",
                "icon":"icon",
                "id":"app-common-mobile-address-book",
                "isLeaf":false,
                "key":"app-common-mobile-address-book",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"通讯录",
                "url":"/organization-mobile/address-book"
              },
              {
                "appId":"ctp-user-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"我的",
                "icon":"icon",
                "id":"ctp-user-mobile-home",
                "isLeaf":false,
                "key":"ctp-user-mobile-home",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"我的",
                "url":"/ctp-user-mobile/home"
              }
            ]""".toObjOrThrow<ArrayList<NavItem>>(toTypeObj<ArrayList<NavItem>>())
                    } catch (e: Exception) {
                        e.logStack()
                        null
                    } ?: ArrayList()
                }.invoke()
        }

        // This also covers a supplied configuration whose list was empty or was emptied by the
        // filters above. For example, a list holding only "video-conference" on a device without
        // meeting support ends up here.
        if (tempBottomNavInfo.portalNavConfigDto.navDtoList.isEmpty()) {
            tempBottomNavInfo.portalNavConfigDto.navDtoList =
                fun(): ArrayList<NavItem> {
                    return try {
                        """[
              {
                "appId":"ctp-message",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"消息",
                "icon":"icon",
                "id":"ctp-message",
                "isLeaf":false,
                "key":"ctp-message",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"消息",
                "url":""
              },
              {
                "appId":"app-common-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"待办",
                "icon":"icon",
                "id":"app-common-mobile-home",
                "isLeaf":false,
                "key":"app-common-mobile-home",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"待办",
                "url":"/app-common-mobile/home"
              },
              {
                "appId":"ctp-user-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"工作台",
                "icon":"icon",
                "id":"ctp-user-mobile-app-home",
                "isLeaf":false,
                "key":"ctp-user-mobile-app-home",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"工作台",
                "url":"/ctp-user-mobile/app-home"
              },
              {
                "appId":"app-common-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"通讯录",
                "icon":"icon",
                "id":"app-common-mobile-address-book",
                "isLeaf":false,
                "key":"app-common-mobile-address-book",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"通讯录",
                "url":"/organization-mobile/address-book"
              },
              {
                "appId":"ctp-user-mobile",
                "canDelete":true,
                "children":[
                  
                ],
                "description":"我的",
                "icon":"icon",
                "id":"ctp-user-mobile-home",
                "isLeaf":false,
                "key":"ctp-user-mobile-home",
                "openType":"WORKSPACE",
                "sourceType":"MENU",
                "title":"我的",
                "url":"/ctp-user-mobile/home"
              }
            ]""".toObjOrThrow<ArrayList<NavItem>>(
                            toTypeObj<ArrayList<NavItem>>()
                        )
                    } catch (e: Exception) {
                        // Same fallback as the first parse: log the error and use an empty list.
                        e.logStack()
                        null
                    } ?: ArrayList()
                }.invoke()
        }

        // `size` is taken after both fallbacks. It is zero only when the default JSON itself
        // failed to parse.
        val size = tempBottomNavInfo.portalNavConfigDto.navDtoList.size
        if (size == 0) {
            // Nothing below runs in that case, so no tabs, margins or listeners are set up.
            toast("请检查底部导航配置")
            return
        }
        val listFragmentView = activity.findViewById<View>(R.id.list_fragment)
        // The fragment container gets a bottom margin equal to the tab bar height on phones and
        // none on pads.
        margin(listFragmentView, 0, 0, 0, if (isPad(activity)) 0 else activity.tabLayout.height)
        activity.isAbsolute = false
        // The "m5" version request finishes asynchronously. Its result is observed on the main
        // dispatcher by `SetNavMarginAdjuster`, which gets the nav info and item count, and errors
        // go through `SetNavVersionFallback`.
        HttpRequest.getMicroServiceVersion("m5").errorResume(SetNavVersionFallback)
            .observe(Dispatchers.Main, SetNavMarginAdjuster(tempBottomNavInfo, activity, size))
        if (isPad(activity)) {
            //如果是pad
            activity.tabLayout.setBlur(
                tempBottomNavInfo?.portalNavConfigDto?.navLayout != "absolute" && !isPad(
                    activity
                ))
        }

        val pageData: PageData = tempBottomNavInfo.pageData
        // Bar colors and both text styles (10f, no bold or italic flags) come from the page data.
        activity.tabLayout.overlayColor = pageData.backgroundColor.parseColor()
        val fontColor = pageData.fontColor
        activity.tabLayout.textStyle(10f, false, false, false, false, fontColor)
        val selectionStatusFontColor = pageData.selectionStatusFontColor
        activity.tabLayout.selectTextStyle(
            10f,
            false,
            false,
            false,
            false,
            selectionStatusFontColor
        )
        activity.bottomConfig = pageData
        // `maxSize` caps how many items fit on the bar, counting the "more" tab when there is an
        // overflow.
        val maxSize = activity.maxBottomSize
        // 选中项的下标，与导航切换监听共享
        val selectedIndex = Ref.IntRef()
        // `curTemp` ends up holding the selected item only when that item sits beyond the bar.
        // `getCur` records that `curKey` matched, which stops later `defaultChoice` matches.
        var curTemp: NavItem? = null
        var getCur = false
        val navItems = tempBottomNavInfo.portalNavConfigDto.navDtoList
        // `handleTabs` is passed the list before the default choice is adjusted and before the bar
        // is split.
        activity.handleTabs(navItems)
        val mobileNavStyle = tempBottomNavInfo.portalNavConfigDto.mobileNavStyle
        //如果默认打开的是一个弹窗，则改用第一个非弹窗的导航项作为默认项
        val cur: NavItem? = navItems.find {
            // The Elvis-free chain does work only when the default item opens a new window. In
            // that case `cur` is the first item that doesn't. If every item opens a new window,
            // `cur` is null and `defaultChoice` stays as it is.
            it.key == tempBottomNavInfo.portalNavConfigDto.defaultChoice && it.openType == "NEWWINDOW"
        }?.run {
            navItems.find { it.openType != "NEWWINDOW" }
        }
        if (cur != null) {
            tempBottomNavInfo.portalNavConfigDto.defaultChoice = cur.key
            // `curKey` is cleared so the selection loop falls back to the rewritten
            // `defaultChoice`.
            activity.curKey = ""
        }
        val noNav = navItems.size < 1
        // Old tabs are cleared before the rebuilt set is added in the loop below.
        activity.tabLayout.clearTab()
        activity.isContainMe = navItems.any { it.id == "ctp-user-mobile-home" }
        for (listener in fragmentWebTopHeadListeners) {
            listener.invoke()
        }

        // The cache is reset, then seeded with the init page. Each item with a non-blank URL adds
        // two entries: its own URL and the child-frame variant. Both are prefixed with the current
        // server URL.
        WebCacheHelper.reset()
        WebCacheHelper.attach((currentServer?.serverUrl + "/main-mobile/m5-init"))
        for (navItem in navItems) {//webview预初始化任务
            if (navItem.url.isBlank()) continue
            WebCacheHelper.attach((currentServer?.serverUrl + navItem.url))
            WebCacheHelper.attach((currentServer?.serverUrl + "/main-mobile/child-frame" + navItem.url))
        }


        var tabNavItems: MutableList<NavItem>?
        val moreViewNavItems: MutableList<NavItem>
        // Past the limit, the bar shows the first maxSize-1 items plus an "app_more" tab, and the
        // rest go to the more view. For example, 7 items with maxSize 5 give tabs 0..3 plus
        // "more", and items 4..6 in the more view.
        if (size > maxSize) { //超过应该允许的最大导航数量。
            // `subList` here is a view over `navItems`, not a copy.
            moreViewNavItems = navItems.subList(maxSize - 1, navItems.size)
            activity.initMoreBottomView(moreViewNavItems)
            val more = NavItem(
                "app_more", activity.getString(R.string.more), activity.getString(R.string.more)
            )
            // The bar list is copied before "app_more" is appended, so `navItems` itself is not
            // changed. In the else branch the bar uses `navItems` directly.
            tabNavItems = navItems.subList(0, maxSize - 1).toMutableList().apply {
                add(more)
            }
        } else {
            tabNavItems = navItems
            activity.initMoreBottomView(mutableListOf())
        }
        // A `curKey` match by id always wins. A `defaultChoice` match by key counts only while no
        // `curKey` match has been seen and the index is still 0. Example: items a, b, c with b the
        // default and c the current key give index 1, then 2.
        for ((position, navItem) in navItems.withIndex()) {
            if (navItem.id == activity.curKey) {
                curTemp = navItem
                selectedIndex.element = position
                getCur = true
            } else if (selectedIndex.element == 0 && navItem.key == tempBottomNavInfo.portalNavConfigDto.defaultChoice && !getCur) {
                curTemp = navItem
                selectedIndex.element = position
            }
        }

        // `curTemp` stays non-null only for items at or past `maxSize`, which live in the more
        // view and are passed to `interceptTab`. With 7 items and `maxSize` 5, index 6 keeps
        // `curTemp`. Index 4 clears it, and position 4 on the bar is the "app_more" tab.
        if (selectedIndex.element < maxSize) {
            curTemp = null
        }

        // `commitAllowingStateLoss` below commits even if the activity state has already been
        // saved.
        val transaction = activity.supportFragmentManager.beginTransaction()
        // tabNavItems is assigned in both branches above, so it is never null here.
        for ((index, navItem) in (tabNavItems!!).withIndex()) {

            val tab = activity.tabLayout.tab
            // Each tab is keyed by the item id and carries its bar position and the `NavItem` as
            // its entity.
            val tempTab = TabLayout.Tab(tab, navItem.id)
            tempTab.position = index
            tempTab.entity = navItem
            val tabView = MainActivity.TabView(
                activity,
                mobileNavStyle ?: "",
                pageData.displayIcon,
                pageData.displayText
            )
            tabView.tv.text = navItem.show
            // The text size comes from the bar's text style when it is set, and is 12f otherwise.
            tabView.tv.textSize = activity.tabLayout.textStyle?.fontSize ?: 12f
            var icon = navItem.showIcon
            // Only the selected position shows the selected icon, falling back to the normal icon
            // when the selected one is blank. Text color is the normal style color for every tab.
            if (selectedIndex.element == index) {
                //选中项使用选中图标，没有则使用普通图标
                icon = navItem.showSelectedIcon.ifBlank { navItem.showIcon }
            }

            PageRouteUtil.setAppIcon(icon, navItem.id, tabView.iv)
            // Storage-key icons are left untinted. Other icons are tinted with the text color when
            // `isNavColorFilter` says so, and otherwise have any earlier filter cleared. The `!!`
            // throws if the bar has no text style.
            if (!icon.isStorageKey()) {

                if (icon.isNavColorFilter()) {
                    tabView.iv.setColorFilter(activity.tabLayout.textStyle!!.parsedColor)
                } else tabView.iv.clearColorFilter()
            }
            tabView.tv.setTextColor(
                activity.tabLayout.textStyle!!.parsedColor
            )
            tempTab.customView = tabView
            // Receives the bar length, which includes "app_more" when there is an overflow, and
            // the overflow item, if any.
            activity.interceptTab(
                tabNavItems.size,
                tempTab,
                curTemp
            )
            activity.tabLayout.addTab(tempTab)
            activity.bindNumVm(activity.vm, navItem, tabView)
        }


        transaction.commitAllowingStateLoss()
        // The listener shares `selectedIndex`, so its later changes stay visible to this setup and
        // the reverse.
        activity.tabLayout.setOnTabSelectedListener(
            SetNavTabListener(
                activity,
                selectedIndex
            )
        )
        // `noVibTime` is stamped just before the programmatic select below.
        activity.noVibTime = System.currentTimeMillis()

        // There is no select call when the selection lies in the more view. That case is handed to
        // `interceptTab` through `curTemp`.
        if (selectedIndex.element < maxSize) {
            activity.tabLayout.select(selectedIndex.element)
        }
        // The bar is hidden only when the list is empty.
        if (!noNav) {
            activity.tabLayout.visibility = View.VISIBLE
        } else activity.tabLayout.visibility = View.GONE
        // `afterNav` runs last, after the tabs, listener and visibility are all in place.
        activity.afterNav()
    }
}
