/*
 * Shared keys and one default value for H5 plugin options; ConfirmSpannableDialog uses URL and
 * SHOW_TITLE as intent extra keys.
 */
package com.rentedex.collie.constants

/**
 * 存放H5插件通用的一些常量
 */
object PluginConstants {


    const val SHOW_TITLE = "showTitle"
    const val URL = "url"

    const val WEBVIEW_DARK = "webviewDark"
    const val WEBVIEW_LIGHT = "webviewLight"
    const val WEBVIEW_BG = "webviewBg"
    const val WEBVIEW_BG_RGB = "webviewBgRgb"
    const val WEBVIEW_BG_DEFAULT = -1

    const val HISTORY_SESSIONID = "historySessionId"



}
