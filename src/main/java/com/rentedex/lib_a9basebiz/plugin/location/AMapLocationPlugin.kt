/*
 * Serves location requests from web pages through five bridge actions: starting a location,
 * stopping one by id, returning the Google key and a keyword POI search around a point. Every
 * location start goes through requestLocation, which hands AMapLocationUtil the activity, the web
 * fragment, a retry lambda and a GetLocationListener. The listener's keepCallback comes from the
 * page's mode, and its type comes from which action was called. When AMapLocationUtil invokes the
 * retry lambda, the same request is scheduled to run again on the fragment's next resume, with the
 * same arguments and callback.
 */
package com.rentedex.lib_a9basebiz.plugin.location

import com.amap.api.services.poisearch.PoiResult
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.utils.location.AMapLocationUtil
import com.rentedex.a9common.utils.location.GoogleMapLocationProvider
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.util.ResultError

class AMapLocationPlugin : JSBridge() {
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "getLocation" to { params: String, callback: CallbackContext -> getLocation(params, callback) },
            "getLocationInfo" to { params: String, callback: CallbackContext -> getLocationInfo(params, callback) },
            "getGoogleKey" to { params: String, callback: CallbackContext -> getGoogleKey(params, callback) },
            "gaodePoiSearch" to { params: String, callback: CallbackContext -> poiSearch(params, callback) },
            "stopLocation" to { params: String, callback: CallbackContext -> stopLocation(params, callback) })
    }

    fun stopLocation(params: String, context: CallbackContext) {
        val paramsJson = params.toJSONObject()

        // 关闭定位
        AMapLocationUtil.stopLocation(paramsJson.optString("id"))
        context.success(GoogleMapLocationProvider.getGoogleKey())
    }

    /**
     * Missing numeric fields are not rejected: optDouble gives NaN and optInt gives 0, and those
     * values are forwarded to the search as they are. Failures are wrapped in a ResultError
     * carrying the util's code and message, and results are serialized with toJson.
     */
    private fun poiSearch(params: String, context: CallbackContext) {
        val paramsJson = params.toJSONObject()

        val latitude: Double = paramsJson.optDouble("latitude")
        val longitude: Double = paramsJson.optDouble("longitude")
        val distance: Int = paramsJson.optInt("distance")
        val keyWord: String = paramsJson.optString("keyWord")

        AMapLocationUtil.poiSearchGaode(
            platform.activity,
            keyWord, latitude, longitude, distance,
            { code, msg -> onLocateError(context, code, msg) },
            { onPoiResult(context, it) }
        )
    }

    fun getGoogleKey(params: String, callback: CallbackContext) {
        callback.success(GoogleMapLocationProvider.getGoogleKey())
    }

    fun getLocationInfo(params: String, callback: CallbackContext) {
        // showSettingDialog defaults to true and then selects type 0, while false selects type 1;
        // getLocation always uses type 2. getString throws when mode is missing. Mode "2" gives
        // keepCallback false, and any other value gives true.
        val showSettingDialog = params.toJSONObject().optBoolean("showSettingDialog", true)
        if (showSettingDialog) {
            requestLocation(params.toJSONObject().getString("mode") != "2", callback, 0)
        } else {
            requestLocation(params.toJSONObject().getString("mode") != "2", callback, 1)
        }
    }

    private fun getLocation(params: String, callback: CallbackContext) {
        requestLocation(params.toJSONObject().getString("mode") != "2", callback, 2)
    }

    private fun requestLocation(
        keepCallback: Boolean, callback: CallbackContext, type: Int
    ) {
        // The fragment is passed only if it is a FragmentWeb; otherwise the util receives null.
        AMapLocationUtil.getLocation(
            platform.activity,
            platform.fragment as? FragmentWeb,
            { locateOnResume(type, callback, keepCallback) },
            GetLocationListener(keepCallback = keepCallback, callback, type)
        )
    }

    /**
     * The retry shares the original CallbackContext, so a location found after the page resumes is
     * delivered to the same page callback.
     */
    private fun locateOnResume(
        type: Int,
        context: CallbackContext,
        keepCallback: Boolean
    ) {
        // retry the location request once the page is resumed
        platform.fragment.doOnResume(true, false) {
            locateAgain(type, context, keepCallback)
        }
    }

    private fun locateAgain(
        type: Int,
        context: CallbackContext,
        keepCallback: Boolean
    ) {
        // Re-entering requestLocation builds a new listener and a new retry lambda, so a retry
        // that fails the same way can schedule yet another one.
        requestLocation(keepCallback, context, type)
    }

    companion object {
        private fun onPoiResult(context: CallbackContext, result: PoiResult) {
            context.success(result.toJson())
        }

        private fun onLocateError(context: CallbackContext, code: Int, msg: String) {
            context.error(ResultError(code, msg))
        }
    }
}
