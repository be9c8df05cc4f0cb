/*
 * Starts device location through one shared LocationProvider once the coarse and fine location
 * permissions are granted, and ties each listener's pause, resume and stop to the lifecycle of the
 * calling fragment or activity. getLocation is the entry point. requirePermission either reports a
 * permission error or calls requestLocation, which checks that GPS or network location is on
 * before starting. The object also runs a one-page nearby POI keyword search through the AMap
 * search API.
 */
package com.rentedex.a9common.utils.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.R
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.a9common.web.entity.H5App
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.doOnPause
import com.rentedex.common.android.doOnResume
import com.rentedex.common.android.requirePermission

object AMapLocationUtil {
    /**
     * Created on the first requestLocation and then shared by every listener; the stop, pause and
     * resume helpers do nothing while it is still null.
     */
    private var locationProvider: LocationProvider? = null

    private fun reportPermissionError(
        listener: LocationProvider.LocationListener,
        activity: ComponentActivity,
        locations: List<String>
    ) {
        // Error 1003 is sent only when the listener has already had a callback, the activity is
        // destroyed, or the listener's type is 1; otherwise a denial produces no callback here.
        if (listener.callBacked || activity.isDestroyed || 1 == listener.type) {
            listener.error(1003, "get permissions error")
        }
    }

    private fun requestLocation(
        activity: ComponentActivity,
        listener: LocationProvider.LocationListener,
        fragment: EventFragment?,
        onLocationServiceNotEnable: (() -> Unit)?
    ) {
        // 检查传感器是否打开
        val service = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val isGPS = service!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isWifi = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // With both GPS and network providers off, a type 1 listener gets error 28003 and location
        // is not started. Any other listener is shown the settings dialog, and execution falls
        // through, so location still starts.
        if (!isGPS && !isWifi) {
            if (1 == listener.type) {
                listener.error(28003, activity.resources.getString(R.string.no_location_service_permission))
                return
            } else {
                activity.runOnUiThread { showLocationSettingsDialog(activity, listener, onLocationServiceNotEnable) }
            }
        }
        // The provider is built once with 2000; later calls reuse it and only register another
        // listener.
        if (locationProvider == null) {
            locationProvider = LocationProvider(2000)
        }
        locationProvider?.startLocation(activity, listener)
        // A FragmentWeb stops the listener when its root is removed, and other fragments stop it
        // when their view is destroyed. Without a fragment, the activity's resume, pause and
        // destroy are used instead.
        if (null != fragment) {
            fragment.doOnResume { resumeListening(listener) }
            fragment.doOnPause { pauseListening(listener) }
            if (fragment is FragmentWeb) {
                fragment.addOnRootRemoveNotifier { code, msg, success, cmpSinglePage ->
                    stopListeningOnCallback(
                        listener,
                        code,
                        msg,
                        success,
                        cmpSinglePage
                    )
                }
            } else {
                fragment.doOnDestroyView { stopListeningOnDestroyView(listener) }
            }
        } else {
            activity.doOnResume { resumeOnActivity(listener) }
            activity.doOnPause { pauseOnActivity(listener) }
            activity.doOnDestroy { stopLocation(listener) }
        }
    }

    /**
     * The code, message, success flag and page are ignored, so any root removal stops the
     * listener.
     */
    private fun stopListeningOnCallback(
        listener: LocationProvider.LocationListener,
        code: Int?,
        msg: String?,
        success: Boolean?,
        cmpSinglePage: H5App?
    ) {
        locationProvider?.stopLocation(listener)
    }

    private fun resumeListening(listener: LocationProvider.LocationListener) {
        locationProvider?.onResume(listener)
    }

    private fun pauseListening(listener: LocationProvider.LocationListener) {
        locationProvider?.onPause(listener)
    }

    private fun stopListeningOnDestroyView(listener: LocationProvider.LocationListener) {
        locationProvider?.stopLocation(listener)
    }

    private fun resumeOnActivity(listener: LocationProvider.LocationListener) {
        locationProvider?.onResume(listener)
    }

    private fun pauseOnActivity(listener: LocationProvider.LocationListener) {
        locationProvider?.onPause(listener)
    }

    /**
     * Looks the listener up by id in the shared provider and stops it; does nothing when no
     * provider has been created yet.
     */
    fun stopLocation(id: String) {
        locationProvider?.apply {
            stopLocation(findListenerById(id))
        }
    }

    fun stopLocation(listener: LocationProvider.LocationListener) {
        locationProvider?.stopLocation(listener)
    }

    fun getLocation(
        context: ComponentActivity,
        fragment: EventFragment? = null,
        onLocationServiceNotEnable: (() -> Unit)? = null,
        callback: LocationProvider.LocationListener
    ) {
        // Both permissions are requested together; the denial branch hands the listener to
        // reportPermissionError, and only the grant branch reaches requestLocation.
        context.requirePermission(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ), { reportPermissionError(callback, context, it) }
        ) {
            requestLocation(context, callback, fragment, onLocationServiceNotEnable)
        }
    }

    private fun showLocationSettingsDialog(
        activity: ComponentActivity,
        listener: LocationProvider.LocationListener,
        onLocationServiceNotEnable: (() -> Unit)?
    ) {
        val msg = activity.resources.getString(R.string.no_location_service_permission)
        val cancel = activity.resources.getString(R.string.common_cancel)
        val confirm = activity.resources.getString(R.string.to_set)
        // Cancel reports error 28003 to the listener; confirm opens the system location source
        // settings and then runs onLocationServiceNotEnable, without reporting anything to the
        // listener.
        A9DialogUtil.showOrderedDialog(activity, msg, negativeText = cancel, onNegative = {
            listener.error(28003, activity.resources.getString(R.string.no_location_service_permission))
        }, positive = confirm, onPositive = {
            activity.startActivity(Intent().apply {
                action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            })
            onLocationServiceNotEnable?.invoke()
        })
    }


    fun poiSearchGaode(
        context: Context?,
        key: String?,
        latitude: Double,
        longitude: Double,
        range: Int,
        onError: (Int, String) -> Unit,
        onSuccess: (PoiResult) -> Unit
    ) {
        // Only the first page of up to 20 POIs is requested, limited to a circle of the given
        // range around the point; the outcome arrives on the listener after searchPOIAsyn.
        val query = PoiSearch.Query(key, "")
        query.pageSize = 20
        query.pageNum = 1
        val poiSearch = PoiSearch(context, query)
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), range)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
                // 1000 is the AMap success code
                if (rCode == 1000 && poiResult != null) {
                    onSuccess(poiResult)
                } else {
                    // Any other code, or a null result, reaches onError with that code and an
                    // empty message.
                    onError(rCode, "")
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {

            }

        })
        poiSearch.searchPOIAsyn()
    }
}
