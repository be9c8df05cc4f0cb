/*
 * Exposes a "markLocation" bridge call that parses the JavaScript parameters, reads map options
 * from them, then asks the host activity for fine and coarse location permissions with an empty
 * follow-up.
 */
package com.rentedex.lib_a9basebiz.plugin.location.mark

import android.Manifest
import android.annotation.SuppressLint
import com.rentedex.common.android.requirePermission
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.plugin.PluginParams
import org.json.JSONObject

class MarkLocationPlugin : JSBridge() {

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "markLocation" to ::handleMarkLocation
        )
    }

    private fun handleMarkLocation(params: String, callbackContext: CallbackContext) {
        val data = PluginParams.parseParams(params, "params", callbackContext, "callback", params)
        markLocation(data)
    }

    @SuppressLint("CheckResult")
    fun markLocation(params: JSONObject?) {
        // A null parameter object returns here, so no permission request is made.
        if (params == null) return
        params.run {
            val showMap = optString("showMap")

            val extData = optJSONObject("extData")

            // When extData has no zoom, scale or size, the defaults "16", "1" and "408*240" apply;
            // when extData itself is absent, all three are null.
            val zoom = extData?.optString("zoom", "16")

            val scale = extData?.optString("scale", "1")

            val size = extData?.optString("size", "408*240")
        }
        platform.activity.requirePermission(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // No follow-up action after the permission request
        }
    }
}
