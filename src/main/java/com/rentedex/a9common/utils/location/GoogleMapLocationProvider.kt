/*
 * Turns a latitude and longitude into a CMPLocationResult by calling the Google Geocoding web API
 * with a key read from app metadata. locationToStr first checks a single cached result held in the
 * companion and reuses it when the locale matches and the point is under 20 m away. Otherwise it
 * sends an HTTP request, and handleGeocodeResponse parses the first result, stores it as the new
 * cache and calls back.
 */
package com.rentedex.a9common.utils.location

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.log.logE
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import org.json.JSONObject
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Reverse geocoding through the Google Geocoding API.
 */
class GoogleMapLocationProvider {

    companion object {
        /**
         * Holds only the most recent parsed result and is replaced on every successful parse.
         */
        var cacheResult: CMPLocationResult? = null
        private fun errorMessage(e: PackageManager.NameNotFoundException): String {
            return "error ${e.message}"
        }

        /**
         * Reads the key from manifest metadata, returning an empty string when it is absent or the
         * lookup throws NameNotFoundException.
         */
        fun getGoogleKey(): String {
            var key = ""
            if (key.isEmpty()) {
                try {
                    val applicationContext = BaseApplication.instance.applicationContext
                    key = applicationContext.getMetaValue("com.google.android.geo.API_KEY") ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    logE {
                        errorMessage(e)
                    }
                }
            }
            return key
        }

        /**
         * 将经纬度转换为地址
         */
        @SuppressLint("CheckResult")
        fun locationToStr(latitude: Double, longitude: Double, callback: CMPLocationCallback) {
            // Language and country form the tag, such as "en-US". It is sent as the request
            // language and must equal the cache's tag for reuse.
            val localesTag = "${Locale.getDefault().language}-${Locale.getDefault().country}"

            
            cacheResult?.let { cache ->
                if (cache.tag == localesTag) {
                    val earthRarius = 6378.137
                    val radLat1 = latitude * Math.PI / 180.0
                    val radLat2 = cache.latitude * Math.PI / 180.0
                    val radLng1 = longitude * Math.PI / 180.0
                    val radLng2 = cache.longitude * Math.PI / 180.0
                    val a = radLat1 - radLat2
                    val b = radLng1 - radLng2
                    // Haversine great-circle angle between the new point and the cached one;
                    // multiplied by the radius in km, it gives km.
                    val s = 2 * asin(
                        sqrt(sin(a / 2).pow(2.0) + cos(radLat1) * cos(
                            radLat2
                        ) * sin(b / 2).pow(2.0))
                    )
                    // Multiplying km by 10000 gives decimetres, and rounding then dividing by 10
                    // gives metres to one decimal. For example, 0.01234 km is 123.4 dm, rounded to
                    // 123, so 12.3 m, which is under 20 and reuses the cache.
                    val distance = s * earthRarius * 10000
                    val result = distance.roundToLong() / 10.0
                    if (result < 20.0) {
                        callback.onSuccess(cache)
                        return
                    }
                }
            }


            val url = Uri.parse("https://maps.googleapis.com/maps/api/geocode/json").buildUpon()
                .also {
                    it.appendQueryParameter("latlng", "$latitude,$longitude")
                    it.appendQueryParameter("language", localesTag)
                    it.appendQueryParameter("key", getGoogleKey())
                    it.appendQueryParameter("sensor", "false")
                }.toString()

            HttpRequest.request(
                object :
                    TypeToken<StringResponse>() {},
                1,
                url,
                cacheType = CacheType.NetElseCache,
                requestTimeout = 10_000L,
            ).next {
                handleGeocodeResponse(latitude, longitude, localesTag, callback, it)
            }.catch {
                handleGeocodeError(callback, it)
            }.observe()
        }

        private fun handleGeocodeResponse(
            latitude: Double,
            longitude: Double,
            localesTag: String,
            callBack: CMPLocationCallback,
            it: StringResponse
        ) {
            try {
                val json = JSONObject(it.result)
                // Only the first result is read. A missing or empty results array throws, and any
                // exception while parsing goes to onError as its toString, leaving the cache
                // unchanged.
                val results = json.optJSONArray("results")[0] as JSONObject
                val location = CMPLocationResult().apply {
                    this.addr = results.optString("formatted_address")
                    this.latitude = latitude
                    this.longitude = longitude
                    this.provider = "google"
                    val components = results.optJSONArray("address_components")
                    for (i in 0 until components.length()) {
                        val component = components[i] as JSONObject
                        // types is the component's JSON array as text, so contains is a substring
                        // test. "sublocality" also contains "locality" and is checked first to map
                        // to district, and "administrative" matches every administrative level,
                        // with the last one in the loop overwriting province.
                        val types = component.optString("types")
                        if (types.contains("locality")) {
                            if (types.contains("sublocality"))
                                this.district = component.optString("long_name")
                            else this.city = component.optString("long_name")
                        } else if (types.contains("administrative")) {
                            this.province = component.optString("long_name")
                        } else if (types.contains("country")) {
                            this.country = component.optString("long_name")
                        } else if (types.contains("route")) {
                            this.street = component.optString("long_name")
                        }
                    }
                    // The tag lets locationToStr reuse this result only for the same locale.
                    this.tag = localesTag
                }
                cacheResult = location
                callBack.onSuccess(location)
            } catch (ex: Exception) {
                callBack.onError(ex.toString())
            }
        }

        private fun handleGeocodeError(callBack: CMPLocationCallback, it: Exception) {
            // A null exception message becomes an empty string.
            callBack.onError(it.message ?: "")
        }
    }
}
