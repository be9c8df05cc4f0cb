package com.rentedex.im.event

import com.rentedex.im.extension.plugin.Plugin

/**
 * 刷新插件事件
 */
class RefreshPluginsEvent(val plugins: List<Plugin>) : Event
