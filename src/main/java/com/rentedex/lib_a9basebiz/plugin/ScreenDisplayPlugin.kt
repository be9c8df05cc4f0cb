/*
 * Exposes one bridge function, "open", which starts screen display on the platform's activity and
 * then reports success without a result.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_screendisplay.ScreenDisplayUtil

class ScreenDisplayPlugin: JSBridge(){

    override fun execFunctions(): Map<String, (params: String, callbackContext: CallbackContext) -> Unit> = mapOf(
        "open" to { params: String, callback: CallbackContext ->
            ScreenDisplayUtil.startScreenDisplay(platform.activity)
            callback.success()
        },
    )
}
