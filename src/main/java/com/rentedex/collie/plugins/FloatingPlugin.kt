/*
 * Registers one action under the empty-string key that answers with an empty success and keeps the
 * callback, and lets native code fire named events on the webview.
 */
package com.rentedex.collie.plugins

import com.rentedex.comi.jsbridge.plugin.core.JSBridge

class FloatingPlugin : JSBridge() {

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "" to
                { params, callbackContext ->
                    callbackContext.success("", keepCallback = true)
                }
        )
    }

    fun jsEvent(funName: String) {
        platform.webView.jsEvent(funName, "", null)
    }
}
