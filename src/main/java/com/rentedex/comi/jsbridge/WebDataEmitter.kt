/*
 * Keeps a process-wide registry from string IDs to SystemWebViews, so code can find a page by ID
 * or finish the Activity that hosts it. Each view is held through a WeakReference, so registering
 * a view does not keep it alive. Entries whose view has been collected stay in the map until
 * cleanup or removal. Because the map is a WeakHashMap, an entry can also disappear once its ID
 * string is no longer strongly referenced elsewhere.
 */
package com.rentedex.comi.jsbridge

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class WebDataEmitter {
    companion object {
        // 按 ID 缓存的 WebView 弱引用
        private val webViewMap = WeakHashMap<String, java.lang.ref.WeakReference<SystemWebView>>()


        /**
         * Registering an existing ID replaces the earlier view.
         */
        fun registerWebView(uuid: String, webView: SystemWebView): String {
            webViewMap[uuid] = WeakReference(webView)
            return uuid
        }

        /**
         * 获取指定的WebView
         */
        fun getWebView(uuid: String): SystemWebView? {
            // Returns null if the ID was never registered, was removed, or its view was collected.
            return webViewMap[uuid]?.get()
        }

        /**
         * 注销指定的WebView
         */
        fun unregisterWebView(uuid: String) {
            webViewMap.remove(uuid)
        }

        /**
         * 清理已被回收的WebView
         */
        fun cleanup() {
            webViewMap.entries.removeIf {
                it.value.get() == null
            }
        }

        /**
         * Removes every entry whose view equals web, so one view stored under several IDs is
         * removed under all of them.
         */
        fun unregisterWebView(web: SystemWebView) {
            webViewMap.entries.removeIf {
                it.value.get() == web
            }
        }

        /**
         * Unknown IDs and collected views are skipped. A view whose context is not itself an
         * Activity is left open. Finishing does not remove the entry, and a failure is printed
         * before the loop continues with the next ID.
         */
        fun closeMultiWebPage(ids: Array<String>) {
            for (webId in ids) {
                if (webViewMap.containsKey(webId)) {
                    webViewMap[webId]?.get()?.let { webView ->
                        // 获取 WebView 所在的 Activity 并调用相应方法关闭页面
                        if (webView.context != null && webView.context is Activity) {
                            try {
                                (webView.context as Activity).finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }
}
