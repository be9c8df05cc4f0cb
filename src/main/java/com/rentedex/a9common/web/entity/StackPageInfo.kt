/*
 * Describes one web page to open: its URL plus flags for native banner, status bar, close and back
 * animations and WebView reuse, all serializable so the object can travel as an Intent extra. The
 * url getter resolves relative paths against the current server through subUrl on every read and
 * stores the result back. reallyLoadedUrl falls back to that resolved url until a real address is
 * recorded.
 */
package com.rentedex.a9common.web.entity

import com.rentedex.common.utils.spliceUrl
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.manager.currentServer
import java.io.Serializable

/**
 * The banner and status bar defaults are read from query flags in the raw url, so either
 * useNativeBanner=false or userNativeBanner=false turns the banner off.
 */
class StackPageInfo(url: String, var param: String = "", var backParam: String = "", var inStack: Boolean = true,
                         var useNativeBanner: Boolean = !url.contains("userNativeBanner=false") && !url.contains("useNativeBanner=false"),
                         var useNativeStatusBar: Boolean = !url.contains("useNativeStatusBar=false"),
                         var nativeStatusBarTextBlack: Boolean? = null,// 是黑色字体
                         var appInfo: H5App? =null,
                         var prePageAppInfo: H5App? =null,
                         var isHaveAppInfo: Boolean = false, //是否有appId 打开H5应用
                         var isClose: Boolean = false,  //是否关闭动画
                         var isCloseNewWebView: Boolean? = null, //关闭页面，生成新的WebView来显示
                         var clearHistoryAfterLoad: Boolean? = null, //加载url后，清除之前的浏览记录
                         var isBackNewWebView: Boolean? = null,  //关闭页面，后退时新生成WebView来显示
                         var noCloseBtn: Boolean? = null,  // 不显示关闭按钮
                         var needRefresh: Boolean = false,
                         var needReload: Boolean = false,
                         var newAppWebView: Boolean = false,
                         var useLoading: Boolean = false
) : Serializable {

    var shareContent: String ?= null

    var url: String = url
        get() {
            val info = currentServer ?: return field
            // The resolved value replaces the field; when serverUrl begins with http, later reads
            // pass it through subUrl unchanged.
            field = subUrl(field, info)
            return field
        }

    var server: ServerInfo? = currentServer

    /**
     * Stays blank until set, and until then reads return url, which also triggers its resolution.
     */
    var reallyLoadedUrl: String = ""
        get() = field.ifBlank { url }

    var showOrientationButton = false

    companion object {
        /**
         * For example, "foo" becomes "/foo", then serverUrl + "/main-mobile/child-frame/foo";
         * "/child-frame/x" becomes serverUrl + "/main-mobile/child-frame/x"; "/service/..." or a
         * path with outsideUrl=true keeps its path; absolute http URLs are returned untouched.
         */
        fun subUrl(url: String, info: ServerInfo? = null): String {
            var url = url
            if (!url.startsWith("/") && !url.startsWith("http", true)) url = "/$url"
            if (url.startsWith("/")) {
                url = "${info?.serverUrl}" + if (url.contains("outsideUrl=true") || url.startsWith("/main-mobile") || url.startsWith("/service")) url else if (!url.startsWith("/child-frame")) "/main-mobile/child-frame$url" else "/main-mobile$url"
                // Only server-relative paths get webviewHome=true spliced in.
                url = url.spliceUrl("webviewHome", "true",false)
            }
            return url
        }
    }
}
