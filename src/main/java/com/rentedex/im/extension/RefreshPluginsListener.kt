/*
 * An event callback that passes the plugin list from each RefreshPluginsEvent to the extension's
 * refreshPlugins.
 */
package com.rentedex.im.extension

import com.rentedex.im.event.RefreshPluginsEvent

internal class RefreshPluginsListener(private val extension: ConversationExtension) :
    (RefreshPluginsEvent) -> Unit {
    override fun invoke(it: RefreshPluginsEvent) {
        extension.refreshPlugins(it.plugins)
    }
}
