/*
 * Returns the ServerInfo tagged on the web view if there is one, otherwise the global
 * currentServer.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.manager.currentServer

fun JSBridge.currentServer(): ServerInfo? {
    val tag = platform.webView.getTag(R.id.SERVER_TAG)
    return (tag as? ServerInfo) ?: currentServer
}
