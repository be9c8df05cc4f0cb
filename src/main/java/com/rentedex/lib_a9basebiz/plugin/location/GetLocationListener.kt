/*
 * Relays location outcomes from LocationProvider to a bridge callback, passing !keepCallback as
 * the second argument of every error and success call.
 */
package com.rentedex.lib_a9basebiz.plugin.location

import com.rentedex.a9common.utils.location.LocationProvider
import com.rentedex.common.log.logD
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.util.ResultError

class GetLocationListener(val keepCallback: Boolean, val callback: JSBridge.CallbackContext, type: Int) :
    LocationProvider.LocationListener(type, keepCallback) {
    override fun error(code: Int, msg: String) {
        callback.error(ResultError(code, msg), !keepCallback)
        logD { "locate error:$msg" }
    }

    override fun success(result: String) {
        // The provider's JSON result is extended with the listener's inherited id before it is
        // returned.
        val locationInfo = result.toJSONObject()
        locationInfo.put("id", id)
        callback.success(locationInfo, !keepCallback)
        logD { "locate success" }
    }
}
