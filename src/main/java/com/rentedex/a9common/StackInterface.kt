/*
 * Keeps a stack of page records for one WebView, where the top entry is the page currently meant
 * to be shown. Implementers supply the stack, the WebView, loadPage, onPopOverSize and the owner
 * references. The default methods change pageInfoStack first and then call loadInside or loadPage
 * for the new top. When a pop needs more pages than the stack holds, the implementer decides what
 * happens through onPopOverSize. backParams and params read the top entry, so they throw
 * EmptyStackException when the stack is empty.
 */
package com.rentedex.a9common

import com.rentedex.a9common.utils.UrlReplaceUtil
import com.rentedex.a9common.web.entity.H5App
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.EventActivity
import com.rentedex.common.utils.popOrNull
import com.rentedex.jsbridge.SystemWebView
import com.rentedex.lib_swipeclose.SlidePaneInterface
import java.util.Stack

interface StackInterface {
    var pageInfoStack: Stack<StackPageInfo>
    var webView: SystemWebView?

    fun loadPage(pageInfo: StackPageInfo)

    /**
     * 出栈数量超过栈内页面数时调用
     */
    fun onPopOverSize(
            popNumber: Int,
            params: String,
            pageFinish: Boolean,
            h5App: H5App? = null
    ): Boolean

    fun onStartAnotherPage()

    val stackOwnerActivity: EventActivity?
    val stackOwnerFragment: PadBaseFragment?

    fun destroySelf(popNumber: Int = 1): Boolean {
        return popPage(popNumber, "", true)
    }

    /**
     * 删除指定的app的所有页面
     */
    fun destroyApp(h5App: H5App? = null): Boolean {
        // The top is captured before popping so the page left afterwards can be compared with it.
        val topPage = pageInfoStack.lastOrNull()
        var targetApp = h5App
        if (targetApp == null) {
            targetApp = topPage?.appInfo
        }
        if (targetApp != null) {
            var popPage: StackPageInfo?
            do {
                // Pages are popped while they belong to targetApp. The first page of another app
                // is popped as well, so the branches below either reload it or push it back.
                popPage = pageInfoStack.popOrNull()
                if (popPage != null && popPage.appInfo?.appId == targetApp.appId) {
                    continue
                } else {
                    break
                }
            } while (true)
            if (popPage != null) {
                // If the remaining page differs from the old top, it is loaded fully through
                // loadInside, which pushes it again when inStack is set.
                if (popPage.reallyLoadedUrl != topPage?.reallyLoadedUrl) {
                    //与原栈顶页面不同，完整加载这个页面
                    loadInside(popPage)
                    return true
                } else {
                    //不用完整加载这个页面。保持局部刷新
                    pageInfoStack.push(popPage)
                    return true
                }
            } else {
                //不剩下任何页面了
                onPopOverSize(0, "", false, targetApp)
                return true
            }
        } else {
            // With no app known, only one page is popped.
            return destroySelf()
        }
    }

    /**
     * @param popNumber 要Pop多少页面
     * @param params 设置为新栈顶页面的backParam
     * @param returnTop 是否清除PadMainInstance的当前详情页
     */
    fun popPage(popNumber: Int, params: String, returnTop: Boolean): Boolean {
        when {
            // A pop count of zero or less only sets backParam on the current top and returns
            // false.
            popNumber <= 0 -> {
                if (pageInfoStack.size > 0) {
                    pageInfoStack.peek().backParam = params
                }
                return false
            }
            // For example, with a size of 3 and a popNumber of 5, overSize is 2. The stack is
            // cleared and onPopOverSize receives 2. A popNumber of 3 gives 0.
            popNumber >= pageInfoStack.size -> {
                val overSize = popNumber - pageInfoStack.size
                pageInfoStack.clear()
                return onPopOverSize(overSize, params, returnTop)
            }
            else -> {
                // Here popNumber is smaller than the size, so at least one page remains for peek.
                for (i in 1..popNumber) {
                    pageInfoStack.pop()
                }
                if (returnTop) {
                    (stackOwnerActivity as? PadMainInstance)?.clearCurDetail()
                }
                pageInfoStack.peek().backParam = params
                loadPage(pageInfoStack.peek())
            }
        }
        return true
    }

    fun clearNonStackPage() {
        if (pageInfoStack.size == 0) {
            destroySelf()
            return
        }
        val info = pageInfoStack.peek()
        //当前已显示栈顶页面时不重新加载
        if (webView?.url?.contains(info.url) == true) {
            return
        }
        loadInside(info)
    }

    fun replaceTop(page: StackPageInfo) {
        if (!pageInfoStack.empty())
            pageInfoStack.pop()
        // History is cleared after loading only when the new page is the sole entry.
        page.clearHistoryAfterLoad = pageInfoStack.isEmpty()
        pageInfoStack.push(page)
        loadPage(page)
    }

    fun loadInside(pageInfo: StackPageInfo) {
        val replaced = UrlReplaceUtil.replace(pageInfo.url)
        pageInfo.reallyLoadedUrl = replaced.url
        webView?.routerPath = replaced.rootPath
        var userAgent = webView?.settings?.userAgentString
        // Any earlier routerPath suffix is cut off before the new one is appended, so it does not
        // pile up on repeated loads.
        if (userAgent?.indexOf("routerPath") ?: -1 != -1) {
            userAgent = userAgent?.substring(0, userAgent.indexOf("routerPath"))
        }
        userAgent += "routerPath=${webView?.routerPath}"
        webView?.settings?.userAgentString = userAgent

        //刷新到同一页面，出栈并回退WebView历史到该页面
        if (!pageInfoStack.isEmpty()
                && pageInfo.reallyLoadedUrl == pageInfoStack.peek().reallyLoadedUrl
        ) {
            pageInfoStack.pop()
            while (webView?.canGoBack() == true) {
                if (webView?.url == pageInfo.reallyLoadedUrl) {
                    break
                }
                webView?.goBack()
            }
        }
        // Pages without inStack are shown but not recorded, so clearNonStackPage can later return
        // to the real top.
        if (pageInfo.inStack)
            pageInfoStack.push(pageInfo)
        // Touch is turned off on a SlidePaneInterface owner once two or more pages are stacked.
        if (pageInfoStack.size >= 2) {
            (stackOwnerActivity as? SlidePaneInterface?)?.setTouchAble(false)
        }
        loadPage(pageInfo)
    }

    val backParams: String get() {
        return pageInfoStack.peek().backParam
    }
    val params: String get() {
        return pageInfoStack.peek().param
    }
}
