/*
 * Caches the configured plugin map on the first call, then returns a fresh map of new entries on
 * each call, with every bridge starting null.
 */
package com.rentedex.comi.jsbridge.util

import android.content.Context

object PluginManager {
    private var pluginNames: HashMap<String, String>? = null

    fun getPlugins(ctx: Context): HashMap<String, BridgeEntry> {
        if (pluginNames == null) {
            pluginNames = ConfigXmlParser.getPlugins(ctx)
        }

        val r = hashMapOf<String, BridgeEntry>()

        pluginNames?.forEach {
            r[it.key] = BridgeEntry(it.value)
        }
        return r
    }
}
