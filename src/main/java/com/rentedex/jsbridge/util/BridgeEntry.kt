/*
 * Pairs a plugin's configured class name with a bridge instance that stays null until assigned.
 */
package com.rentedex.jsbridge.util

import com.rentedex.jsbridge.plugin.core.JSBridge

data class BridgeEntry(val pluginName: String) {
    var bridge: JSBridge? = null
        set(i) {
            field = i
        }
}
