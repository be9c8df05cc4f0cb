/*
 * Pairs a plugin name with a bridge that starts as null.
 */
package com.rentedex.comi.jsbridge.util

import com.rentedex.comi.jsbridge.plugin.core.JSBridge

data class BridgeEntry(

    val pluginName: String
) {

    var bridge: JSBridge? = null

}
