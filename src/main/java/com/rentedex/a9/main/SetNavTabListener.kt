/*
 * Routes tab bar events to MainActivity. Selection goes through showFragment, unselection calls
 * changeItem with false, reselection vibrates and toggles the more menu, and a double tap acts on
 * the fragment returned by peek() for the tab's tag. defaultIndex is a shared IntRef read at each
 * selection, so its value at click time is used.
 */
package com.rentedex.a9.main

import com.rentedex.a9common.FragmentWeb
import com.rentedex.common.log.logD
import com.rentedex.common.utils.toJson
import com.rentedex.common.view.TabLayout
import com.rentedex.im.data.NavItem
import com.rentedex.lib_a9im.conversation.FragmentMsg

import kotlin.jvm.internal.Ref

/**
 * 底部 Tab 点击事件监听：
 * - 单击选择：显示对应页面
 * - 再次点击：震动反馈，弹出/隐藏更多菜单
 * - 双击：若为消息，滚动消息列表；否则若为网页，刷新当前页面
 */
internal class SetNavTabListener(
    private val activity: MainActivity,
    private val defaultIndex: Ref.IntRef
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab): Boolean {
        logD { "select:${tab.position}" }
        val navItem = tab.entity as? NavItem
        logD { "select:${navItem.toJson()}" }
        // A tab whose entity is not a NavItem passes null, and showFragment's Boolean is returned
        // as the listener result.
        return activity.showFragment(tab, navItem, tab.tabTag, defaultIndex.element, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        activity.changeItem(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        activity.vib()
        (tab.entity as? NavItem)?.let { ni ->
            if (activity.isShowMore) {
                activity.hideMoreBottom()
            } else if (ni.id == "app_more") {
                activity.showMoreBottom()
            }
        }
    }

    override fun onDoubleTabSelected(tab: TabLayout.Tab) {
        (tab.entity as? NavItem)?.also { ni ->
            with(activity) {
                when (ni.id) {
                    "ctp-message" -> {
                        // Nothing happens when the tag has no entry or its top fragment is not a
                        // FragmentMsg.
                        activity.fragments[tab.tabTag]?.peek().let { f ->
                            if (f is FragmentMsg) {
                                f.scrollToPosition()
                            }
                        }
                    }

                    else -> {
                        activity.fragments[tab.tabTag]?.peek().let { f ->
                            if (f is FragmentWeb) {
                                // Any other id reloads the web page only when the top fragment is
                                // a FragmentWeb with a non-null webView.
                                f.webView?.reload()
                            }
                        }
                    }
                }
            }
        }
    }
}
