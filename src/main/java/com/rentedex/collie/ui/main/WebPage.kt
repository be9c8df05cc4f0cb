/*
 * One page entry: its URL and title, with openType, isShowTitle and webviewBgRgb.
 */
package com.rentedex.collie.ui.main

data class WebPage(
    val url:String,
    val title:String,
    val openType:String,
    val isShowTitle:Boolean,
    val webviewBgRgb:String)
