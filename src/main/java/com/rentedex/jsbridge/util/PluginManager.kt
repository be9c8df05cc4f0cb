/*
 * Loads the configured plugin map once per process. On every call it builds a fresh map of new
 * BridgeEntry objects keyed by plugin name, so bridge instances are not shared between callers.
 */
package com.rentedex.jsbridge.util

import android.annotation.SuppressLint
import android.content.Context
import java.util.HashMap

@SuppressLint("UseSparseArrays")
internal object PluginManager {
    private var pluginMap: HashMap<String, String>? = null
    fun getPlugins(ctx: Context): HashMap<String, BridgeEntry> {
        if (pluginMap == null) {
            pluginMap = ConfigXmlParser.getPlugins(ctx)
        }
        val map = HashMap<String, BridgeEntry>()
        pluginMap?.forEach { entry ->
            map[entry.key] = BridgeEntry(entry.value)
        }
        return map
    }
}
