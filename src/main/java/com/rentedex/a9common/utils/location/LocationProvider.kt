/*
 * Wraps one AMap location client that is shared by many LocationListener subscribers, and hands
 * each fix to them both as a CMPLocationResult and as a JSON string. startLocation registers a
 * listener, may replay a recent cached fix, and lazily creates and starts the client. The client's
 * callback sends results or errors to the registered listeners, drops one-shot listeners once they
 * are served, and tears the client down through stopLocation when no listener is left. When
 * address fields are missing and some listener needs them, lat/lng listeners get coordinates at
 * once, and the rest wait for an asynchronous reverse geocode. onPause and onResume set a
 * per-listener status that a delayed check reads to decide whether to halt updates.
 */
package com.rentedex.a9common.utils.location

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.rentedex.a9common.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.delay
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * interval becomes the AMap update interval of the client built in startLocation.
 */
class LocationProvider(private val interval: Long) {
    private var locationClient: AMapLocationClient? = null
    /**
     * Last successful fix with its wall-clock time, read by the replay check in startLocation and
     * written by both success paths of the client callback.
     */
    private val cache = LocationCache(null, 0)
    /**
     * Copy-on-write, so the filter, forEach and removeAll passes in the client callback work on
     * snapshots while listeners are added or removed elsewhere.
     */
    private val listeners = CopyOnWriteArrayList<LocationListener>()

    /**
     * type picks the JSON shape that result builds; an isOnce listener is served at most one fix
     * and is then removed by the provider.
     */
    abstract class LocationListener(val type: Int, val isOnce: Boolean) {

        companion object {
            const val TYPE_LOCATION = 0
            const val TYPE_LOCATION_IGNORE_INFO_EMPTY = 1
            const val TYPE_LAT_LNG = 2
        }

        // Set from System.nanoTime at construction so findListenerById can locate a registered
        // listener later.
        var id = System.nanoTime().toString()
        // Only "resume" counts in stopLocationIfNotResumed; any other value lets the delayed check
        // stop updates.
        var status: String = "resume"

        // Set after every result call, even when the JSON build fails; together with isOnce it
        // blocks later results and marks the listener for removal.
        var callBacked = false

        open fun success(locationResult: CMPLocationResult) {}

        @Throws(JSONException::class)
        open fun success(result: String) {}

        open fun error(errorCode: Int, msg: String) {}

        // Calls the object callback first, then the string callback with JSON. Address types get
        // latitude and longitude as strings plus the address fields, TYPE_LAT_LNG gets them as
        // numbers, and any other type gets no string callback.
        fun result(locationResult: CMPLocationResult) {
            if (callBacked && isOnce) {
                return
            }
            success(locationResult)
            val ret = JSONObject()
            try {
                when (type) {
                    TYPE_LOCATION, TYPE_LOCATION_IGNORE_INFO_EMPTY -> {
                        ret.put("latitude", locationResult.latitude.toString())
                        ret.put("longitude", locationResult.longitude.toString())
                        ret.put("lbsAddr", locationResult.addr)
                        ret.put("lbsCountry", locationResult.country)
                        ret.put("lbsProvince", locationResult.province)
                        ret.put("lbsCity", locationResult.city)
                        ret.put("lbsTown", locationResult.district)
                        ret.put("lbsStreet", locationResult.street)
                        ret.put("provider", locationResult.provider)
                        success(ret.toString())
                    }
                    TYPE_LAT_LNG -> {
                        ret.put("latitude", locationResult.latitude)
                        ret.put("longitude", locationResult.longitude)
                        success(ret.toString())
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // A JSONException here is reported through error after the object callback has
                // already run, and callBacked is still set below.
                error(28001, BaseApplication.getInstance().applicationContext.getString(R.string.common_format_error))
            }
            callBacked = true
        }
    }

    fun startLocation(context: Context, callback: LocationListener) {
        if (!callback.isOnce) {
            // 缓存一分钟以内的定位信息
            if (cache.location?.tag == "${Locale.getDefault().language}-${Locale.getDefault().country}" && System.currentTimeMillis() - cache.timestamp < 60000) {
                cache.location?.let {
                    // A listener replayed here is still added below and keeps receiving live
                    // fixes, because it is not one-shot.
                    callback.result(it)
                }
            }
        }
        listeners.add(callback)
        // All listeners share one client, and options are applied only when it is created, so a
        // new interval or locale takes effect only after stopLocation has destroyed the old
        // client.
        if (locationClient == null) {
            locationClient = AMapLocationClient(context)
            val locationOption = AMapLocationClientOption().apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                isNeedAddress = true
                isGpsFirst = true
                isWifiActiveScan = true
                isMockEnable = false
                interval = this@LocationProvider.interval
                // Only the language "zh" selects Chinese geocoding; every other locale gets
                // English.
                geoLanguage =
                    if (Locale.getDefault().language.lowercase(Locale.getDefault()) == "zh") AMapLocationClientOption.GeoLanguage.ZH else AMapLocationClientOption.GeoLanguage.EN
            }

            locationClient?.apply {
                setLocationOption(locationOption)
                setLocationListener {
                    // The code treats errorCode 0 as success; a nonzero code or a null location
                    // goes to the error branch.
                    if (it != null && it.errorCode == 0) {
                        val locationResult = CMPLocationResult().apply {
                            provider = "gaode"
                            cityCode = it.cityCode
                            country = it.country
                            province = it.province
                            city = it.city
                            district = it.district
                            addr = it.address
                            street = it.street
                            latitude = it.latitude
                            longitude = it.longitude
                            tag = "${Locale.getDefault().language}-${Locale.getDefault().country}"
                        }
                        // The address-repair path runs only when some registered listener needs
                        // address fields; if only lat/lng listeners are registered, the plain path
                        // runs even when details are missing.
                        if (listeners.isNotEmpty() && listeners.any { it.type == LocationListener.TYPE_LOCATION || it.type == LocationListener.TYPE_LOCATION_IGNORE_INFO_EMPTY }) {
                            val isInfoEmpty = locationResult.isDetailMissing()
                            if (isInfoEmpty) {
                                // Address details are missing: serve lat/lng listeners now and resolve the address separately
                                listeners.filter { it.type == LocationListener.TYPE_LAT_LNG && (!it.isOnce || !it.callBacked) }.forEach {
                                    it.result(locationResult)
                                }
                                listeners.removeAll(listeners.filter { it.isOnce && it.callBacked })
                                // This call is asynchronous. The locale tag and cityCode from AMap
                                // are kept, while provider, address fields and coordinates are
                                // replaced by the geocoded result.
                                GoogleMapLocationProvider.locationToStr(
                                    locationResult.latitude,
                                    locationResult.longitude,
                                    object : CMPLocationCallback {
                                        override fun onSuccess(result: CMPLocationResult) {
                                            locationResult.provider = result.provider
                                            locationResult.country = result.country
                                            locationResult.addr = result.addr
                                            locationResult.province = result.province
                                            locationResult.city = result.city
                                            locationResult.district = result.district
                                            locationResult.street = result.street
                                            locationResult.latitude = result.latitude
                                            locationResult.longitude = result.longitude
                                            // One-shot listeners that were already served return
                                            // early inside result; continuous address listeners
                                            // receive the repaired fix.
                                            listeners.filter { item -> item.type != LocationListener.TYPE_LAT_LNG }.forEach {
                                                it.result(locationResult)
                                            }
                                            listeners.removeAll(listeners.filter { it.isOnce && it.callBacked })
                                            cache.location = locationResult
                                            cache.timestamp = System.currentTimeMillis()
                                            this@LocationProvider.stopLocation(null)
                                        }

                                        override fun onError(msg: String) {
                                            // Only listeners not yet served hear the failure, with
                                            // code 0, and nothing is cached on this path.
                                            listeners.filter { it.callBacked. not() }.forEach {
                                                it.error(0, msg)
                                            }
                                            listeners.removeAll(listeners.filter { it.isOnce && it.callBacked })
                                            this@LocationProvider.stopLocation(null)
                                        }
                                    },
                                )
                                // Returning here skips the stopLocation(null) at the end, so
                                // teardown for this fix happens in the geocode callbacks instead.
                                return@setLocationListener
                            }
                        }
                        // Example: with one continuous and one one-shot listener, both get this
                        // fix, the one-shot is removed next, and the continuous one keeps the
                        // client alive for the next interval.
                        listeners.filter { !it.isOnce || !it.callBacked }.forEach {
                            it.result(locationResult)
                        }
                        listeners.removeAll(listeners.filter { it.isOnce && it.callBacked })
                        cache.location = locationResult
                        cache.timestamp = System.currentTimeMillis()
                    } else {
                        // it here is the possibly null AMap location, so a null fix reports code 0
                        // and an empty message.
                        listeners.filter { !it.callBacked }.forEach { listener ->
                            listener.error(it?.errorCode ?: 0, it?.errorInfo ?: "")
                        }
                        listeners.removeAll(listeners.filter { it.isOnce && it.callBacked })
                    }
                    // Passing null removes nothing; the client is destroyed only if the removals
                    // above emptied the list.
                    this@LocationProvider.stopLocation(null)
                }
            }
        }
        if (locationClient?.isStarted != true) {
            locationClient?.startLocation()
        }
    }

    /**
     * One-shot listeners are removed after they are served, so their id is no longer found
     * afterwards.
     */
    fun findListenerById(id: String): LocationListener? {
        return listeners.find { it.id == id }
    }

    fun onPause(locationListener: LocationListener) {
        locationListener.status = "pause"
        // The check runs later, so a prompt onResume from any listener keeps updates going.
        delay(2 * 1000) {
            stopLocationIfNotResumed()
        }
    }

    fun onResume(locationListener: LocationListener) {
        locationListener.status = "resume"
        // This restarts only an existing client; if stopLocation already destroyed it, nothing
        // happens and startLocation must be called again.
        locationClient?.startLocation()
    }

    private fun stopLocationIfNotResumed() {
        // With no listeners left, any returns false and the client is stopped.
        if (listeners.any { it.status == "resume" }) {
            return
        }
        // Stops the client without destroying it, so onResume can restart the same client.
        locationClient?.stopLocation()
    }

    fun stopLocation(listener: LocationListener?) {
        // Removing a null or unregistered listener changes nothing. The client is stopped,
        // destroyed and cleared only when the list ends up empty, and the next startLocation then
        // builds a new one.
        listeners.remove(listener)
        if (listeners.size == 0) {
            locationClient?.apply {
                stopLocation()
                onDestroy()
                locationClient = null
            }
        }
    }
}
